/*
 * Facebook leaderboard screen. Each onResume reopens the result database to show the coin count,
 * shows a spinner and sends an asynchronous Graph request for the app's scores. The callback reads
 * each entry's score, name and id, builds a profile picture URL and adds the user to the list and
 * the id-keyed map unless that id is already there. refreshList then rebuilds the adapter and
 * hides the spinner. Tapping the coin counter opens the hint shop, and onPause closes the database
 * that onResume opened.
 */
package com.drarefen.laligaquiz.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.adapters.LazyAdapter;
import com.drarefen.laligaquiz.beans.UserFacebook;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;
import com.drarefen.laligaquiz.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookClasification extends Activity implements OnClickListener{

	private SQLiteDatabase resultDb;
	private QuizGameResultDataHelper resultHelper;
	private TextView coinsTx;
	private ListView lista;
	/**
	 * The list keeps display order, and the map keyed by Facebook id stops a user from being added
	 * twice; both live as long as the activity, so repeated onResume requests add only new users.
	 */
	private ArrayList<UserFacebook> usersFacebook;
	private HashMap<String, UserFacebook>usersFacebookMap;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_clasification);
	
		coinsTx = (TextView)findViewById(R.id.coinsTx);
		coinsTx.setOnClickListener(this);
		
		progressBar = (ProgressBar) findViewById(R.id.progressbarFacebook);
		
		// permitAll lifts the StrictMode checks for this thread, so disk or network work on the
		// main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy); 	
		lista = (ListView)findViewById(R.id.lvUsers);
		
		//Estructuras donde se almacenaran los amigos de facebook
		usersFacebook = new ArrayList<UserFacebook>();
		usersFacebookMap = new HashMap<String, UserFacebook>();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		//Recogida de datos necesarios para mostrar la clasificacion de facebook
		resultHelper = QuizGameResultDataHelper.getInstance(this);
		resultDb = resultHelper.getReadableDatabase();
		
		coinsTx.setText(String.valueOf(resultHelper.getUserCoins(this, resultDb)));
		coinsTx.getBackground().setAlpha(200);	
		progressBar.setVisibility(View.VISIBLE);
 	
		//Generacion de la peticion a facebook
	 	Request getClasification = new Request(Session.getActiveSession(),
	 			getString(R.string.app_id) + "/scores", null, HttpMethod.GET, new Request.Callback() {

						//Un cop recibido el json se parsea y se rellenan los datos
	 					//acto seguido se refresca la lista
	     				public void onCompleted(Response response) {
							try {
								JSONObject innerJSONObject = response.getGraphObject().getInnerJSONObject();
								JSONArray jsonArray = innerJSONObject.getJSONArray("data");
								
								// Example: an entry with user id 42 and score "80" adds one
								// UserFacebook whose picture URL ends in 42/picture with width and
								// height 200; a second entry with id 42 is skipped.
								for(int i=0;i<jsonArray.length();i++){
									JSONObject user = (JSONObject)jsonArray.get(i);
									//Recogida de datos
									String score = user.getString("score");
									String name = user.getJSONObject("user").getString("name");
									String id = user.getJSONObject("user").getString("id");
									
									String url = "https://graph.facebook.com/"+id+"/picture?width=200&height=200";
													
									//Se evita duplicar los datos
									if(!usersFacebookMap.containsKey(id)){
										UserFacebook userFacebook = new UserFacebook(url,name,score);
										usersFacebookMap.put(id, userFacebook);
										usersFacebook.add(userFacebook);
									}

							}

								refreshList();
								
							}catch (JSONException e) {
								e.printStackTrace();
								// Shows what was read, stops the spinner and tells of the failure.
								refreshList();
								Utils.shortToast(FacebookClasification.this, R.string.error);
							}

						}
					});
		Request.executeBatchAsync(getClasification);
	}
	
	/**
	 * Sets a new adapter over the same list each time, which redraws every row; hiding the spinner
	 * marks the load as finished.
	 */
	private void refreshList() {
		//Generacion del adapter
		LazyAdapter listViewAdapter = new LazyAdapter(this, usersFacebook);
		//Refresco de la lista
		lista.setAdapter(listViewAdapter);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume fetches the database again.
		resultDb.close();
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		
		super.onPanelClosed(featureId, menu);
		resultDb.close();
	}
	
	@Override
	public void onClick(View view) {
		//Click en la vista para ir a comprar nuevas pistas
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
	    public void onDestroy(){
	    	
	        // Detaching the adapter before destruction stops the list from holding on to it and
	        // its rows.
	        lista.setAdapter(null);
	        
	        super.onDestroy();
	    }
	
}
