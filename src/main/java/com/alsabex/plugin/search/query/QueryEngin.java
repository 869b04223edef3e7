/*
 * Turns the search command's query text into a Compass boolean query in which each non-empty part
 * must match. The leading free-text part is split into OR-joined analyzer terms unless it holds
 * wildcards. The trailing part is a field expression.
 */
package com.alsabex.plugin.search.query;

import org.compass.core.CompassAnalyzerHelper;
import org.compass.core.CompassQuery;
import org.compass.core.CompassQueryBuilder;
import org.compass.core.CompassSession;
import org.compass.core.CompassToken;
import org.compass.core.support.search.CompassSearchCommand;

/**
 * 查询
 */
public class QueryEngin{
	private CompassSearchCommand searchCommand=null;
	private CompassSession session=null;
	public QueryEngin(CompassSearchCommand searchCommand,CompassSession session){
		this.searchCommand=searchCommand;
		this.session=session;
	}
	
	/**
	 *  生成Query
	 */
	public void createSplitWord(CompassQueryBuilder queryBuilder, CompassQueryBuilder.CompassBooleanQueryBuilder booleanQueryBuilder){
		String querys = searchCommand.getQuery();
		// Quotes, backslashes, !, ~, `, ^ and parentheses are dropped first.
		querys=querys.replaceAll("[\"'\\\\!~`^\\(\\)]", "");
		ProcessQueryString processQuery=new ProcessQueryString();
		// Example: 张三 +title=abc gives the free text 张三 here and, below, the expression +title:abc
		// with its leading space.
		String query = processQuery.findStringByRegex(querys, "^([\\u4e00-\\u9fa5]|\\w|\\s|\\?|\\*)+");
		String expres = querys.substring(query.length());
		expres=expres.replaceAll("=", ":");
		if(expres.indexOf("@[")!=-1){PhraseQuery phrase=new PhraseQuery();expres=phrase.processManyData(expres);}
		// Text containing ? or * goes to the query string as typed.
		if(query.indexOf("?") == -1 && query.indexOf("*") == -1){query=splitQuery(query);}
		// An empty part adds no clause, so empty input yields a boolean query with no clauses.
		if(!"".equals(query))booleanQueryBuilder.addMust(queryBuilder.queryString(query).toQuery());
		if(!"".equals(expres))booleanQueryBuilder.addMust(queryBuilder.queryString(expres).toQuery());
	}
	/**
	 * 过滤Query,创建Query实例
	 * @return 返回Query过滤后的Query实例
	 */
	public CompassQuery createFilterQuery() {
		// 通过query创建filterQuery
		CompassQueryBuilder queryBuilder = session.queryBuilder();	
		CompassQueryBuilder.CompassBooleanQueryBuilder booleanQueryBuilder = queryBuilder.bool();
		//(中文AND英文)
		createSplitWord(queryBuilder,booleanQueryBuilder);
		return booleanQueryBuilder.toQuery();
	}
	/**切词*:对用户输入的shouldQuerys进行分词如：张三 切词为张 OR 三
	 * @param shouldQuerys
	 * @return 以 OR 连接的分词结果
	 */
	public String splitQuery(String shouldQuerys) {

		// 对输入参数进行语法拆分
		CompassAnalyzerHelper analyzerHelper = session.analyzerHelper();
		CompassToken[] token = analyzerHelper.analyze(shouldQuerys);
		StringBuffer query=new StringBuffer();
		//拼接分词
		if (token.length>0) {
			for (int i = 0; i < token.length; i++) {
				// Tokens 张 and 三 build 张 OR 三 OR ; dropping three characters leaves 张 OR 三 with a
				// trailing space.
				query.append(token[i].getTermText()).append(" OR ");
			}
			//去掉最后一个" OR "
			shouldQuerys=query.toString().substring(0,query.length()-3);
		}else{
			shouldQuerys=query.toString();
		}
		return shouldQuerys;
	}
}
