package com.drarefen.laligaquiz.social.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

/**
 * Gets a request token in the background and sends the user to Twitter's authorization page.
 * Twitter then calls back CALLBACK_URL with the verifier.
 */
public class OAuthRequestTokenTask extends AsyncTask<Void, Void, Void> {

	public static final String CALLBACK_SCHEME = "x-oauthflow-twitter";
	public static final String CALLBACK_URL = CALLBACK_SCHEME + "://callback";

	private static final String TAG = OAuthRequestTokenTask.class.getSimpleName();

	private Context context;
	private OAuthConsumer consumer;
	private OAuthProvider provider;
	private Twitter twitter;

	public OAuthRequestTokenTask(Context context, OAuthConsumer consumer, OAuthProvider provider, Twitter twitter) {
		this.context = context;
		this.consumer = consumer;
		this.provider = provider;
		this.twitter = twitter;
	}

	/**
	 * The Twitter instance keeps the request token, so the same instance can get the access token
	 * later. Errors are only logged.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		try {
			RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
			String url = requestToken.getAuthorizationURL();
			Log.i(TAG, "Popping a browser with the authorize URL: " + url);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_FROM_BACKGROUND);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "Error during OAuth retrieve request token", e);
		}
		return null;
	}
}
