package com.daldavel.sns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields of a feed post, as the engine sets them; makePostSelection turns them into the feed
 * dialog's query.
 */
public class SnsProperty {
	public String fbName;
	public String fbLink;
	public String fbCaption;
	public String fbDescription;
	public String fbImageSrc;
	public String fbInfoText;
	public String fbInfoLink;
	public String fbActionlinksText;
	public String fbActionlinksUrl;

	/**
	 * Builds "key=value&..." from the fields that are set (null or empty ones are left out), each
	 * value URL-encoded as UTF-8: name, link, caption, description, picture, then properties
	 * {"Info":{"text","href"}} from the info text and link, and actions {"name","link"} from the
	 * action link text and URL. Gives null when no field is set.
	 */
	public String makePostSelection() {
		StringBuilder query = new StringBuilder();
		
		try {
			addParam(query, "name", fbName);
			addParam(query, "link", fbLink);
			addParam(query, "caption", fbCaption);
			addParam(query, "description", fbDescription);
			addParam(query, "picture", fbImageSrc);
			
			// Properties go out only with an info text; an info link without text is dropped.
			if (isSet(fbInfoText)) {
				JSONObject info = new JSONObject();
				info.put("text", fbInfoText);
				if (isSet(fbInfoLink))
					info.put("href", fbInfoLink);
				
				JSONObject properties = new JSONObject();
				properties.put("Info", info);
				addParam(query, "properties", properties.toString());
			}
			
			// Actions need both the text and the URL; either one alone is dropped.
			if (isSet(fbActionlinksText) && isSet(fbActionlinksUrl)) {
				JSONObject actions = new JSONObject();
				actions.put("name", fbActionlinksText);
				actions.put("link", fbActionlinksUrl);
				addParam(query, "actions", actions.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return (query.length() == 0) ? null : query.toString();
	}
	
	private static boolean isSet(String value) {
		// A value of only spaces counts as set.
		return value != null && !value.equals("");
	}
	
	private static void addParam(StringBuilder query, String key, String value) throws UnsupportedEncodingException {
		if (isSet(value) == false)
			return;
		
		// The & goes only between pairs, so the query has no leading or trailing separator.
		if (query.length() != 0)
			query.append('&');
		// Form encoding, so "a b&c" becomes "a+b%26c".
		query.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}
}
