package com.alsabex.plugin.search.paroperties;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CompassProperties {

	/**
	 * 取得 compass.properties 配置文件中的映射类和索引文件路径
	 * @return 配置项Map
	 */
	
	public Map getMappingProperties() {
		Map map=new HashMap();
		Properties pp = new Properties();
		URL url = getClass().getClassLoader().getResource("compass.properties");
		if (url != null) {
			String classString = null;
			String pathString = null;
			try {
				// Read through the URL, so the resource may also sit in a jar; any read failure is
				// printed and the map stays empty.
				try (InputStream in = url.openStream()) {
					pp.load(in);
				}
				classString = pp.getProperty("compass.mapping.classes");
				pathString =pp.getProperty("compass.index.path");	
				// Classes are stored as a String[] split on commas without trimming; a key missing
				// from the file is absent from the map.
				if(classString !=null)  map.put("compass.mapping.classes", classString.split(","));
				if(pathString != null) map.put("compass.index.path", pathString);
			} catch (Exception e) {
				System.out.println("Compass属性文件读取错误！");
			}
		}
		return map;
	}

}
