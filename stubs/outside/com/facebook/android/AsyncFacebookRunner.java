/* Stand-in for the old Facebook Android SDK's AsyncFacebookRunner (graph and REST requests;
 * outside code that no registry serves, and the server is not rebuilt): it reaches no server.
 * Each request's path (the graph path, or the REST "method" parameter when the path is null,
 * or "logout") is recorded in requestedPaths, and the listener is answered at once, on the
 * calling thread, with what a run or test put for that path: an error from errors, else a
 * response string from responses, else an IOException (nothing answered). logout also ends the
 * session held by the Facebook object. */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	/** Paths requested, in call order. */
	public static final List<String> requestedPaths = new ArrayList<String>();
	/** Response string per path. */
	public static final Map<String, String> responses = new HashMap<String, String>();
	/** Error per path: an IOException (or FileNotFoundException, MalformedURLException) or a
	 *  FacebookError; it wins over a response for the same path. */
	public static final Map<String, Exception> errors = new HashMap<String, Exception>();

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void logout(Context context, RequestListener listener, Object state) {
		// Only the local session is ended here; the SDK's logout also clears the web view's
		// cookies and asks the server to expire the session.
		fb.setAccessToken(null);
		fb.setAccessExpires(0);
		answer("logout", listener, state);
	}

	public void request(String graphPath, RequestListener listener, Object state, String query) {
		answer(graphPath, listener, state);
	}

	public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
		answer(graphPath != null ? graphPath : parameters.getString("method"), listener, state);
	}

	private static void answer(String path, RequestListener listener, Object state) {
		requestedPaths.add(path);
		Exception error = errors.get(path);
		if (error instanceof FileNotFoundException)
			listener.onFileNotFoundException((FileNotFoundException) error, state);
		else if (error instanceof MalformedURLException)
			listener.onMalformedURLException((MalformedURLException) error, state);
		else if (error instanceof IOException)
			listener.onIOException((IOException) error, state);
		else if (error != null)
			listener.onFacebookError((FacebookError) error, state);
		else if (responses.containsKey(path))
			listener.onComplete(responses.get(path), state);
		else
			listener.onIOException(new IOException("no response for " + path), state);
	}
}
