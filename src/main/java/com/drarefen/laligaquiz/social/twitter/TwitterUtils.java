/*
 * Builds a twitter4j client from the OAuth token, token secret, consumer key and consumer secret
 * stored in shared preferences. isAuthenticated checks those credentials by requesting account
 * settings off the main thread and reports the outcome through a callback. sendTweet posts a
 * status synchronously and is called from a background task by TwitterClient.
 */
package com.drarefen.laligaquiz.social.twitter;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.drarefen.laligaquiz.utils.Procedure1;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterUtils {

	public static void isAuthenticated(final SharedPreferences prefs, final Procedure1<Boolean> callback) {
		final String token = prefs.getString("oauth_token", null);
		final String secret = prefs.getString("oauth_token_secret", null);

		// Without a stored token pair, the callback runs at once on the calling thread and no
		// network request is made.
		if (token == null || secret == null) {
			callback.call(false);
			return;
		}
		
		new AsyncTask<Void, Void, Boolean>() {
			@Override protected Boolean doInBackground(Void... arg0) {
				try {
					AccessToken a = new AccessToken(token, secret);
		            Twitter twitter = new TwitterFactory().getInstance();
		            twitter.setOAuthConsumer(prefs.getString("consumer_key", ""), prefs.getString("consumer_secret", ""));
		            twitter.setOAuthAccessToken(a);
		            // Any call that needs valid credentials serves as the check; a failure of any
		            // kind, network errors included, counts as not signed in.
		            twitter.getAccountSettings();  
		            return true;
				} catch (Exception ex) {
					return false;
				}
			}
			
			@Override protected void onPostExecute(Boolean result) {
				callback.call(result);
			};
		}.execute();
	}
	
    public static void sendTweet(SharedPreferences prefs, String msg) throws Exception
    {
    	String token  = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

        AccessToken a = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(prefs.getString("consumer_key", ""), prefs.getString("consumer_secret", ""));
        
        twitter.setOAuthAccessToken(a);
        // Exceptions from twitter4j propagate to the caller, which treats them as a failed tweet.
        twitter.updateStatus(msg);
    }	
}
