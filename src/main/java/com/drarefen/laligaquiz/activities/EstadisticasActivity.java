/*
 * Statistics screen that lists the levels with their results. onCreate opens readable handles on
 * the game and result databases and counts the unlocked levels. It hands both handles, the level
 * list, that count and the per-level data to the list adapter. onResume refreshes the coin
 * counter, which opens the hint shop when tapped, and onPause closes the result handle.
 */
package com.drarefen.laligaquiz.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.adapters.LevelStadisticsAdapter;
import com.drarefen.laligaquiz.beans.LevelData;
import com.drarefen.laligaquiz.db.QuizGameDataHelper;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;

import java.util.ArrayList;

public class EstadisticasActivity extends Activity implements OnClickListener{
	
	LevelStadisticsAdapter adapter;
	
	private SQLiteDatabase gameDB;
	private QuizGameDataHelper gameHelper;

	private QuizGameResultDataHelper resultHelper;
	private SQLiteDatabase resultDb;

	ListView listaEstadisticas;
	TextView coinsTx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estadisticas_activity);
		
		coinsTx = (TextView)findViewById(R.id.coinsTx);
		coinsTx.setOnClickListener(this);

		//Operaciones de bbdd
		gameHelper = QuizGameDataHelper.getInstance(this);
		gameDB = gameHelper.getReadableDatabase();
		resultHelper = QuizGameResultDataHelper.getInstance(this);
		resultDb = resultHelper.getReadableDatabase();


		
		// The unlocked count and level data are read only in onCreate, so the list keeps the
		// values it was created with while the activity lives.
		int unlockLevels =resultHelper.getNumberUnlockLevels(resultDb); 
		
		//Generacion del adpater y rellenado de la listview
		adapter = new LevelStadisticsAdapter(this, 0, 0, gameHelper.getAllLevelsList(), gameHelper, resultHelper, gameDB, resultDb,unlockLevels);
		ArrayList<LevelData> levelsData = resultHelper.getLevelsData(resultDb);
		adapter.setLevelData(levelsData);
		
		listaEstadisticas = (ListView) findViewById(R.id.listviewEstadisticas);
		listaEstadisticas.setAdapter(adapter);
		
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		//Actualizacion de las monedas ya que pueden haber cambiado
		coinsTx.setText(String.valueOf(resultHelper.getUserCoins(this, resultDb)));
		// Alpha 245 out of 255 leaves the counter's background almost opaque.
		coinsTx.getBackground().setAlpha(245);
		
	}
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.coinsTx:{
			Intent intent = new Intent(this,HintsActivity.class);
			startActivity(intent);
			break;
		}

		default:
			break;
		}
		
	}
	
	@Override
	protected void onPause() {

		super.onPause();
		// Only the result handle is closed here, and isOpen is checked first so a handle already
		// closed is not closed again.
		if(resultDb.isOpen()){
			resultDb.close();
		}
	}
}
