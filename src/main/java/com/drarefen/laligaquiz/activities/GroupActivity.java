/*
 * Shows the quiz items of one level in a grid, with each item's state and the user's coin count.
 * Tapping an item opens it, and tapping the coins opens the hints screen. onCreate reads the level
 * from the launching intent, opens the game and result databases, and takes the level's items from
 * the application cache or the game database. onResume builds the adapter and either reuses cached
 * states or loads them in a background task with a progress dialog. onPause closes both databases
 * and hands items and states back to the application for reuse.
 */
package com.drarefen.laligaquiz.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.adapters.LevelItemsAdapter;
import com.drarefen.laligaquiz.app.LaLigaApplicacion;
import com.drarefen.laligaquiz.beans.Item;
import com.drarefen.laligaquiz.beans.ItemState;
import com.drarefen.laligaquiz.db.QuizGameDataHelper;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;
import com.drarefen.laligaquiz.listeners.OnQuizItemListener;
import com.drarefen.laligaquiz.utils.ProgressDialogAsyncTask;

import java.util.ArrayList;

public class GroupActivity extends Activity implements OnQuizItemListener, View.OnClickListener, AdListener
{

     /**
      * Preference key for a flag that, when true, skips the ad banner; it is read with a default
      * of false, so ads show until the flag is set.
      */
     public final String DISABLE_ADDS = "disable_adds";
     public static final String LEVEL_ID = "ID_GROUP";
     public static final String LEVEL_NAME = "NAME_GROUP";
     GridView grid;

     private TextView coinsTx;
     int idLevel;
     String nameLevel;
     private TextView nameLevelTx;

     private QuizGameDataHelper gameDataHelper;
     private QuizGameResultDataHelper resultHelper;
     SQLiteDatabase resultDb;
     private SQLiteDatabase gameDb;
     private LevelItemsAdapter adapter;
     private ArrayList<Item> items;
     private ArrayList<ItemState> states;

     private LaLigaApplicacion laLigaApplicacion;
     private int levelDataIdLevel;
     private SharedPreferences prefs;
     private boolean disableAdds;

     private long time;

     {

          // The instance initializer gives both lists empty values, so the adapter always receives
          // non-null lists even before any data is loaded.
          items = new ArrayList<Item>();
          states = new ArrayList<ItemState>();
     }

     @Override
     protected void onCreate(Bundle savedInstanceState)
     {

          super.onCreate(savedInstanceState);
          prefs = getSharedPreferences((String) null, MODE_PRIVATE);
          // The ad flag is read once per creation, so a change made on another screen takes effect
          // only when this activity is created again.
          disableAdds = prefs.getBoolean(DISABLE_ADDS, false);

          laLigaApplicacion = (LaLigaApplicacion) getApplication();

          setContentView(R.layout.group_activity);

          grid = (GridView) findViewById(R.id.grid);

          final Bundle extras = getIntent().getExtras();
          // Without extras, idLevel and levelDataIdLevel stay 0 and nameLevel stays null, so items
          // for level 0 are requested.
          if (extras != null)
          {
               idLevel = extras.getInt(LEVEL_ID);
               nameLevel = extras.getString(LEVEL_NAME);
               // This value is not used here; it is only passed on to ItemActivity.
               levelDataIdLevel = extras.getInt("levelDataIdLevel");
          }

          coinsTx = (TextView) findViewById(R.id.coinsTx);
          coinsTx.setOnClickListener(this);

          nameLevelTx = (TextView) findViewById(R.id.nameLevel);
          nameLevelTx.setText(nameLevel);

          gameDataHelper = QuizGameDataHelper.getInstance(this);
          gameDb = gameDataHelper.getReadableDatabase();

          resultHelper = QuizGameResultDataHelper.getInstance(this);
          resultDb = resultHelper.getWritableDatabase();

          // Reuse the items cached in the application when they belong to this level
          if (laLigaApplicacion.getLevelItems() == null)
          {
               items = gameDataHelper.getLevelItems(idLevel, gameDb);
               laLigaApplicacion.setItems(items);
          }
          else
          {
               // The cache holds one level at a time, and its first item's level id decides the
               // match. For example, cached items of level 3 while opening level 5 cause level 5
               // to be read and stored in place of them.
               if (laLigaApplicacion.getLevelItems().get(0).getLevelID() == idLevel)
               {
                    items = laLigaApplicacion.getLevelItems();
               }
               else
               {
                    items = gameDataHelper.getLevelItems(idLevel, gameDb);
                    laLigaApplicacion.setItems(items);
               }
          }

     }

