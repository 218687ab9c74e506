// Stand-in for Facebook's SDK, which is not rebuilt here: only what the game calls.
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

/**
 * The answer to one request: either a graph object or an error, never both.
 */
public class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	private Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	static Response success(final JSONObject json) {
		return new Response(new GraphObject() {
			@Override
			public JSONObject getInnerJSONObject() {
				return json;
			}
		}, null);
	}

	static Response failure(String message) {
		return new Response(null, new FacebookRequestError(message));
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
