/*
 * Shows a message in a title-less dialog with the app's background and one accept button. The
 * caller's listener handles the click. description and listener must be set before the view is
 * created, as onCreateView reads them only then.
 */
package com.drarefen.laligaquiz.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarefen.laligaquiz.R;

/**
 * Custom DialogFragment with a text and an accept button.
 */
public class CustomFragmentDialogInformation extends DialogFragment {
	String description;
	View.OnClickListener listener;

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_clue_hint, container);
		((TextView)view.findViewById(R.id.hint)).setText(description);
		((Button)view.findViewById(R.id.hintClueAceptar)).setOnClickListener(listener);
		// The window background is replaced with the app's drawable each time the view is created.
		getDialog().getWindow()
		.setBackgroundDrawable(getResources().getDrawable(R.drawable.alert_dialog_bg));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
}
