/*
 * Posts a tweet through one of two routes and reports OAuth results through the abstract
 * onTweetSent. sendTweet checks the stored tokens: if they are valid it posts on a background
 * thread, otherwise it saves the request and consumer credentials in shared preferences and
 * launches PrepareRequestTokenActivity to sign in. sendTweetNoOAuth instead opens a browser URL
 * with the text appended. The host must call onActivityResume, which finishes the host after a
 * browser post and delivers any result the sign-in flow left in preferences.
 */
package com.drarefen.laligaquiz.social.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.drarefen.laligaquiz.activities.PrepareRequestTokenActivity;
import com.drarefen.laligaquiz.utils.Procedure1;

public abstract class TwitterClient {
	
	public static final String PACKAGE_NAME = "com.drarefen.laligaquiz";
	
	private Activity host; 
	private String consumerKey;
	private String consumerSecret;
	private String tweetSentText;
	private String tweetFailedText;
	private boolean isOauth = true;

	public TwitterClient(Activity host, String consumerKey, String consumerSecret, String tweetSentText,
			String tweetFailedText) {
		super();
		this.host = host;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.tweetSentText = tweetSentText;
		this.tweetFailedText = tweetFailedText;
	}


	public void sendTweet(final String text) {
		// Reset on each call so that a later onActivityResume does not finish the host after an
		// OAuth post.
		isOauth = true;
		final SharedPreferences prefs = getPrefs(host);
		TwitterUtils.isAuthenticated(prefs, new Procedure1<Boolean>() {
			@Override public void call(Boolean result) {
				if (result) {
					// if we are already signed in, send the tweet
					sendTweetImpl(text, new Procedure1<Boolean>() {
						@Override public void call(Boolean result) {
							onTweetSent(result);
						}
					});
				} else {
					// otherwise, sign in then send the tweet
					Intent intent = new Intent(host, PrepareRequestTokenActivity.class);
					
					intent.putExtra("tweet_msg", text);
					// The waiting flag makes the next onActivityResume report a result, and
					// removing the old result keeps a stale value from being reported; if no
					// result is written, false is reported.
					prefs.edit().putBoolean("waiting_for_sendtweet_request", true).remove("sendtweet_result").commit();
					// The consumer key and secret go into preferences because TwitterUtils reads
					// them from there when it builds the client.
					prefs.edit().putString("consumer_key", consumerKey).commit();
					prefs.edit().putString("consumer_secret", consumerSecret).commit();
					
					host.startActivity(intent);
				}
			}
		});
	}
	
	public void sendTweetNoOAuth(String webIntentTwitterURL, final String text){
		// Only # is escaped, as %23, and other characters go into the URL as typed; for example
		// "Gol #Liga" becomes "Gol %23Liga".
		String textTweet = text.replace("#", "%23");
		// Marks the browser route so that the next onActivityResume finishes the host.
		isOauth = false;
		String tweetUrl = webIntentTwitterURL +  textTweet; 
		Uri uri = Uri.parse(tweetUrl);
		host.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	abstract public void onTweetSent(boolean result);
	
	public static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences(PACKAGE_NAME,
				Context.MODE_PRIVATE);
	}
	
	private void sendTweetImpl(final String text, final Procedure1<Boolean> callback)
	{
		new AsyncTask<Void, Void, Boolean>() {
			@Override protected Boolean doInBackground(Void... arg0) {
				try {
					// Runs off the main thread because the network call blocks; any exception
					// becomes false instead of propagating.
					TwitterUtils.sendTweet(getPrefs(host), text);
					return true;
				} catch (Exception ex) {
					ex.printStackTrace();
					return false;
				}
			}
			@Override protected void onPostExecute(Boolean result) {
				// onPostExecute runs on the main thread, so onTweetSent may touch views.
				callback.call(result);
			};
		}.execute();
	}

	public void onActivityResume() {
		SharedPreferences prefs = getPrefs(host);
		
		// After a browser post, the host is finished as soon as the user returns to it.
		if(!isOauth){
			host.finish();
		}
		
		if (prefs.getBoolean("waiting_for_sendtweet_request", false)) {
			// The flag is cleared before reporting so that a later resume does not report the same
			// result twice.
			prefs.edit().putBoolean("waiting_for_sendtweet_request", false).commit();
			
			onTweetSent(prefs.getBoolean("sendtweet_result", false));
		}
		
	}

	public boolean isOauth() {
		return isOauth;
	}

	public void setOauth(boolean isOauth) {
		this.isOauth = isOauth;
	}
	
	
	
}
