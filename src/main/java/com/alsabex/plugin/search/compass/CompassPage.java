/*
 * Holds one page of Compass hits together with the paging arithmetic around it. The total hit
 * count and the page size give the last page, and the section size groups pages into blocks for a
 * page bar; pages and sections are numbered from 1. The last page is recomputed on every call, so
 * setters take effect at once, and a page size of 0 makes that division throw ArithmeticException.
 * The constructor clamps the requested page number to the last page.
 */
package com.alsabex.plugin.search.compass;

import java.util.ArrayList;
import java.util.List;

import org.compass.core.CompassHit;

/**
 * 在Page的基础上封装Compass查询的返回结果
 */
public class CompassPage implements Page {

	/**
	 * Only the hits of the current page, as stored by CompassSearchService.search, not the whole
	 * result.
	 */
	private CompassHit[] elements;

	private int pageSize, pageNumber, lastPageNumber;

	public CompassPage() {
	}

	/**
	 * Count of all hits for the query, which drives every last-page and section calculation.
	 */
	private int totalElements = 0;

	/**
	 * Divisor in every section calculation, so 0 throws ArithmeticException.
	 */
	private int sectionSize;

	private String query;
	private long searchTime;

	/**
	 * @return the searchTime
	 */
	public long getSearchTime() {
		return searchTime;
	}

