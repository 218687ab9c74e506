package com.drarefen.laligaquiz.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.social.twitter.OAuthRequestTokenTask;
import com.drarefen.laligaquiz.social.twitter.TwitterClient;
import com.drarefen.laligaquiz.social.twitter.TwitterUtils;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class PrepareRequestTokenActivity extends Activity implements View.OnClickListener {

	  protected static final String TAG = PrepareRequestTokenActivity.class.getSimpleName();


	  private OAuthProvider provider;
	  private OAuthConsumer consumer;
	  private Twitter twitter;
	  
	  
	  /**
		 * Activities can return results for different purposes. How
		 * the result was initiated can be handled in this method.
		 * Most commonly it will be used when some activity returns
		 * a result. 
		 * <br> You initiate a request (return is desired) by calling
		 * method startActivityForResult().
		 *
		 * @param requestCode 
		 * 		the requestCode in startActivityForResult() call
		 * @param resultCode
		 * 		shows whether the return was 'OK' or not.
		 * @param data
		 * 		the data that's being returned 
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
		}

	  private Button buttonVolverSinPublicar;
	  
	  /**
	   * We override the onCreate method. A bundle is passed along the lifetime of the activity and can be used
	   * to transfer values between activities. More importantly, if you close an activity on orientation change,
	   * onCreate is invoked and some initialization values can be passed on.
	   * @param savedInstance
	   */
	  @Override
	  public void onCreate(Bundle savedInstance) {
	    super.onCreate(savedInstance);
	    setContentView(R.layout.prepare_request);
	    
	    buttonVolverSinPublicar = (Button) findViewById(R.id.volverAtras);
	    buttonVolverSinPublicar.setOnClickListener(this);

	    SharedPreferences prefs = TwitterClient.getPrefs(this);
	    try {
	      consumer = new CommonsHttpOAuthConsumer(prefs.getString("consumer_key", ""),
	          prefs.getString("consumer_secret", ""));
	      provider = new CommonsHttpOAuthProvider("http://api.twitter.com/oauth/request_token",
	          "http://api.twitter.com/oauth/access_token",
	          "http://api.twitter.com/oauth/authorize");
	      ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
	      configurationBuilder.setOAuthConsumerKey(prefs.getString("consumer_key", ""));
	      configurationBuilder.setOAuthConsumerSecret(prefs.getString("consumer_secret", ""));
	      Configuration configuration = configurationBuilder.build();
	      twitter = new TwitterFactory(configuration).getInstance();
	    } catch (Exception e) {
	      Log.e(TAG, "Error creating consumer / provider", e);
	    }

	    Log.i(TAG, "Starting task to retrieve request token.");
	    new OAuthRequestTokenTask(this, consumer, provider,twitter).execute();
	  }

	  /**
	   * This method is for handling fresh intents coming into the activity.
	   * Such intents will consist of the callback url that was registered in the
	   * first leg of 3-legged process.
	   */
	  @Override
	  public void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    Uri uri = intent.getData();
	    if (uri != null && uri.getScheme().equals("x-oauthflow-twitter")) {
	    	new RetrieveAccessTokenTask(consumer, provider,twitter).execute(uri);
	    }
	  }

	  /**
	   * This nested class extends AsyncTask which handles a long lasting process outside the UI thread.
	   * The three Objects of the AsyncTask declaration are in order:
	   * 1: Params (An array of parameter objects that is passed to the task upon execution)
	   * 2: Progress (An array of progress objects that can be published during the background computation)
	   * 3: Result (A result object that is delivered upon completion of the task as a call to onPostExecution)
	   */
	  public class RetrieveAccessTokenTask extends AsyncTask<Uri, Void, Boolean> {

	    private OAuthProvider provider;
	    private OAuthConsumer consumer;
	    private Twitter twitter;
	    
	    /**
	     * Creates the task with the OAuth consumer, provider and Twitter instance to use.
	     *
	     */
	    public RetrieveAccessTokenTask(OAuthConsumer consumer, OAuthProvider provider, Twitter twitter) {
	      this.consumer = consumer;
	      this.provider = provider;
	      this.twitter= twitter;
	    }

	    /**
	     * Retrieves the access token for the verifier in the callback uri, stores it and sends the tweet.
	     * 
	     * @param params the callback uri
	     * @return whether the access token was retrieved and the tweet sent
	     */
	    @Override
	    protected Boolean doInBackground(Uri... params) {
	      SharedPreferences prefs = TwitterClient.getPrefs(PrepareRequestTokenActivity.this);
	      final Uri uri = params[0];
	      final String oauth_verifier = uri.getQueryParameter(OAuth.OAUTH_VERIFIER);
	      
	      try 
	      {
/** obtenemos el Access token con twitter 4j*/	        
	    	    AccessToken accessToken = twitter.getOAuthAccessToken(oauth_verifier);
		        
		        // We now write the AccessToken's token and secret key to the preferences
		        SharedPreferences.Editor edit = prefs.edit();
		        edit.putString(OAuth.OAUTH_TOKEN, accessToken.getToken());
		        edit.putString(OAuth.OAUTH_TOKEN_SECRET, accessToken.getTokenSecret());
		        edit.commit();

	        String token = prefs.getString(OAuth.OAUTH_TOKEN, "");
	        String secret = prefs.getString(OAuth.OAUTH_TOKEN_SECRET, "");
	        consumer.setTokenWithSecret(token, secret);
	        boolean sent = executeAfterAccessTokenRetrieval();
	        Log.i(TAG, "OAuth - Access Token Retrieved");
	        return sent;
	      } catch (Exception e) {
	        Log.e(TAG, "OAuth - Access Token Retrieval Error", e);
	      }

	      return false;
	    }

	    /**
	     * This method is called when doInBackground() is finished. The result parameter comes from
	     * the doInBackground's return type. This method is also inside the process management of
	     * AsyncTask, which means that it can safely update the user interface. We use it to store
	     * the result in the preferences and close the activity.
	     * 
	     * @param result
	     */
	    @Override
	    protected void onPostExecute(Boolean result) {
	    	SharedPreferences prefs = TwitterClient.getPrefs(PrepareRequestTokenActivity.this);
	    	prefs.edit().putBoolean("sendtweet_result", result).commit();
	      finish();
	    }

	    /**
	     * This method is called from doInBackground once the access token is stored.
	     * It sends the tweet passed in the calling intent and tells whether it was sent.
	     *
	     */
	    private boolean executeAfterAccessTokenRetrieval() {
	    	SharedPreferences prefs = TwitterClient.getPrefs(PrepareRequestTokenActivity.this);
	    	String msg = getIntent().getExtras().getString(Extras.MESSAGE);
	      try {
	    	  TwitterUtils.sendTweet(prefs,msg);
	    	  return true;
	      } catch (Exception e) {
	        Log.e(TAG, "OAuth - Error sending to Twitter", e);
	      }
	      return false;
	    }
	  }

	    /**
	     * This interface keeps the name of the expected extras in the calling intent.
	     *
	     */
	    public static interface Extras
	    {
	    	static final String MESSAGE = "tweet_msg";
	    }

		@Override
		public void onClick(View v) {
			finish();
			
		}
	
	
}
