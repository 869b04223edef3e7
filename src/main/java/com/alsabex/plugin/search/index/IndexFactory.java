/*
 * Lazily builds one shared factory and one shared IndexOperatorImpl under a class-wide lock.
 * getInstance must run before getOperator, which otherwise returns null.
 */
package com.alsabex.plugin.search.index;

import com.alsabex.plugin.search.compass.CompassSessionFactory;

import org.compass.core.CompassTemplate;

/**
 * 索引工厂类
 */
public class IndexFactory {
	
	private static IndexFactory indexFactory = null;
	private static IndexOperatorImpl operator = null;
	/**
	 * 获取索引实例化对象 
	 * @return
	 */
	public synchronized static IndexFactory getInstance(){
		CompassTemplate compassTemplate = null;
		if(indexFactory==null){
			indexFactory = new IndexFactory();
			CompassSessionFactory factory=CompassSessionFactory.getInstance();
			// The template is fetched only on the first call, when the operator is also wired to
			// it.
			compassTemplate = factory.getCompassTemplate();
		}
		if(operator==null){
			operator  = new IndexOperatorImpl();
			operator.setCompassSession(compassTemplate);
		}
		return indexFactory;
	}
	/**
	 * 获取索引操作类
	 * @return
	 */
	public IIndesOperator getOperator(){
		return operator;
	}
}
