/*
 * Read-only contract for a paged result: the current page, its neighbours, element numbering and
 * the "section", which is a run of page numbers shown together as a bar.
 */
package com.alsabex.plugin.search.compass;

import java.util.List;

/**
 * 分页接口
 */
public interface Page {

	int getLastPageNumber();

	int getNextPageNumber();

	int getNextSectionFirstPageNumber();

	int getPageSize();

	int getPreviousPageNumber();

	int getPreviousSectionFirstPageNumber();

	/**
	 * The return type is Object, so each implementation chooses the container for a page's
	 * elements.
	 */
	Object getThisPageElements();

	int getThisPageFirstElementNumber();

	int getThisPageLastElementNumber();

	int getThisPageNumber();

	int getThisSectionFirstPageNumber();

	int getThisSectionLastPageNumber();

	List getThisSectionPagesBar();

	int getTotalNumberOfElements();

	boolean hasNextPage();

	boolean hasNextSection();

	boolean hasPreviousPage();

	boolean hasPreviousSection();

	boolean isFirstPage();

	boolean isLastPage();
}
