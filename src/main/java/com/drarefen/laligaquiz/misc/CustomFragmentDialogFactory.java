/*
 * Builds the reset confirmation dialog. One lazily created factory hands out a new two-option
 * dialog on each call, with its description, title and click listener set before it is shown.
 */
package com.drarefen.laligaquiz.misc;

import android.view.View;

import com.drarefen.laligaquiz.views.CustomFragmentDialogTwoOptionOneString;

/**
 * Builds the app's custom dialogs.
 */
public class CustomFragmentDialogFactory {

	private static CustomFragmentDialogFactory instance;

	public static CustomFragmentDialogFactory getInstance() {
		if (instance == null) {
			instance = new CustomFragmentDialogFactory();
		}
		return instance;
	}

	/**
	 * Each call returns a fresh dialog, so nothing set on one dialog carries over to the next.
	 */
	public CustomFragmentDialogTwoOptionOneString getResetDialog(String description, String title, View.OnClickListener listener) {
		CustomFragmentDialogTwoOptionOneString dialog = new CustomFragmentDialogTwoOptionOneString();
		dialog.setDescription(description);
		dialog.setTitulo(title);
		dialog.setListener(listener);
		return dialog;
	}
}
