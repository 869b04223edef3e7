/*
 * Indexes five sample articles, runs one paged search taken from the command line, and prints the
 * page's totals, page bar and each hit with its highlighted title and content. The query is
 * args[0] and the page number is args[1]; both are required, and a non-numeric page number fails
 * in parseInt. The example then deletes id "1" and searches again to show the total drop.
 */
import java.util.ArrayList;
import java.util.List;

import org.compass.core.CompassHit;

import com.alsabex.plugin.search.SearchService;
import com.alsabex.plugin.search.compass.CompassPage;
import com.alsabex.plugin.search.index.CompassIndexPojo;
import com.alsabex.plugin.search.index.IIndesOperator;
import com.alsabex.plugin.search.index.IndexFactory;

/**
 * 示例: 建索引, 搜索并分页高亮, 再按id删除
 * 用法: SearchExample 查询语句 页码
 */
public class SearchExample {

	public static void main(String[] args) {
		// The same operator is used first to create the index and later to delete from it.
		IIndesOperator operator = IndexFactory.getInstance().getOperator();
		String[][] docs = { { "1", "北京新闻", "<p>北京今天<b>晴</b>&nbsp;气温十度;</p>" },
				{ "2", "上海新闻", "<div>上海今天有雨</div>" },
				{ "3", "北京天气", "<p>北京明天<i>多云</i></p>" },
				{ "4", "广州新闻", "<p>广州今天很热</p>" },
				{ "5", "北京交通", "<p>北京地铁<br/>新线开通</p>" } };
		// The list is declared as List<Object> because createIndex takes a list of any searchable
		// objects.
		List<Object> list = new ArrayList<Object>();
		for (String[] d : docs) {
			CompassIndexPojo pojo = new CompassIndexPojo();
			pojo.setId(d[0]);
			pojo.setTitle(d[1]);
			pojo.setArticlecontent(d[2]);
			list.add(pojo);
		}
		operator.createIndex(list);

		// A page size of 2 and a section size of 5 mean the five documents span at most three
		// pages, all inside one section of the page bar.
		CompassPage page = new CompassPage();
		page.setPageSize(2);
		page.setPageNumber(Integer.parseInt(args[1]));
		page.setSectionSize(5);
		page.setQuery(args[0]);
		// getResult returns the filled page, and that result replaces the request object.
		page = new SearchService().getResult(page);
		System.out.println("total: " + page.getTotalNumberOfElements() + ", last page: "
				+ page.getLastPageNumber() + ", pages bar: " + page.getThisSectionPagesBar());
		for (CompassHit hit : page.getElements()) {
			CompassIndexPojo pojo = (CompassIndexPojo) hit.getData();
			System.out.println(pojo.getId() + " | " + pojo.getTitle() + " | " + pojo.getArticlecontent()
					+ " | " + hit.getHighlightedText().getHighlightedText("title")
					+ " | " + hit.getHighlightedText().getHighlightedText("articlecontent"));
		}

		// The filled result page is reused as the request, so the second search keeps the same
		// query, page size and page number.
		operator.deleteIndex(docs[0][0]);
		System.out.println("after deleting id " + docs[0][0] + ": "
				+ new SearchService().getResult(page).getTotalNumberOfElements());
	}
}