     @Override
     protected void onResume()
     {
          super.onResume();

          initAd();
          // The adapter starts with whatever states holds, possibly an empty list, and receives
          // the real states later through setStatesItems.
          adapter = new LevelItemsAdapter(this, R.layout.group_item, items, states);

          // Cached states are only valid if they refer to the current items; an empty cache, left
          // by a pause before the first load ended, is loaded again.
          if (laLigaApplicacion.getItemsStates() == null || laLigaApplicacion.getItemsStates().isEmpty())
          {

               loadItemsStates();

          }
          else
          {
               // Only the first cached state is checked: if its item id is among the cached item
               // ids, all cached states are taken to belong to the current items.
               if (laLigaApplicacion.getItemsIds().contains(laLigaApplicacion.getItemsStates().get(0).getItemId()))
               {
                    states = laLigaApplicacion.getItemsStates();
                    adapter.setStatesItems(states);
                    adapter.notifyDataSetChanged();
               }
               else
               {
                    loadItemsStates();
               }
          }

          grid.setAdapter(adapter);
          // The coin count is read on every resume, so a change made on another screen shows on
          // return.
          coinsTx.setText(String.valueOf(resultHelper.getUserCoins(this, resultDb)));
          // An alpha of 245 out of 255 leaves the coin background almost opaque.
          coinsTx.getBackground().setAlpha(245);

     }

     private void loadItemsStates()
     {
          new ProgressDialogAsyncTask<Void, Boolean>(this, true, null, false)
          {
               @Override
               protected Boolean doInBackground(Void... voids)
               {
                    try
                    {
                         // The states are assigned on the background thread and read in
                         // onPostExecute on the main thread, after the query has finished.
                         states = resultHelper.getItemsStateFromItems(items, resultDb);
                         laLigaApplicacion.setItemsStates(states);
                    }
                    catch (Exception e)
                    {
                         // On failure, states keeps its previous list, which onPostExecute still
                         // hands to the adapter.
                         e.printStackTrace();
                         return false;
                    }
                    return disableAdds;
               }

               @Override
               protected void onPostExecute(Boolean s)
               {
                    dismissDialog();
                    adapter.setStatesItems(states);
                    adapter.notifyDataSetChanged();
               }

          }.execute();
     }

     @Override
     protected void onPause()
     {
          super.onPause();
          gameDb.close();
          resultDb.close();
          // Storing the lists in the application lets the next onCreate and onResume skip the
          // database queries when the level matches.
          laLigaApplicacion.setItems(items);
          laLigaApplicacion.setItemsStates(states);
     }

     protected void initAd()
     {
          if (!disableAdds)
          {
               final AdView adView = (AdView) this.findViewById(R.id.adView);
               final AdRequest adRequest = new AdRequest();
               adView.loadAd(adRequest);
               adView.setAdListener(this);
          }
     }

     @Override
     public void onQuizItemClick(final View v)
     {
          // The clicked view's tag must hold an Item. Its item and level ids, plus
          // levelDataIdLevel, are passed to ItemActivity.
          final Item quizItem = (Item) v.getTag();
          final int idItem = quizItem.getItemId();
          final int levelId = quizItem.getLevelID();
          final Intent i = new Intent(this, ItemActivity.class);
          i.putExtra("itemID", idItem);
          i.putExtra("levelID", levelId);
          i.putExtra("levelDataIdLevel", levelDataIdLevel);
          startActivity(i);
     }

     @Override
     public void onClick(final View v)
     {
          final Intent i;
          switch (v.getId())
          {
               // coinsTx is the only view that registers this listener in this class.
               case R.id.coinsTx:
                    i = new Intent(this, HintsActivity.class);
                    startActivity(i);
                    break;
          }
     }

     /**
      * The ad callbacks need no handling, so the banner works without reacting to its events.
      */
     @Override
     public void onDismissScreen(final Ad arg0) {}

     @Override
     public void onFailedToReceiveAd(final Ad arg0, final AdRequest.ErrorCode arg1) {}

     @Override
     public void onLeaveApplication(final Ad arg0) {}

     @Override
     public void onPresentScreen(final Ad arg0) {}

     @Override
     public void onReceiveAd(final Ad arg0) {}

}
