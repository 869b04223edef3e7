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
		String fieldList = p.findStringByRegex(expres, pt);
		if("".equals(fieldList)) return expres;
		// The match is trimmed, so a field list after a space has no sign.
		String sign = fieldList.matches("[\\+-].*") ? fieldList.substring(0,1) : "";
		String property = fieldList.substring(sign.length(),fieldList.indexOf("@"));
		String[] values = fieldList.substring(fieldList.indexOf("@")).replaceAll("[@\\[\\]]", "").split(",");
		// For example "+title@[aa,bb]" becomes "+(title:aa OR title:bb)" once the trailing " OR "
		// is removed.
		StringBuffer sb=new StringBuffer();
		sb.append(sign);
		sb.append("(");
		for(String s:values){
			sb.append(property).append(":").append(s).append(" OR ");
		}
		sb.append(")");
		expres=expres.replace(fieldList, sb.toString());
		expres=expres.replaceAll("\\sOR\\s\\)",")");
		return expres;
	}
	
}
