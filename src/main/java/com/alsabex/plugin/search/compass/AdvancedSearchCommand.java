/*
 * Extends Compass's search command with a list of fields to highlight and an ordered set of sort
 * conditions. Callers fill both before passing the command to a search, as the tests do with
 * CompassSearchService.search.
 */
package com.alsabex.plugin.search.compass;

import java.util.LinkedHashSet;
import java.util.Set;

import org.compass.core.CompassQuery;
import org.compass.core.support.search.CompassSearchCommand;

/**
 * 高级查询命令,带高亮字段与排序
 */
public class AdvancedSearchCommand extends CompassSearchCommand {

	/**
	 * Holds the names of the fields whose matches are highlighted; it stays null until set.
	 */
	private String[] highlightFields;

	/* 排序集合,按加入顺序排序 */
	private Set sortMap = new LinkedHashSet();

	public String[] getHighlightFields() {
		return highlightFields;
	}

	public void setHighlightFields(String[] highlightFields) {
		this.highlightFields = highlightFields;
	}

	/**
	 * Returns the live set, so callers add sort conditions to it directly. CompassSort does not
	 * override equals, so adding two conditions with the same values keeps both.
	 */
	public Set getSortMap() {
		return sortMap;
	}

	/**
	 * 排序条件
	 */
	public static class CompassSort {

		private String name;
		private CompassQuery.SortPropertyType type;
		private CompassQuery.SortDirection direction;

		/**
		 * Nothing is checked here; null values pass straight through.
		 */
		public CompassSort(String name, CompassQuery.SortPropertyType type,
				CompassQuery.SortDirection direction) {
			this.name = name;
			this.type = type;
			this.direction = direction;
		}

		public String getName() {
			return name;
		}

		public CompassQuery.SortPropertyType getType() {
			return type;
		}

		public CompassQuery.SortDirection getDirection() {
			return direction;
		}
	}
}
