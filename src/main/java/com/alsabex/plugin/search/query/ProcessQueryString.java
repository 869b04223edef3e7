/*
 * Returns the first case-insensitive regex match in a string, trimmed, or an empty string when
 * nothing matches.
 */
package com.alsabex.plugin.search.query;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessQueryString {
	/***
	 * 根据正则表达式从totalString中找出符合regex要求的子字符串
	 * @param totalString
	 * @param regex
	 * @return
	 */
	public String findStringByRegex(String totalString, String regex) {
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(totalString);
		if (m.find()) {
			return m.group(0).trim();
		} else {
			return "";
		}
	}
}
