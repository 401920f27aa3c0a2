/*
 * Fetches a URL with an HTTP GET and returns the response body as text, or null on a non-200
 * status or any exception. Each client in use is kept in a shared static list so that
 * disconnectAll, called from another thread, can shut down every open connection at once. Once the
 * closed flag is set, later calls that see it return null without sending a request.
 */
package com.daldavel.network;

import com.daldavel.log.Logger;

import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public abstract class HttpProcessor
{
	private static final String tag = "HttpProcessor";
	private static Vector<HttpClient> httpClients = new Vector<HttpClient>();
	
	/**
	 * This is volatile so that a flag set by disconnectAll is seen by request threads, and nothing
	 * resets it, so closing is permanent.
	 */
	private static volatile boolean isClosed = false;
	
	public static String processToString(String url)
	{
		HttpGet hget = new HttpGet(url);
		HttpResponse res;
		
		HttpParams httpParams = new BasicHttpParams();
		// The connect timeout and the read timeout are both 15000 ms, so a stalled server ends in
		// a caught exception and a null result.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000); 
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		String result = null;
		
		if (!isClosed)
		{
			httpClients.add(httpClient);
			try
			{
				res = httpClient.execute(hget);
				// An error or not-found page is no result.
				if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					result = EntityUtils.toString(res.getEntity());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				result = null;
			} 
			finally
			{
				// disconnectAll may already have shut down and removed this client, so it is shut
				// down here only if it is still listed.
				if (httpClients.contains(httpClient))
				{
					try
					{
						httpClient.getConnectionManager().shutdown();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					httpClients.remove(httpClient);
				}
			}
		}
		
		return result;
	}
	
	public static void disconnectAll()
	{
		isClosed=true;
		
		// The list is held while it is shut down and cleared, so no request adds or removes a
		// client in between.
		synchronized (httpClients)
		{
			int size = httpClients.size();
			Logger.info(tag, "[disconnectAll]size = "+size);
			
			for(int i=0; i < size; i++)
			{
				try
				{
					httpClients.get(i).getConnectionManager().shutdown();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			httpClients.clear();
		}
	}
}
