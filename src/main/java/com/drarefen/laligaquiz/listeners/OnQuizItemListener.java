/*
 * Callback for a tapped quiz item, given the clicked view.
 */
package com.drarefen.laligaquiz.listeners;

import android.view.View;

public interface OnQuizItemListener {
	public void onQuizItemClick(View v);
}
