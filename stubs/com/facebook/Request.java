// Stand-in for Facebook's SDK, which is not rebuilt here: only what the game calls.
package com.facebook;

import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the graph. The graph is kept in memory for the whole process: the latest score of
 * each user ("me/scores") and the posts sent to "me/feed" and "me/photos".
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	/**
	 * The graph exists only in these static collections, so it is lost when the process ends and
	 * sees only the one local user; no call goes over the network.
	 */
	private static final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	private static final Map<String, String> names = new LinkedHashMap<String, String>();
	private static final List<Bundle> feed = new ArrayList<Bundle>();
	private static final List<Bundle> photos = new ArrayList<Bundle>();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	/**
	 * Runs the requests off the UI thread, then calls their callbacks, in order, on the UI thread.
	 */
	public static void executeBatchAsync(final Request... requests) {
		new AsyncTask<Void, Void, Response[]>() {
			@Override
			protected Response[] doInBackground(Void... none) {
				Response[] responses = new Response[requests.length];
				for (int i = 0; i < requests.length; i++) {
					responses[i] = requests[i].run();
				}
				return responses;
			}

			@Override
			protected void onPostExecute(Response[] responses) {
				for (int i = 0; i < requests.length; i++) {
					if (requests[i].callback != null) {
						requests[i].callback.onCompleted(responses[i]);
					}
				}
			}
		}.execute();
	}

	static void clearGraph() {
		synchronized (scores) {
			scores.clear();
			names.clear();
			feed.clear();
			photos.clear();
		}
	}

	private Response run() {
		if (session == null || !session.isOpened()) {
			return Response.failure("No open session");
		}
		String path = graphPath == null ? "" : graphPath;
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		try {
			synchronized (scores) {
				if (httpMethod == HttpMethod.POST) {
					return post(path);
				}
				return get(path);
			}
		} catch (JSONException e) {
			return Response.failure(e.getMessage());
		}
	}

	private Response post(String path) throws JSONException {
		if (path.equals("me/scores")) {
			int score;
			try {
				score = Integer.parseInt(String.valueOf(parameters.get("score")).trim());
			} catch (NumberFormatException e) {
				return Response.failure("Invalid score: " + parameters.get("score"));
			}
			scores.put(Session.USER_ID, score);
			names.put(Session.USER_ID, Session.USER_NAME);
			return Response.success(new JSONObject().put("success", true));
		}
		// Only me/scores, me/feed and me/photos can be posted to; any other path gets a failure
		// response rather than being sent to the graph.
		List<Bundle> posts = path.equals("me/feed") ? feed : path.equals("me/photos") ? photos : null;
		if (posts == null) {
			return Response.failure("Unsupported POST: " + graphPath);
		}
		posts.add(parameters);
		return Response.success(new JSONObject().put("id", Session.USER_ID + "_" + (feed.size() + photos.size())));
	}

	private Response get(String path) throws JSONException {
		JSONArray data = new JSONArray();
		if (path.endsWith("/scores")) {
			List<String> ids = new ArrayList<String>(scores.keySet());
			Collections.sort(ids, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					return scores.get(b).compareTo(scores.get(a));
				}
			});
			for (String id : ids) {
				JSONObject user = new JSONObject().put("name", names.get(id)).put("id", id);
				data.put(new JSONObject().put("score", scores.get(id)).put("user", user));
			}
		} else if (path.equals("me/feed") || path.equals("me/photos")) {
			// Posts read back as text; a Bitmap shows as its toString.
			for (Bundle post : path.equals("me/feed") ? feed : photos) {
				JSONObject item = new JSONObject();
				for (String key : post.keySet()) {
					item.put(key, String.valueOf(post.get(key)));
				}
				data.put(item);
			}
		} else {
			return Response.failure("Unsupported GET: " + graphPath);
		}
		return Response.success(new JSONObject().put("data", data));
	}
}
