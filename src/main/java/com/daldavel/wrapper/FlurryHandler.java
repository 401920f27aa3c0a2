/*
 * Sends Flurry analytics events with string parameters and logs each call through Logger. One
 * overload takes a single key/value pair and the other takes parallel arrays. Both drop any pair
 * whose key or value is null or empty, but still send the event, with whatever pairs remain.
 */
package com.daldavel.wrapper;

import com.daldavel.platform.Logger;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class FlurryHandler {

	public static void FLURRY_LOG_PARAM(String EventId, String key, String value ){
		
		Map<String, String> kv = new HashMap<String, String>();

		/*
		 *  key and value must be neither null nor empty
		 */
		if (key == null || value == null || (key != null && key.length() == 0) || (value !=null && value.length() == 0)) {
			Logger.Info("FlurryHandler", "[FLURRY_LOG_PARAM:TYPE1] EventId : "+ EventId + " key : "+ key + " value : "+ value + "   NULL " );
			// A rejected pair still sends the event, but with an empty parameter map.
			FlurryAgent.onEvent(EventId, kv);
		} else {
			kv.put(key, value);
			Logger.Info("FlurryHandler", "[FLURRY_LOG_PARAM:TYPE2] EventId : "+ EventId + " key : "+ key + " value : "+ value );
			FlurryAgent.onEvent(EventId, kv);
		}
	}
	
	
	/**
	 * Walks key by index and reads value at the same index, so value must be at least as long as
	 * key; any extra values are ignored.
	 */
	public static void FLURRY_LOG_PARAM(String EventId, String[] key, String[] value ){

		System.out.println("[FLURRY_LOG_PARAM");
		Map<String, String> kv = new HashMap<String, String>();

		for( int i=0; i<key.length; i++) {
			if (key[i] == null || value[i] == null || (key[i] != null && key[i].length() == 0) || (value[i] !=null && value[i].length() == 0)) {
				Logger._Info("FlurryHandler", "[FLURRY_LOG_PARAM:TYPE1] EventId : "+ EventId + " key : "+ key[i] + " value : "+ value[i] + "   NULL " );
			} else {
				// A repeated key overwrites the earlier one, so keys {"a","a"} with values
				// {"1","2"} send {a=2}.
				kv.put(key[i], value[i]);
				System.out.println("[FLURRY_LOG_PARAM:TYPE1] EventId : "+ EventId + " key : "+ key[i] + " value : "+ value[i]);
				Logger._Info("FlurryHandler", "[FLURRY_LOG_PARAM:TYPE2] EventId : "+ EventId + " key : "+ key[i] + " value : "+ value[i] );
			}	
		}
		Logger._Info("FlurryHandler", kv.toString());
		// Sent once after the loop even if every pair was skipped; keys {"a",""} with values
		// {"1","x"} send {a=1}.
		FlurryAgent.onEvent(EventId, kv);
	}
	
}
