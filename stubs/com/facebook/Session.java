// Stand-in for Facebook's SDK, which is not rebuilt here: only what the game calls.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

/**
 * A sign-in that always succeeds, as one local user.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, Exception exception);
	}

	static final String USER_ID = "1";
	static final String USER_NAME = "Jugador";

	private static Session activeSession;

	private volatile boolean opened;

	private Session() {
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Opens (or reuses) the active session; the callback, if any, is called at once.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session;
		synchronized (Session.class) {
			if (activeSession == null) {
				activeSession = new Session();
			}
			activeSession.opened = true;
			session = activeSession;
		}
		if (callback != null) {
			callback.call(session, null);
		}
		return session;
	}

	public boolean isOpened() {
		return opened;
	}

	/**
	 * There is no login screen, so no result is ever ours.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * For tests: forgets the active session and everything sent to the graph.
	 */
	public static void resetForTests() {
		synchronized (Session.class) {
			activeSession = null;
		}
		Request.clearGraph();
	}
}
