package com.alsabex.plugin.search.index;

import java.util.List;

/**
 * 索引接口
 */
public interface IIndesOperator {
	/**
	 * 创建索引
	 * @param object
	 */
	public void createIndex(Object object);
	/**
	 * 多个创建索引
	 * @param object
	 */
	public void createIndex(List<Object> object);
	/**
	 * 删除索引
	 * @param object
	 */
	public void deleteIndex(Object object);
	/**
	 * 批量删除索引
	 * @param object
	 */
	public void deleteIndex(List<Object> object);
	/**
	 * 更新索引
	 * @param object
	 */
	public void updateIndex(Object object);
	//根据实体Id删除索引
	public void deleteIndex(String obj);
	//根据id集合批量删除索引
	public void deleteIndexByIds(List idList);
}
