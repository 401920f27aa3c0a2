/*
 * Sends named analytics events through FlurryAgent.onEvent with a map of string parameters. Both
 * overloads check each key/value pair, log and drop any pair with a null or empty side, and log
 * the accepted ones. The event is sent even when every pair was dropped, with an empty map.
 */
package com.daldavel.flurry;

import com.daldavel.log.Logger;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class FlurryHandler {
	private static final String tag = "FlurryHandler";
	
	/*
	 * usage : type 1
	 * FlurryHandler.FLURRY_LOG_PARAM("test", new String[]{"s2", "d2"}, new String[]{"v1", "v2"});
	 * 
	 * usage : type 2
	 * FlurryHandler.FLURRY_LOG_PARAM("test", "k", "v" );
	 * 
	 * */
	public static void FLURRY_LOG_PARAM(String eventName, String[] section, String[] param ) {
		// Keys and values pair up by index, so param must be at least as long as section. With
		// section {"s2","d2"} and param {"v1",""}, only s2=v1 is sent.
		Map<String, String> parameters = new HashMap<String, String>();
		for(int i=0; i<section.length; i++){
			if ( (section[i] == null || param[i] == null ) || (section[i].length()==0||param[i].length()==0) ){
				Logger.info( tag , "[FLURRY_LOG_PARAM:TYPE1] EventId : " + eventName + " key : " + section[i] + " value : " + param[i] + "   NULL " );
			}else{
				parameters.put(section[i], param[i]);
				Logger.info(tag, "[FLURRY_LOG_PARAM:TYPE2] EventId : " + eventName + " key : " + section[i] + " value : " + param[i]);
			}
			
		}
		// Logs the final map once, after filtering, just before sending.
		Logger.info(tag, parameters.toString());
		FlurryAgent.onEvent(eventName, parameters);
		
	}
	public static void FLURRY_LOG_PARAM(String eventName, String section, String param ) {
		// Handles a single pair; when it is dropped, the event still goes out with no parameters.
		Map<String, String> parameters = new HashMap<String, String>();
		if ( (section == null || param == null ) || (section.length()==0||param.length()==0) ){
			Logger.info( tag , "[FLURRY_LOG_PARAM:TYPE1] EventId : " + eventName + " key : " + section + " value : " + param + "   NULL " );
		}else{
			parameters.put(section, param);
			Logger.info(tag, "[FLURRY_LOG_PARAM:TYPE2] EventId : " + eventName + " key : " + section + " value : " + param);
		}
		FlurryAgent.onEvent(eventName, parameters);
	}
}
