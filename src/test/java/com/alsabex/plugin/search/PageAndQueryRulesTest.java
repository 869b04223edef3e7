/*
 * Unit tests for CompassPage's arithmetic and for the query-string helpers, built directly from
 * numbers without touching an index. Each page is created from a total, a page size, a page number
 * and a section size.
 */
package com.alsabex.plugin.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.alsabex.plugin.search.compass.CompassPage;
import com.alsabex.plugin.search.query.PhraseQuery;
import com.alsabex.plugin.search.query.ProcessQueryString;

/**
 * 分页与查询字符串规则, 无需索引
 */
public class PageAndQueryRulesTest {

	private CompassPage page(int total, int pageSize, int pageNumber, int sectionSize) {
		// The argument order is elements, page size, page number, total, section size, query and a
		// last int. The elements are null because only the numbers are tested.
		return new CompassPage(null, pageSize, pageNumber, total, sectionSize, "q", 0);
	}

	@Test
	public void lastPageIsCeilingDivisionAndConstructorClampsToIt() {
		// 45 / 10 rounds up to 5 and 40 / 10 is exactly 4. A total of 0 gives a last page of 0,
		// and a requested page 9 of 5 is clamped to 5.
		assertEquals(5, page(45, 10, 1, 5).getLastPageNumber());
		assertEquals(4, page(40, 10, 1, 5).getLastPageNumber());
		assertEquals(0, page(0, 10, 1, 5).getLastPageNumber());
		assertEquals(5, page(45, 10, 9, 5).getThisPageNumber());
	}

	@Test
	public void elementNumbersOfAPageAreCappedAtTheTotal() {
		// The first element is (3 - 1) * 10 + 1 = 21, and the last is 30.
		assertEquals(21, page(45, 10, 3, 5).getThisPageFirstElementNumber());
		assertEquals(30, page(45, 10, 3, 5).getThisPageLastElementNumber());
		assertEquals(41, page(45, 10, 5, 5).getThisPageFirstElementNumber());
		// On page 5 the last element would be 50, but it is capped at the total of 45.
		assertEquals(45, page(45, 10, 5, 5).getThisPageLastElementNumber());
	}

	@Test
	public void pagesBarFollowsTheSection() {
		// With sections of 5 pages, page 3 sits in pages 1 to 5. At a total of 30 there are only 3
		// pages, so the bar stops at 3. Page 12 of 12 gives the shorter section 11 and 12.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), page(120, 10, 3, 5).getThisSectionPagesBar());
		assertEquals(Arrays.asList(1, 2, 3), page(30, 10, 2, 5).getThisSectionPagesBar());
		assertEquals(Arrays.asList(6, 7, 8, 9, 10), page(120, 10, 7, 5).getThisSectionPagesBar());
		assertEquals(Arrays.asList(11, 12), page(120, 10, 12, 5).getThisSectionPagesBar());
		// Page 5 is the last page of section 1, not the start of section 2, which is why the next
		// section begins at 6.
		CompassPage endOfSection = page(120, 10, 5, 5);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), endOfSection.getThisSectionPagesBar());
		assertEquals(1, endOfSection.getThisSectionFirstPageNumber());
		assertFalse(endOfSection.hasPreviousSection());
		assertEquals(5, endOfSection.getThisSectionLastPageNumber());
		assertEquals(6, endOfSection.getNextSectionFirstPageNumber());
		assertEquals(Arrays.asList(6, 7, 8, 9, 10), page(120, 10, 10, 5).getThisSectionPagesBar());
		assertEquals(1, page(120, 10, 10, 5).getPreviousSectionFirstPageNumber());
	}

	@Test
	public void nextPreviousAndLastPage() {
		CompassPage first = page(45, 10, 1, 5);
		assertTrue(first.hasNextPage());
		assertFalse(first.hasPreviousPage());
		assertFalse(first.isLastPage());
		CompassPage last = page(45, 10, 5, 5);
		assertFalse(last.hasNextPage());
		assertTrue(last.hasPreviousPage());
		assertTrue(last.isLastPage());
	}

	@Test
	public void manyValuesOfOneFieldBecomeAnOrGroup() {
		PhraseQuery phrase = new PhraseQuery();
		// The field@[..] form becomes a parenthesised OR of field:value terms that keeps the
		// leading + or its absence.
		assertEquals("+(title:aa OR title:bb)", phrase.processManyData("+title@[aa,bb]"));
		assertEquals("+title:aa (body:x OR body:y)", phrase.processManyData("+title:aa body@[x,y]"));
		// The "$1" is kept as literal text rather than read as a regex group reference.
		assertEquals("+(title:a$1 OR title:b)", phrase.processManyData("+title@[a$1,b]"));
		// Input without a field name, or with an unclosed bracket, is returned unchanged.
		assertEquals("@[aa,bb]", phrase.processManyData("@[aa,bb]"));
		assertEquals("+title@[aa", phrase.processManyData("+title@[aa"));
	}

	@Test
	public void findStringByRegexGivesTheTrimmedFirstMatchOrEmpty() {
		ProcessQueryString p = new ProcessQueryString();
		// The expected "AB" shows that the match ignores case and returns the first match,
		// trimmed, not the later lowercase "ab". When nothing matches, the result is the empty
		// string.
		assertEquals("AB", p.findStringByRegex("x  AB  y ab ", "\\s+ab\\s+"));
		assertEquals("", p.findStringByRegex("xyz", "ab"));
	}
}
