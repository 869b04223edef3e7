/*
 * Integration tests that write to a real Compass index through IndexFactory's operator and read it
 * back through SearchService or CompassSearchService. They cover create, update, four ways to
 * delete, paging with highlights, query syntax, sorting and HTML stripping. Each test uses its own
 * search word, so documents left behind by other tests do not change its results. The last test
 * also loads CompassProperties in a separate class loader to check which properties file it reads.
 */
package com.alsabex.plugin.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.compass.annotations.Searchable;
import org.compass.annotations.SearchableId;
import org.compass.annotations.SearchableProperty;
import org.compass.core.CompassHit;
import org.compass.core.CompassQuery;
import org.compass.core.engine.SearchEngineQueryParseException;
import org.junit.Test;

import com.alsabex.plugin.search.compass.AdvancedSearchCommand;
import com.alsabex.plugin.search.compass.CompassPage;
import com.alsabex.plugin.search.compass.CompassSearchService;
import com.alsabex.plugin.search.index.CompassIndexPojo;
import com.alsabex.plugin.search.index.IIndesOperator;
import com.alsabex.plugin.search.index.IndexFactory;

/**
 * 建索引, 删除, 搜索与分页, 经由真实的Compass索引(target/test-index, 见compass.properties)
 */
public class IndexAndSearchTest {

	/** compass.properties 中映射的测试实体 */
	@Searchable
	public static class Note {
		/**
		 * These fields are public so the test can set and read them without accessors.
		 */
		@SearchableId
		public String id;
		@SearchableProperty
		public String text;
	}

	private final IIndesOperator operator = IndexFactory.getInstance().getOperator();

	private static CompassIndexPojo pojo(String id, String title, String articlecontent) {
		CompassIndexPojo p = new CompassIndexPojo();
		p.setId(id);
		p.setTitle(title);
		p.setArticlecontent(articlecontent);
		return p;
	}

	/**
	 * Builds documents with the title "word id", so each one matches the word, and a body of
	 * "<p>id</p>". It indexes them as one list and returns that list for the delete tests.
	 */
	private List<Object> index(String word, String... ids) {
		List<Object> list = new ArrayList<Object>();
		for (String id : ids) {
			list.add(pojo(id, word + " " + id, "<p>" + id + "</p>"));
		}
		operator.createIndex(list);
		return list;
	}

	private static CompassPage search(String query, int pageSize, int pageNumber, int sectionSize) {
		CompassPage page = new CompassPage();
		page.setQuery(query);
		page.setPageSize(pageSize);
		page.setPageNumber(pageNumber);
		page.setSectionSize(sectionSize);
		return new SearchService().getResult(page);
	}

	private static List<String> ids(CompassPage page) {
		List<String> ids = new ArrayList<String>();
		for (CompassHit hit : page.getElements()) {
			ids.add(((CompassIndexPojo) hit.getData()).getId());
		}
		return ids;
	}

	/**
	 * A page size of 100 on page 1 returns every hit. The ids are then sorted, so the assertions
	 * do not depend on relevance order.
	 */
	private static List<String> ids(String query) {
		List<String> found = ids(search(query, 100, 1, 5));
		Collections.sort(found);
		return found;
	}

	@Test
	public void createAndUpdateIndex() {
		// Indexes a single object and then a list, so both createIndex overloads are covered.
		operator.createIndex(pojo("c1", "alpha", "<p>x</p>"));
		index("alpha", "c2", "c3");
		assertEquals(Arrays.asList("c1", "c2", "c3"), ids("alpha"));
		// The update replaces document c1 by its id, so c1 stops matching "alpha" and matches
		// "bravo" instead.
		operator.updateIndex(pojo("c1", "bravo", "<p>x</p>"));
		assertEquals(Arrays.asList("c2", "c3"), ids("alpha"));
		assertEquals(Arrays.asList("c1"), ids("bravo"));
	}

	@Test
	public void deleteByObjectListIdAndIdList() {
		List<Object> docs = index("charlie", "d1", "d2", "d3", "d4", "d5");
		// Removes d1 as an object, d2 as a one-element list and d3 by its id string. The list of
		// ids includes a null, which the test expects to be skipped, and removes d4, leaving only
		// d5.
		operator.deleteIndex(docs.get(0));
		operator.deleteIndex(docs.subList(1, 2));
		operator.deleteIndex("d3");
		operator.deleteIndexByIds(Arrays.asList(null, "d4"));
		assertEquals(Arrays.asList("d5"), ids("charlie"));
	}

	@Test
	public void getResultFillsTheRequestedPageWithHighlights() {
		index("delta", "r1", "r2", "r3", "r4", "r5");
		// Collects the unsorted hit order as the baseline that the paged results are compared
		// with.
		List<String> all = ids(search("delta", 100, 1, 5));
		CompassPage page = search("delta", 2, 2, 5);
		// Page 2 at a size of 2 holds hits 3 and 4 of the baseline, which are indices 2 to 4
		// exclusive.
		assertEquals(all.subList(2, 4), ids(page));
		assertEquals(5, page.getTotalNumberOfElements());
		// With 5 hits and a page size of 2, the last page is 5 / 2 rounded up, which is 3.
		assertEquals(3, page.getLastPageNumber());
		assertTrue(page.getElements()[0].getHighlightedText().getHighlightedText("title")
				.contains("<b>delta</b>"));
		// 超出末页时返回最后一页
		assertEquals(all, ids(search("delta", 10, 2, 5)));
		// At a page size of 10 or 5 there is only one page, so the test expects a request for page
		// 2 to return page 1.
		assertEquals(all, ids(search("delta", 5, 2, 5)));
	}

