/*
 * Shows the game's information screen: it inflates the info layout and has no behaviour of its
 * own.
 */
package com.drarefen.laligaquiz.activities;

import android.app.Activity;
import android.os.Bundle;

import com.drarefen.laligaquiz.R;

/**
 * Information about the game.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}
