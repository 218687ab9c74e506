// Stand-in for Facebook's SDK, which is not rebuilt here: only what the game calls.
package com.facebook;

public enum HttpMethod {
	GET, POST
}
