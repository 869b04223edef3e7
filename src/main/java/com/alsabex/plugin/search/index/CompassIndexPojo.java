/*
 * Compass-mapped entity holding an id, a title and an HTML article body, which is the document
 * type the example and tests index and read back.
 */
package com.alsabex.plugin.search.index;

import org.compass.annotations.Index;
import org.compass.annotations.Searchable;
import org.compass.annotations.SearchableId;
import org.compass.annotations.SearchableProperty;

/**
 * 索引实体
 */
@Searchable
public class CompassIndexPojo {

	/**
	 * The id is not analyzed, so it is matched as one whole term, which lets update and delete
	 * find a document by its id.
	 */
	@SearchableId(name = "id", index = Index.NOT_ANALYZED)
	private String id;

	@SearchableProperty
	private String title;

	/**
	 * The named converter is applied to the body. The tests expect the stored and returned text
	 * with its markup and entities removed.
	 */
	@SearchableProperty(converter = "htmlConverter")
	private String articlecontent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArticlecontent() {
		return articlecontent;
	}

	public void setArticlecontent(String articlecontent) {
		this.articlecontent = articlecontent;
	}
}
