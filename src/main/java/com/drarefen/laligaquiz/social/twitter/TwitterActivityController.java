/*
 * Wires a tweet-composing screen: it caps a text field at 140 characters, sizes the host window to
 * full width and content height, and sends the field's text when the post button is clicked. A
 * click goes either through the OAuth path of a TwitterClient or, after setOauth(false), through a
 * web intent URL that must be set beforehand. The host activity must forward onResume so the
 * client can finish the host or report a pending tweet result.
 */
package com.drarefen.laligaquiz.social.twitter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.utils.Utils;

public class TwitterActivityController implements View.OnClickListener {

	
    private static final int MAX_TWEET_CHARS = 140;
	private EditText messageView;
	private TwitterClient twitterClient;
	private boolean isOauth = true;
	private String webIntentTwitterURL;

	public TwitterActivityController(Activity host, int editTextResId, int postButtonId, String consumerKey, String consumerSecret) {
		// The result callback is left empty, so a sent or failed tweet triggers no action from
		// this controller.
		twitterClient = new TwitterClient(host, consumerKey, consumerSecret, 
				host.getString(R.string.twitter_post_published), host.getString(R.string.twitter_post_publishing_failed)) {
			@Override
			public void onTweetSent(boolean result) {
			}
		};
		messageView = (EditText) host.findViewById(editTextResId);
		Utils.setMaxLength(messageView, MAX_TWEET_CHARS);
		
		Window window = host.getWindow();
    	WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        
		Button postButton = (Button) host.findViewById(postButtonId);
		postButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Text is read at click time, so edits made up to the click are included; the web URL must
		// be set through setWebIntentTwitterURL before a non-OAuth click.
		if(isOauth)
			twitterClient.sendTweet(messageView.getText().toString());
		else
			twitterClient.sendTweetNoOAuth(getWebIntentTwitterURL(), messageView.getText().toString());
	}

	public void onResume() {
		twitterClient.onActivityResume();
	}

	public boolean isOauth() {
		return isOauth;
	}

	public void setOauth(boolean isOauth) {
		this.isOauth = isOauth;
	}

	public String getWebIntentTwitterURL() {
		return webIntentTwitterURL;
	}

	public void setWebIntentTwitterURL(String webIntentTwitterURL) {
		this.webIntentTwitterURL = webIntentTwitterURL;
	}

	
	
}
