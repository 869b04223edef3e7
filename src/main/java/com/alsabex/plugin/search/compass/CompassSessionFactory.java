/*
 * Builds a single Compass instance on first use and shares one CompassTemplate across all callers.
 * The build reads the classpath config, adds the index pojo, then adds any classes and index path
 * listed in the mapping properties. getInstance is synchronized, so only one thread performs the
 * build, and later calls return the same instance.
 */
package com.alsabex.plugin.search.compass;

import com.alsabex.plugin.search.index.CompassIndexPojo;
import com.alsabex.plugin.search.paroperties.CompassProperties;

import java.util.Map;

import org.compass.core.Compass;
import org.compass.core.CompassTemplate;
import org.compass.core.config.CompassConfiguration;

/**
 * 获得一个CompassTemplate的入口
 */
public class CompassSessionFactory  {

	private static CompassSessionFactory sessionFactory = null;

	/**
	 * Set once inside getInstance; getCompassTemplate returns null before the first getInstance
	 * call.
	 */
	private static CompassTemplate compassTemplate = null;


	/**
	 * 首次调用时读取/compass.cfg.xml构建Compass与CompassTemplate,
	 * 之后返回同一实例
	 */
	public  static synchronized CompassSessionFactory getInstance() {
		CompassConfiguration  config = null;
		if (sessionFactory == null) {
			sessionFactory = new  CompassSessionFactory();
			config = new CompassConfiguration();
			config.configure("/compass.cfg.xml");
			// Mappings have to be added before buildCompass, which is why getClasss runs here.
			config.addClass(CompassIndexPojo.class);
			getClasss(config);			
			Compass compass = config.buildCompass();
			compassTemplate = new CompassTemplate(compass);
		}
		return sessionFactory;
	}

	/*
	 * 获得CompassTemplate模板
	 */
	public CompassTemplate getCompassTemplate() {
		return compassTemplate;
	}
	
	
	/*
	 * 获得Compass映射类
	 */
    public static CompassConfiguration  getClasss(CompassConfiguration  config ){       
    	String[] mappClass;    	
    	Object mappPath;
    	
    	CompassProperties properties = new CompassProperties();   	    	
    	Map mappings =  properties.getMappingProperties();    	    	 
    	// An empty map leaves the configuration unchanged.
    	if (mappings.size()>0 ){     		 
    	     // The value under this key is cast to String[], and each name is trimmed before the
    	     // class is loaded.
    	     mappClass = (String[]) mappings.get("compass.mapping.classes");    
    	     mappPath =  mappings.get("compass.index.path");
    		try {    		     			
    	     if (mappClass != null){
    	    	 for (String obj :mappClass){
    	     		config.addClass(Class.forName(obj.trim()));
    	     		}
    	     	}
    	     if (mappPath!=null){
    	    	 // The index path becomes the engine connection setting on the settings reached
    	    	 // through a fresh configure() call.
    	    	 config.configure().getSettings().setSetting("compass.engine.connection", 
    	    			 mappPath.toString());
    	     }
    		} catch (Exception e) {
    			// Any failure is only printed; the classes added before it remain in the
    			// configuration.
    			System.out.println("加载Compass映射类出错！");
    		}    		     	    	     	
    	}    	     	
    	return config;
    }
}
