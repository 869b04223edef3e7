/*
 * A Compass converter that strips markup from string values both when writing (toString) and when
 * reading back (doFromString). Values that are not strings go to the base converter unchanged.
 */
package com.alsabex.plugin.search.compass;

import org.compass.core.converter.ConversionException;
import org.compass.core.converter.basic.AbstractBasicConverter;
import org.compass.core.mapping.ResourcePropertyMapping;
import org.compass.core.marshall.MarshallingContext;

public class HtmlPropertyConverter extends AbstractBasicConverter {

    
    @Override
    public String toString(Object obj, ResourcePropertyMapping resourcePropertyMapping, MarshallingContext context) {
         if (obj instanceof String) {
           // Only String values are stripped; other types use the base conversion.
           return removeHTML((String) obj);
         }
         return super.toString(obj, resourcePropertyMapping, context);
        }    
    
    /*
     * 去除结果中html
     */
    public  String removeHTML(String str)
    {
    	// A null value passes through unchanged.
    	if (str != null)
    	{
    		
    		// Removes whitespace runs (including no-break and ideographic spaces), every tag, each
    		// &nbsp; and every semicolon: "<p>a b;</p>" becomes "ab".
    		str = str.replaceAll("([\\s\\t\\xa0\\u3000]+)|<.+?>|&nbsp;|;", "");
    	}
    	return str;
    }


protected Object doFromString(String str, ResourcePropertyMapping resourcePropertyMapping,
			MarshallingContext context) throws ConversionException {
		// Reading back applies the same stripping, so stored values come out with the markup
		// removed.
		return removeHTML(str);
}

}
