/*
 * Maps index create, update and delete calls onto a CompassTemplate, which setCompassSession must
 * set before any other call. Lists are handled one element at a time, and id-based deletes wrap
 * each id in a CompassIndexPojo.
 */
package com.alsabex.plugin.search.index;

import java.util.List;

import org.compass.core.CompassTemplate;

/**
 * 索引操作实现类
 */
public class IndexOperatorImpl implements IIndesOperator {
	private CompassTemplate compassTemplate;
	/**
	 * 设置索引操作使用的CompassTemplate
	 * @param compassTemplate
	 */
	public void setCompassSession(CompassTemplate compassTemplate){
		this.compassTemplate = compassTemplate;
	}
	/**
	 * 创建一条索引
	 */
	@Override
	public void createIndex(Object object) {
		compassTemplate.save(object);
	}
	/**
	 * 创建多条索引
	 */
	@Override
	public void createIndex(List<Object> obj) {
		int len = obj.size();
		for (int i = 0; i < len; i++) {
			compassTemplate.save(obj.get(i));
			// The current element is counted as remaining, so three objects print 3, 2, 1.
			System.out.println("正在创建索引："+"还有"+(len-i)+"未创建......");
		}
	}
	/**
	 * 删除单条索引
	 */
	@Override
	public void deleteIndex(Object object) {
		compassTemplate.delete(object);
	}
	/**
	 * 删除多条索引
	 */
	@Override
	public void deleteIndex(List<Object> object) {
		int len = object.size();
		for (int i = 0; i < len; i++) {
			compassTemplate.delete(object.get(i));
			System.out.println("正在删除索引："+"还有"+(len-i)+"未删除......");
		}

	}
	/**
	 * 更新索引与创建索引没有区别
	 */
	@Override
	public void updateIndex(Object object) {
		compassTemplate.save(object);
	}
	
	public void deleteIndex(String objId) {
		CompassIndexPojo p=new CompassIndexPojo();
		p.setId(objId);
		// p is a CompassIndexPojo, so this resolves to the Object overload, not this String one.
		this.deleteIndex(p);
	}
	public void deleteIndexByIds(List idList) {
		// One pojo is reused, with only its id changing per element; null entries are skipped.
		CompassIndexPojo p=new CompassIndexPojo();
		for(int i=0;i<idList.size();i++){
			if(idList.get(i)==null)continue;
			String id=idList.get(i).toString();
			p.setId(id);
			this.deleteIndex(p);
		}
	}
}
