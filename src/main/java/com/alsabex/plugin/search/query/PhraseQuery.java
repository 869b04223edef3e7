package com.alsabex.plugin.search.query;

public class PhraseQuery 
{

	/**
	 * 处理 例如 +title@[aa,bb,cc]
	 */
	public String processManyData(String expres) {
		ProcessQueryString p=new ProcessQueryString();
		// Only the first match is rewritten; without one expres is returned unchanged.
		String pt="[\\+\\s-]\\w+@\\[.*?\\]";
		String temp = p.findStringByRegex(expres, pt);
		if("".equals(temp)) return expres;
		// The match is trimmed, so a field list after a space has no sign.
		String sign = temp.matches("[\\+-].*") ? temp.substring(0,1) : "";
		String property = temp.substring(sign.length(),temp.indexOf("@"));
		String temp2 = temp.substring(temp.indexOf("@"));
		String[] temp3 = temp2.replaceAll("[@\\[\\]]", "").split(",");
		// For example "+title@[aa,bb]" becomes "+(title:aa OR title:bb)" once the trailing " OR "
		// is removed.
		StringBuffer sb=new StringBuffer();
		sb.append(sign);
		sb.append("(");
		for(String s:temp3){
			sb.append(property).append(":").append(s).append(" OR ");
		}
		sb.append(")");
		expres=expres.replace(temp, sb.toString());
		expres=expres.replaceAll("\\sOR\\s\\)",")");
		return expres;
	}
	
}
