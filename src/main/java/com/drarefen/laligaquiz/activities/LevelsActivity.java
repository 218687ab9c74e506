package com.drarefen.laligaquiz.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.adapters.LevelsCursorAdapter;
import com.drarefen.laligaquiz.beans.LevelData;
import com.drarefen.laligaquiz.db.QuizGameDataHelper;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;
import com.drarefen.laligaquiz.listeners.OnLevelClickListener;
import com.drarefen.laligaquiz.utils.ProgressDialogAsyncTask;

import java.util.ArrayList;

public class LevelsActivity extends Activity implements OnLevelClickListener,
        AdListener {

    ListView lista;
    private Cursor levelsCursor;
    private Cursor levelsStateCursor;
    private QuizGameDataHelper gameDataHelper;
    private SQLiteDatabase gameDb;
    private QuizGameResultDataHelper resultHelper;
    private SQLiteDatabase resultDb;
    private LevelsCursorAdapter levelsCursorAdapter;
    private TextView coinsTx;
    private SharedPreferences prefs;
    private int correctos;
    private boolean disableAdds;
    private ArrayList<LevelData> levelsData;
    public final String DISABLE_ADDS = "disable_adds";
    double time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get shared preferences file and instantiate a Preferences object
        prefs = getSharedPreferences((String) null, MODE_PRIVATE);
        disableAdds = prefs.getBoolean(DISABLE_ADDS, false);
        setContentView(R.layout.level_activity);

        // inicamos las vistas ...
        lista = (ListView) findViewById(R.id.listaGrupos);
        coinsTx = (TextView) findViewById(R.id.coinsTx);
        coinsTx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LevelsActivity.this,
                        HintsActivity.class);
                startActivity(intent);
            }
        });
        // obtain game data instance ...
        gameDataHelper = QuizGameDataHelper.getInstance(this);
        // get readable instance ...
        gameDb = gameDataHelper.getReadableDatabase();
        // obtain game result data instance ...
        resultHelper = QuizGameResultDataHelper.getInstance(this);
        // get readable instance
        resultDb = resultHelper.getReadableDatabase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // get number of correct questions ...
        correctos = resultHelper.getCorrectItems(resultDb);
        // crear el adapter de los levels ...
        if (levelsCursorAdapter == null) {
            levelsCursorAdapter = new LevelsCursorAdapter(this, null, true);
        }
        initViews();
        initAd();

    }

    private void initViews() {

        ProgressDialogAsyncTask<Void, Boolean> pda = new ProgressDialogAsyncTask<Void, Boolean>(
                LevelsActivity.this, true, null, false) {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                try {
                    // obtenemos los datos de levels ...
                    levelsData = resultHelper.getLevelsData(resultDb);
                    levelsCursorAdapter
                            .setLevelStates(resultHelper
                                    .getAllArrayLevelsStates(resultDb,
                                            gameDataHelper, gameDb));
                    levelsCursorAdapter.setLevelsData(levelsData);

                    // obtain cursor of levels table ...
                    levelsCursor = gameDataHelper.getAllLevelsCursor(gameDb);
                    levelsStateCursor = resultHelper.getAllLevelsStates(resultDb);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A failed load leaves no cursors to show.
                if (result) {
                    lista.setAdapter(levelsCursorAdapter);
                    levelsCursorAdapter.refreshLevelsInfo(levelsCursor,
                            levelsStateCursor, resultHelper, correctos);
                }
                coinsTx.setText(String.valueOf(resultHelper.getUserCoins(
                        LevelsActivity.this, resultDb)));
                coinsTx.getBackground().setAlpha(245);
                dismissDialog();
            }
        };
        pda.execute();

    }


    protected void initAd() {
        if (!disableAdds) {
            AdView adView = (AdView) this.findViewById(R.id.adView);
            // Initiate a generic request to load it with an ad
            AdRequest adRequest = new AdRequest();
            adView.loadAd(adRequest);
            adView.setAdListener(this);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Before the first load has ended there is no adapter on the list and no cursor yet.
        if (lista.getAdapter() != null) {
            ((LevelsCursorAdapter) lista.getAdapter()).swapCursor(null);
        }
        if (levelsStateCursor != null) {
            levelsStateCursor.close();
        }
        if (levelsCursor != null) {
            levelsCursor.close();
        }
        gameDb.close();
        resultDb.close();
    }

    /**
     * It is triggered when one of the levels is selected.
     * <ul>
     * <li>Starts the group activity displaying the questions within the level
     * with the passed idLevel</li>
     * </ul>
     *
     * @param idLevel   id of the selected level
     * @param levelName title of the selected level
     * @see com.drarefen.laligaquiz.listeners.OnLevelClickListener#onLevelClick(int, String)
     */
    @Override
    public void onLevelClick(int idLevel, String levelName) {

        Intent i = new Intent(this, GroupActivity.class);

        i.putExtra("NAME_GROUP", levelName);
        i.putExtra("ID_GROUP", idLevel);
        i.putExtra("levelDataIdLevel", idLevel);
        startActivity(i);

    }

    @Override
    public void onDismissScreen(Ad arg0) {

    }

    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

    }

    @Override
    public void onLeaveApplication(Ad arg0) {

    }

    @Override
    public void onPresentScreen(Ad arg0) {

    }

    @Override
    public void onReceiveAd(Ad arg0) {

    }

}
