/*
 * Screen for writing and posting a message to Facebook. onCreate focuses the message field and
 * asks for the keyboard. It then builds a controller from the field, post button, title and text
 * resources, a link, an image URL and an app id; the controller's success and error hooks show
 * short toasts. The activity registers itself as the publish listener and passes every activity
 * result on to the controller.
 */
package com.drarefen.laligaquiz.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.EditText;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.social.facebook.FacebookActivityController;
import com.drarefen.laligaquiz.social.facebook.FacebookActivityController.PublishListener;
import com.drarefen.laligaquiz.utils.Utils;

public class FacebookActivity extends FragmentActivity implements PublishListener{

	private FacebookActivityController controller;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook);
		
		 	  EditText tv =(EditText)findViewById(R.id.messageFacebook);
		 	  tv.requestFocus();
		 
		 	    // SOFT_INPUT_STATE_VISIBLE shows the keyboard when the window opens, so the user
		 	    // can type into the focused field straight away.
		 	    getWindow().setSoftInputMode(
		 	        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		 	
		// Initialize the Helper
		controller = new FacebookActivityController(this,
				R.id.messageFacebook, R.id.button_post, R.string.facebook_title,
				R.string.texto_publicar,
				"http://www.as.com",
				"http://media.example/elecciones/argentina/2013/Elecciones2013_2.png",
				"YOUR_FACEBOOK_APP_ID"
				) {
			@Override
			public void onPublishSuccess() {
				Utils.shortToast(FacebookActivity.this, R.string.facebook_post_published);
			}
			@Override
			public void onPublishError() {
				Utils.shortToast(FacebookActivity.this, R.string.facebook_post_publishing_failed);
			}
		};

		// Attach the Listener
		controller.setPublishListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		controller.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Nothing is done when publishing starts; success and failure are shown by the controller's
	 * own overrides.
	 */
	@Override
	public void onStartedPublishing() {
		// Override from PublishListener
	}


}
