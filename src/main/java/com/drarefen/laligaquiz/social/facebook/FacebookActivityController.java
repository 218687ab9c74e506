package com.drarefen.laligaquiz.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

/**
 * Publishes to Facebook for a host activity. Subclasses say what happens on success and on error;
 * an optional PublishListener hears when publishing starts.
 */
public abstract class FacebookActivityController {

	public interface PublishListener {
		void onStartedPublishing();
	}

	private final Activity host;
	private PublishListener publishListener;

	/**
	 * Shares a picture with a message at once. The request is issued from the main looper, so a
	 * listener set right after construction still hears onStartedPublishing.
	 */
	public FacebookActivityController(Activity host, int messageResId, Bitmap picture) {
		this.host = host;
		final Bundle params = new Bundle();
		params.putString("message", host.getString(messageResId));
		params.putParcelable("picture", picture);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				publish("me/photos", params);
			}
		});
	}

	/**
	 * Wires a message field and a post button of the host to a post on the user's wall. The app id
	 * is not needed by the session in use.
	 */
	public FacebookActivityController(Activity host, int messageViewId, int postButtonId, int titleResId,
			int messageResId, final String link, final String pictureUrl, String appId) {
		this.host = host;
		final EditText messageView = (EditText) host.findViewById(messageViewId);
		messageView.setText(host.getString(messageResId));
		host.setTitle(host.getString(titleResId));
		host.findViewById(postButtonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle params = new Bundle();
				params.putString("message", messageView.getText().toString());
				params.putString("link", link);
				params.putString("picture", pictureUrl);
				publish("me/feed", params);
			}
		});
	}

	public abstract void onPublishSuccess();

	public abstract void onPublishError();

	public void setPublishListener(PublishListener publishListener) {
		this.publishListener = publishListener;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		return session != null && session.onActivityResult(host, requestCode, resultCode, data);
	}

	private void publish(String graphPath, Bundle params) {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			session = Session.openActiveSession(host, true, null);
		}
		if (publishListener != null) {
			publishListener.onStartedPublishing();
		}
		Request request = new Request(session, graphPath, params, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					onPublishError();
				} else {
					onPublishSuccess();
				}
			}
		});
		Request.executeBatchAsync(request);
	}
}
