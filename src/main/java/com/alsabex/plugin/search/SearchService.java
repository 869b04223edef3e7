/*
 * Runs a search for the caller's page: builds an advanced command that highlights the article
 * content and title fields and copies in the page's query, then returns the page after the Compass
 * search fills it.
 */
package com.alsabex.plugin.search;

import com.alsabex.plugin.search.compass.AdvancedSearchCommand;
import com.alsabex.plugin.search.compass.CompassPage;
import com.alsabex.plugin.search.compass.CompassSearchService;

/**
 * 搜索服务，主要是提供结果类（page）的构造与返回。
 */
public class SearchService {

	public SearchService() {

	}

	public CompassPage getResult(CompassPage page) {
		CompassSearchService compassService = new CompassSearchService();
		AdvancedSearchCommand command = new AdvancedSearchCommand();
		command.setHighlightFields(new String[] { "articlecontent", "title" });
		// Any non-null value here makes the search use the page's own page number instead of page
		// 1.
		command.setPage(Integer.valueOf(page.getSectionSize()));
		command.setQuery(page.getQuery());
		page = compassService.search(command, page);
		return page;

	}

}