	@Test
	public void searchKeepsTheCallersSectionSize() {
		index("echo", "e1", "e2", "e3", "e4", "e5");
		CompassPage page = search("echo", 1, 1, 3);
		// The page is searched a second time to check that the caller's section size of 3 survives
		// repeated calls. With 5 pages, the bar is then 1 to 3.
		new SearchService().getResult(page);
		assertEquals(3, page.getSectionSize());
		assertEquals(Arrays.asList(1, 2, 3), page.getThisSectionPagesBar());
	}

	@Test
	public void querySyntax() throws Exception {
		operator.createIndex(pojo("q1", "kilo lima", "<p>x</p>"));
		operator.createIndex(pojo("q2", "kilo mike", "<p>x</p>"));
		operator.createIndex(pojo("q3", "november", "<p>x</p>"));
		// Bare terms separated by a space are combined with OR, so the hits are q1 and q3.
		assertEquals(Arrays.asList("q1", "q3"), ids("lima november"));
		assertEquals(Arrays.asList("q2"), ids("+title=mike"));
		// The field@[a,b] form expands into an OR group over one field; PhraseQuery is tested for
		// this separately.
		assertEquals(Arrays.asList("q1", "q3"), ids("+title@[lima,november]"));
		// "kilo" is optional and the title term is required, so only q2 is returned, even though
		// q1 also contains kilo.
		assertEquals(Arrays.asList("q2"), ids("kilo +title=mike"));
		assertEquals(Arrays.asList("q1", "q2"), ids("kil*"));
		assertEquals(0, search("", 10, 1, 5).getTotalNumberOfElements());
		// 查询失败后, 之后写入的索引仍被提交
		try {
			// The unclosed bracket must raise a parse exception. The write that follows checks
			// that indexing still works after a failed query.
			ids("+title=[aa");
			fail();
		} catch (SearchEngineQueryParseException e) {
		}
		operator.createIndex(pojo("q4", "oscar", "<p>x</p>"));
		// A one-element array is used because the lambda can only capture effectively final
		// locals.
		final int[] total = new int[1];
		Thread other = new Thread(() -> total[0] = search("oscar", 10, 1, 5).getTotalNumberOfElements());
		other.start();
		// join makes the value written by the other thread visible here. Searching from a separate
		// thread checks that q4 is visible beyond the thread that wrote it.
		other.join();
		assertEquals(1, total[0]);
	}

	@Test
	public void advancedSearchSortsHighlightsAndReturnsEveryHitAtPageSizeZero() {
		// The documents are indexed out of id order, so the expected order can only come from the
		// sort.
		index("foxtrot", "s1", "s3", "s2");
		AdvancedSearchCommand command = new AdvancedSearchCommand();
		command.setQuery("foxtrot");
		command.setHighlightFields(new String[] { "title" });
		command.getSortMap().add(new AdvancedSearchCommand.CompassSort("id",
				CompassQuery.SortPropertyType.STRING, CompassQuery.SortDirection.REVERSE));
		CompassPage page = new CompassPage();
		// A page size of 0 asks for every hit at once.
		page.setPageSize(0);
		page = new CompassSearchService().search(command, page);
		assertEquals(Arrays.asList("s3", "s2", "s1"), ids(page));
		// Reverse string order puts s1 last, and its title "foxtrot s1" comes back with the word
		// wrapped in b tags.
		assertEquals("<b>foxtrot</b> s1", page.getElements()[2].getHighlightedText().getHighlightedText("title"));
		page.setPageSize(2);
		assertEquals(Arrays.asList("s3", "s2"), ids(new CompassSearchService().search(command, page)));
	}

	@Test
	public void articleContentIsIndexedWithoutHtml() {
		operator.createIndex(pojo("h1", "golf", "<p>梅花<b>开</b>&nbsp;了;</p>"));
		CompassHit hit = search("golf", 10, 1, 5).getElements()[0];
		// Both the returned object and the stored resource value are expected to be free of tags,
		// entities and the semicolon.
		assertEquals("梅花开了", ((CompassIndexPojo) hit.getData()).getArticlecontent());
		assertEquals("梅花开了", hit.getResource().getValue("articlecontent"));
	}

	@Test
	public void compassPropertiesMapsItsClassesIntoItsIndexFolder() throws Exception {
		Note note = new Note();
		note.id = "n1";
		note.text = "hotel";
		operator.createIndex(note);
		CompassHit hit = search("hotel", 10, 1, 5).getElements()[0];
		assertEquals("hotel", ((Note) hit.getData()).text);
		assertTrue(new File("target/test-index/index").isDirectory());
		// The space becomes %20 in the directory URL, so this checks that the properties file is
		// still found from such a path.
		File dir = new File("target/with space");
		dir.mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, "compass.properties"))) {
			w.write("compass.index.path=x");
		}
		// A null parent means the class and compass.properties are loaded from only these two
		// roots, and the written directory comes first on that path.
		URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL(),
				new File("target/classes").toURI().toURL() }, null);
		Object properties = loader.loadClass("com.alsabex.plugin.search.paroperties.CompassProperties").newInstance();
		// Reflection is needed because the class comes from another loader and cannot be cast to
		// the test's copy. Map comes from the bootstrap loader, so casting to it works.
		assertEquals("x", ((Map) properties.getClass().getMethod("getMappingProperties").invoke(properties))
				.get("compass.index.path"));
	}
}
