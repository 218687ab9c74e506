// Stand-in for Facebook's SDK, which is not rebuilt here: only what the game calls.
package com.facebook.model;

import org.json.JSONObject;

/**
 * The JSON body of an answer from the graph.
 */
public interface GraphObject {

	JSONObject getInnerJSONObject();
}
