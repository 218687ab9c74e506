package com.drarefen.laligaquiz.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.facebook.Session;
import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;

/**
 * Start screen: the menu, and the LevelData rows that the levels list and the statistics read.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		findViewById(R.id.playButton).setOnClickListener(this);
		findViewById(R.id.configButton).setOnClickListener(this);
		findViewById(R.id.rankingButton).setOnClickListener(this);
		findViewById(R.id.facebookButton).setOnClickListener(this);
		findViewById(R.id.twitterButton).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// LevelData is dropped by a reset, so it is made again on every return to the menu.
		QuizGameResultDataHelper resultHelper = QuizGameResultDataHelper.getInstance(this);
		SQLiteDatabase resultDb = resultHelper.getWritableDatabase();
		resultHelper.transferLevelDataInfo(resultDb, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.playButton:
				startActivity(new Intent(this, LevelsActivity.class));
				break;
			case R.id.configButton:
				startActivity(new Intent(this, ConfigActivity.class));
				break;
			case R.id.rankingButton:
				// The ranking request needs an open session.
				Session.openActiveSession(this, true, null);
				startActivity(new Intent(this, FacebookClasification.class));
				break;
			case R.id.facebookButton:
				startActivity(new Intent(this, FacebookActivity.class));
				break;
			case R.id.twitterButton:
				startActivity(new Intent(this, TwitterActivity.class));
				break;
		}
	}
}
