package com.drarefen.laligaquiz.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.EditText;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.social.twitter.TwitterActivityController;

public class TwitterActivity extends FragmentActivity {

    private TwitterActivityController controller;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.twitter);
        initMessage();


        // This is the oauth controller. It receives a button to click on to open an auth dialog, and
        // two keys that are provided by Twitter for an application.
        controller = new TwitterActivityController( this, R.id.message, R.id.button_post,
                "YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");

        // This controller can be also used for old School Twitter posting. No button is needed.
        // It will be posted either when authenticated or withuot authentication if OAuth is set to false.
        controller.setOauth(true);
        controller.setWebIntentTwitterURL("https://twitter.com/intent/tweet?text=");
    }

    private void initMessage() {
    	EditText tv=(EditText) findViewById(R.id.message);
		String message=getString(R.string.texto_publicar);
		tv.setText(message);
		
		tv.requestFocus();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Catch and process any oauth callback messages here...
        controller.onResume();
    }

}
