/*
 * Runs one Compass search per call inside its own session and transaction. The query comes from
 * QueryEngin, with sort entries added for advanced commands; the hits are counted and then
 * highlighted and detached, either all of them when the page size is 0 or one page's slice. The
 * slice, total count, query text and elapsed time are written into the caller's page before the
 * commit. A runtime failure rolls back and rethrows, and the session is closed either way.
 */
package com.alsabex.plugin.search.compass;

import com.alsabex.plugin.search.query.QueryEngin;

import java.util.Iterator;
import java.util.Set;

import org.compass.core.CompassDetachedHits;
import org.compass.core.CompassHits;
import org.compass.core.CompassQuery;
import org.compass.core.CompassSession;
import org.compass.core.CompassTemplate;
import org.compass.core.CompassTransaction;
import org.compass.core.support.search.CompassSearchCommand;

/**
 * 查询主入口
 */
public class CompassSearchService {

	/* 查询对象模板 */
	private CompassTemplate compassTemplate;

	public CompassSearchService() {
		
		CompassSessionFactory  factory= CompassSessionFactory.getInstance();
		// Every instance shares the single template held by the factory singleton.
		this.compassTemplate = factory.getCompassTemplate();
		
	}
	/**
	 * compass查询
	 */
	public CompassPage search(CompassSearchCommand searchCommand,
			CompassPage	page) {
         CompassSession session = compassTemplate.getCompass().openSession();
         CompassTransaction  tx = session.beginTransaction();
         try {
         // The timing covers query building, highlighting and detaching, but not the commit.
         long time = System.currentTimeMillis();   
		 CompassQuery query = buildQuery(searchCommand, session);
		 CompassHits hits = query.hits();
		 CompassDetachedHits detachedHits = null;
		 page.setQuery(searchCommand.getQuery());
		 // The total is stored before slicing, so the page's paging math sees the full count.
		 page.setTotalElements(hits.getLength());
		if (page.getPageSize() == 0) {//返回所有结果
			// The -1 arguments tell doProcessBeforeDetach to highlight every hit.
			doProcessBeforeDetach(searchCommand, session, hits, -1, -1);
			detachedHits = hits.detach();
		} else {//返回某一页的结果
			
			int iPageSize = page.getPageSize();
			int pageNumber =1;
			int hlength = hits.getLength();
			// The page's own page number is used only when the command's page is non-null; else page 1.
			if(searchCommand.getPage()!=null){
				pageNumber = page.getPageNumber();
			}
			// A zero-based offset: page 3 at size 10 gives 20.
			int from = (pageNumber - 1) * iPageSize;	
				
			// A start past the last hit moves back one page size from the end: 45 hits, size 10
			// gives 35; fewer hits than a page give 0.
			if(from>=hlength ){
				from = Math.max(hlength-iPageSize, 0);
        doProcessBeforeDetach(searchCommand, session, hits,from,hlength);
				detachedHits = hits.detach(from,hlength);
			}else if(from + iPageSize > hlength){
				  doProcessBeforeDetach(searchCommand, session, hits,from,hlength);
				 detachedHits = hits.detach(from,hlength);
			}else{
			 // A full page: exactly iPageSize hits starting at from.
			 doProcessBeforeDetach(searchCommand, session, hits,from,iPageSize);
				detachedHits = hits.detach(from,iPageSize);
			}
			// A hook that subclasses can override; empty here.
			doProcessAfterDetach(searchCommand, session, detachedHits);
		}
	time = System.currentTimeMillis()-  time;	
		// Stores only the detached slice, not the live hits.
		page.setElements(detachedHits.getHits());
		page.setSearchTime(time);
		// The live hits are closed before the commit, after their data has been detached.
		hits.close();
		tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		} finally {
			session.close();
		}
		return page;
		
	}

	// ========================构造查询对象========================
	protected CompassQuery buildQuery(CompassSearchCommand searchCommand,
			CompassSession session) {
			// QueryEngin builds the base filter query from the command and session.
			QueryEngin queryengin = new QueryEngin(searchCommand, session);
			CompassQuery	query = queryengin.createFilterQuery();
		// Sort entries are added in the set's iteration order, so that order decides sort
		// priority.
		if (AdvancedSearchCommand.class
				.isAssignableFrom(searchCommand.getClass())) {
			AdvancedSearchCommand advancedSearchCommand = (AdvancedSearchCommand) searchCommand;
           Set setList = advancedSearchCommand.getSortMap();           
                for (Iterator   iterator  =  setList.iterator();   iterator.hasNext();)   {   
                	AdvancedSearchCommand.CompassSort sort =
                		(AdvancedSearchCommand.CompassSort)iterator.next();                		
                	  query.addSort(sort.getName(), sort.getType(), sort.getDirection());
                   }         			
			
		}
		return query;
	}
	protected CompassQuery AdvancebuildQuery(CompassSearchCommand searchCommand,
			CompassSession session) {
			QueryEngin queryengin = new QueryEngin(searchCommand, session);
			CompassQuery	query = queryengin.createFilterQuery();
		if (AdvancedSearchCommand.class
				.isAssignableFrom(searchCommand.getClass())) {
			AdvancedSearchCommand advancedSearchCommand = (AdvancedSearchCommand) searchCommand;
           Set setList = advancedSearchCommand.getSortMap();           
                for (Iterator   iterator  =  setList.iterator();   iterator.hasNext();)   {   
                	AdvancedSearchCommand.CompassSort sort =
                		(AdvancedSearchCommand.CompassSort)iterator.next();                		
                	  query.addSort(sort.getName(), sort.getType(), sort.getDirection());
                   }         			
			
		}
		return query;
	}

	// ========================分离查询结果之前========================
	protected void doProcessBeforeDetach(CompassSearchCommand searchCommand,
			CompassSession session, CompassHits hits, int from, int size) {
		if (AdvancedSearchCommand.class
				.isAssignableFrom(searchCommand.getClass())) {
			// A negative from means the whole result, from 0 to the hit count.
			if (from<0){
				from = 0;
				size = hits.getLength();
			}
			String[] highlightFields = ((AdvancedSearchCommand) searchCommand)
					.getHighlightFields();
			// No fields means nothing to highlight.
			if (highlightFields == null || highlightFields.length == 0) {
				return;
			}
			int end = 0;
			// The end is capped at the hit count: from 40 with size 45 and 45 hits gives 85, cut
			// to 45.
			if (size+from < hits.length()){
				end = size+from;
			}else {
				end = hits.length();
			}
			for (int i = from; i < end; i++) {
				for (int j = 0; j < highlightFields.length; j++) {
					try{
					// Requests a fragment of each field for each hit in range using the
					// highlighter configured under that name; a failure on one field is skipped so
					// the other fields and hits still get processed.
					hits.highlighter(i).setHighlighter("highlighter").fragment(
								highlightFields[j]);
					}catch (Exception e) {
						// 当前文档没有该字段时跳过
					}
				}
			}
		}
	}

	// ========================分离查询结果之后========================
	protected void doProcessAfterDetach(CompassSearchCommand searchCommand,
			CompassSession session, CompassDetachedHits hits) {
	
	}
  

}