	/**
	 * @param searchTime
	 *            the searchTime to set
	 */
	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}

	public CompassPage(CompassHit[] elements, int pageSize, int pageNumber,
			int totalElements, int sectionSize, String query, long searchTime) {
		this.elements = elements;
		this.pageSize = pageSize;
		this.pageNumber = pageNumber;
		this.totalElements = totalElements;
		this.sectionSize = sectionSize;
		this.query = query;
		this.searchTime = searchTime;

		// Clamps an oversized request: 45 hits at size 10 give last page 5, so a request for page
		// 9 becomes 5; with 0 hits the page number becomes 0.
		if (Integer.MAX_VALUE == this.pageNumber
				|| this.pageNumber > getLastPageNumber()) {
			this.pageNumber = getLastPageNumber();
		}
	}
     
	/**
	 * @return the query
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * @param query
	 *            the query to set
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * @return the elements
	 */
	public CompassHit[] getElements() {
		return elements;
	}

	/**
	 * @param elements
	 *            the elements to set
	 */
	public void setElements(CompassHit[] elements) {
		this.elements = elements;
	}

	/**
	 * @return the pageNumber
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * @param pageNumber
	 *            the pageNumber to set
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * @return the sectionSize
	 */
	public int getSectionSize() {
		return sectionSize;
	}

	/**
	 * @param sectionSize
	 *            the sectionSize to set
	 */
	public void setSectionSize(int sectionSize) {
		this.sectionSize = sectionSize;
	}

	/**
	 * @return the totalElements
	 */
	public int getTotalElements() {
		return totalElements;
	}

	/**
	 * @param totalElements
	 *            the totalElements to set
	 */
	public void setTotalElements(int totalElements) {
		this.totalElements = totalElements;
	}

	/**
	 * @param pageSize
	 *            the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getLastPageNumber()
	 */
	public int getLastPageNumber() {
		// Ceiling division: 45 hits at size 10 give 4 full pages plus a remainder, so 5; 40 hits
		// give 4. This overwrites any value passed to setLastPageNumber.
		lastPageNumber = totalElements % pageSize == 0 ? totalElements / pageSize
				: (totalElements / pageSize) + 1;
		return lastPageNumber;

	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getNextPageNumber()
	 */
	public int getNextPageNumber() {
		// Not capped at the last page; callers check hasNextPage first.
		return this.getThisPageNumber() + 1;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getNextSectionFirstPageNumber()
	 */
	public int getNextSectionFirstPageNumber() {

		// Page 12 with section size 5 gives (11 / 5 + 1) * 5 + 1 = 16.
		return ((this.pageNumber - 1) / sectionSize + 1) * sectionSize + 1;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getPageSize()
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getPreviousPageNumber()
	 */
	public int getPreviousPageNumber() {
		// Never goes below 1.
		return this.getThisPageNumber() == 1 ? 1 : this.getThisPageNumber() - 1;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getPreviousSectionFirstPageNumber()
	 */
	public int getPreviousSectionFirstPageNumber() {
		// Page 12 with section size 5 gives (2 - 1) * 5 + 1 = 6; inside the first section it gives
		// 1 - sectionSize, so callers check hasPreviousSection.
		return ((this.pageNumber - 1) / sectionSize - 1) * sectionSize + 1;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getThisPageElements()
	 */
	public Object getThisPageElements() {
		// Returns the same array as getElements, typed as Object.
		return elements;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getThisPageFirstElementNumber()
	 */
	public int getThisPageFirstElementNumber() {
		// Page 3 at size 10 starts at element 21.
		return (this.getThisPageNumber() - 1) * this.getPageSize() + 1;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getThisPageLastElementNumber()
	 */
	public int getThisPageLastElementNumber() {
		int fullPage = this.getThisPageFirstElementNumber()
				+ this.getPageSize() - 1;
		// Capped at the total: page 5 at size 10 with 45 hits gives 50, cut to 45.
		return this.getTotalNumberOfElements() < fullPage ? this
				.getTotalNumberOfElements() : fullPage;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getThisPageNumber()
	 */
	public int getThisPageNumber() {
		return pageNumber;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getThisSectionFirstPageNumber()
	 */
	public int getThisSectionFirstPageNumber() {
		// Both branches give the section's first page: page 10 at size 5 gives 6, and page 12
		// gives 11.
		return this.getThisPageNumber() % sectionSize == 0 ? this
				.getThisPageNumber()
				- sectionSize + 1 : this.getThisPageNumber()
				/ sectionSize * sectionSize + 1;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getThisSectionLastPageNumber()
	 */
	public int getThisSectionLastPageNumber() {
		// Page 12 at size 5 gives 15, or the last page if that is smaller, for example 13.
		int fullSection = ((this.getThisPageNumber() - 1) / sectionSize + 1)
				* sectionSize;
		return this.getLastPageNumber() < fullSection ? this
				.getLastPageNumber() : fullSection;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getThisSectionPagesBar()
	 */
	public List getThisSectionPagesBar() {
		// Without a previous section the bar runs from 1 to min(last page, sectionSize). Otherwise
		// it starts at (pageNumber - 1) / sectionSize * sectionSize + 1, e.g. page 12, size 5 gives 11
		// to 15, or to the last page.
		List pagesBar = new ArrayList();
		if (this.hasPreviousSection()) {
			if (this.hasNextSection()) {
				// The previous section's first page plus sectionSize is this section's first page,
				// and the next section's first page minus 1 is its last page.
				for (int j = this.getPreviousSectionFirstPageNumber()
						+ sectionSize; j <= this
						.getNextSectionFirstPageNumber() - 1; j++) {
					pagesBar.add(new Integer(j));
				}
			} else {
				// The final section stops at the last page rather than at a full block.
				for (int j = this.getPreviousSectionFirstPageNumber()
						+ sectionSize; j <= this.getLastPageNumber(); j++) {
					pagesBar.add(new Integer(j));
				}
			}
		} else {
			for (int j = 1; j <= (this.getLastPageNumber() < sectionSize ? this
					.getLastPageNumber()
					: sectionSize); j++) {
				pagesBar.add(new Integer(j));
			}

		}
		return pagesBar;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#getTotalNumberOfElements()
	 */
	public int getTotalNumberOfElements() {
		return totalElements;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#hasNextPage()
	 */
	public boolean hasNextPage() {
		if (this.getLastPageNumber() > this.getThisPageNumber()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#hasNextSection()
	 */
	public boolean hasNextSection() {
		// True when pages exist past the end of this block: page 12, size 5, last page 16 gives 16
		// > 15.
		if (this.getLastPageNumber() > (((this.pageNumber - 1) / sectionSize + 1) * sectionSize)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#hasPreviousPage()
	 */
	public boolean hasPreviousPage() {
		if (this.getThisPageNumber() > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#hasPreviousSection()
	 */
	public boolean hasPreviousSection() {
		// False for pages 1 through sectionSize; page 6 at size 5 gives 5 > 0.
		if (((this.pageNumber - 1) / sectionSize * sectionSize) > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#isFirstPage()
	 */
	public boolean isFirstPage() {
		if (this.getThisPageNumber() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * @see com.alsabex.plugin.search.compass.Page#isLastPage()
	 */
	public boolean isLastPage() {
		// Uses >= so page 0, which the constructor sets when there are no hits, also counts as
		// last.
		if (this.getThisPageNumber() >= this.getLastPageNumber()) {
			return true;
		}
		return false;
	}

	/**
	 * Overwritten by the next getLastPageNumber call.
	 */
	public void setLastPageNumber(int lastPageNumber) {
		this.lastPageNumber = lastPageNumber;
	}

}
