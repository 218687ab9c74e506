/*
 * Settings screen with a single click handler that switches on the view id. It toggles the sound,
 * vibration and dialog preferences, opens the statistics, help, info and store pages, and runs the
 * progress reset. Each toggle keeps its current state as the string "true" or "false" in the
 * button's tag and mirrors it in SharedPreferences, which initMediaButtons reads at start to show
 * any off state. Resetting takes two clicks: showResetDialog stores the dialog, and its accept
 * button resets the result database, rebuilds level data, empties the application's cached lists,
 * posts the score to Facebook and shows a confirmation toast.
 */
package com.drarefen.laligaquiz.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.app.LaLigaApplicacion;
import com.drarefen.laligaquiz.db.QuizGameDataHelper;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;
import com.drarefen.laligaquiz.misc.CustomFragmentDialogFactory;
import com.drarefen.laligaquiz.views.CustomFragmentDialogInformation;
import com.drarefen.laligaquiz.views.CustomFragmentDialogTwoOptionOneString;

public class ConfigActivity extends FragmentActivity implements OnClickListener{
	
	public static final String URL_RATE = "https://play.google.com/store/apps/details?id=com.drarefen.laligaquiz";
	public static final String URL_LIKE_FACEBOOK = "http://www.as.com";
	public static final String URL_MORE_APPS = "https://play.google.com/store/apps/developer?id=Marta+Ruiz+Soler";
	
	/**
	 * Keys of the boolean preferences toggled here; each reads as true when it has never been
	 * stored.
	 */
	public static final String SOUND = "sound";
	public static final String VIBRATION = "vibration";
	public static final String DIALOGS = "dialogs";
	public static final String SETTINGS ="settings";
	
	/**
	 * Opened in onCreate before initMediaButtons reads it; every toggle writes through it with
	 * commit, which stores the value synchronously before the click handler returns.
	 */
	private SharedPreferences prefs;
	
	private  Button staticsButton;
	private  Button soundButton;
	private  Button vibrationButton;
	private  Button rateButton; 
	private  Button moreAppsButton;
	private  Button resetGameButton;
	private  Button dialogosButton;
	private  Button ayudaButton;
	private  Button informacionButton;
	
	/**
	 * Set by showResetDialog; the cancel and accept cases in onClick dismiss it, so they rely on
	 * the dialog having been shown first.
	 */
	private CustomFragmentDialogTwoOptionOneString dialogReset;
	private CustomFragmentDialogInformation dialogResetDone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Inicializacion de las sharedpreferences
		prefs = getSharedPreferences((String) null, Context.MODE_PRIVATE);
		setContentView(R.layout.config_activity);
		
		//Se recogen los botones y se añaden los event listenrs por programa
		staticsButton = (Button) findViewById(R.id.estadisticasButton);
		// Every button uses this activity as its listener, so all clicks arrive at the one onClick
		// below.
		staticsButton.setOnClickListener(this);
		
		soundButton = (Button) findViewById(R.id.soundsButton);
		soundButton.setOnClickListener(this);
		
		vibrationButton = (Button) findViewById(R.id.vibrationButton);
		vibrationButton.setOnClickListener(this);
		
		rateButton = (Button) findViewById(R.id.rateButton);
		rateButton.setOnClickListener(this);
		
		moreAppsButton = (Button) findViewById(R.id.moreAppsButton);
		moreAppsButton.setOnClickListener(this);
		
		resetGameButton = (Button) findViewById(R.id.resetButton);
		resetGameButton.setOnClickListener(this);
		
		dialogosButton = (Button) findViewById(R.id.dialogosButton);
		dialogosButton.setOnClickListener(this);
		
		ayudaButton = (Button) findViewById(R.id.ayudaButton);
		ayudaButton.setOnClickListener(this);

		informacionButton = (Button) findViewById(R.id.informacionButton);
		informacionButton.setOnClickListener(this);
		
		//Cambio de los estados visuales de los botones de sound,wibration,dialogs
		initMediaButtons();
		
	}

	/*
	 * Cambia el texto y el tag de los botones de sonido, vibracion y dialogos
	 */
	private void initMediaButtons() {
		//soundButtons
		boolean sound = prefs.getBoolean(SOUND, true);
		// Only the off state is applied; when a preference is on, the button keeps the text and
		// tag the layout gave it. Example: SOUND stored as false gives the tag "false" and the off
		// label, so the next tap turns sound on.
		if(!sound){
			soundButton.setTag("false");
			soundButton.setText(R.string.config_soundOff);
		}
		boolean vibration = prefs.getBoolean(VIBRATION, true);
		if(!vibration){
			vibrationButton.setTag("false");
			vibrationButton.setText(R.string.config_vibrationOff);
		}
		
		boolean dialogs = prefs.getBoolean(DIALOGS, true);
		if(!dialogs){
			dialogosButton.setTag("false");
			dialogosButton.setText(R.string.config_dialogosOff);
		}
		
		
	}

	@Override
	/*
	 * Los event listeners
	 * 	
	 */
	public void onClick(View v) {
		// The reset dialog's cancel and accept buttons also land here, because showResetDialog
		// passes this activity to the dialog factory.
		switch (v.getId()) {
		case R.id.estadisticasButton:{
			Intent i = new Intent(this, EstadisticasActivity.class);
			
			startActivity(i);
			break;
		}
		case R.id.soundsButton:{
			// Boolean.parseBoolean is true only for "true", ignoring case, so a null or any other
			// tag counts as off and the tap turns the sound on.
			boolean onOff = Boolean.parseBoolean((String) soundButton.getTag());
			if(onOff){
				//Cambios del sonido a OFF
				soundButton.setText(R.string.config_soundOff);
				soundButton.setTag("false");
				prefs.edit().putBoolean(SOUND, false).commit();
				
			}else {
				//Cambio del sonido a ON
				soundButton.setText(R.string.config_soundOn);
				soundButton.setTag("true");
				// Plays the default notification sound as a sample of the setting just enabled.
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
				if (r != null) { // getRingtone returns null when the sound cannot be played
					r.play();
				}
				prefs.edit().putBoolean(SOUND, true).commit();
			}
			break;
		}
		case R.id.vibrationButton:{
			
			boolean onOff = Boolean.parseBoolean((String) vibrationButton.getTag());
			
			if( onOff ){
				//Cambios de la vibracion a OFF
				vibrationButton.setText(R.string.config_vibrationOff);
				vibrationButton.setTag("false");
				prefs.edit().putBoolean(VIBRATION, false).commit();
				
			}else{
				//Cambio de la vibracion a ON
				vibrationButton.setText(R.string.config_vibrationOn);
				vibrationButton.setTag("true");
				Vibrator vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrates for 500 milliseconds so the user feels the setting that was just
				// switched on.
				vibrator.vibrate(500);
				prefs.edit().putBoolean(VIBRATION, true).commit();
			}
	
			break;
		}
		case R.id.dialogosButton:{
			
			boolean onOff = Boolean.parseBoolean((String) dialogosButton.getTag());
			
			if( onOff ){
				//Cambios de los dialogos a OFF
				dialogosButton.setText(R.string.config_dialogosOff);
				dialogosButton.setTag("false");
				prefs.edit().putBoolean(DIALOGS, false).commit();
			
				
			}else{
				//Cambio de los dialogos a ON
				dialogosButton.setText(R.string.config_dialogosOn);
				dialogosButton.setTag("true");
				prefs.edit().putBoolean(DIALOGS, true).commit();
			
			}
			
			break;
		}
		case R.id.ayudaButton:{
			Intent i = new Intent(this, AyudaActivity.class);
			startActivity(i);
			break;
		}
		case R.id.informacionButton:{
			Intent i = new Intent(this, InfoActivity.class);
			startActivity(i);
			break;
		}
		case R.id.rateButton:{
			// Opens the store page in whichever installed app handles ACTION_VIEW for this URL.
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(URL_RATE));
			startActivity(i);
			break;
		}
		case R.id.moreAppsButton:{
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(URL_MORE_APPS));
			startActivity(i);
			break;
		}
		case R.id.hintClueAceptar: {
			dialogResetDone.dismiss();
			break;
		}
		case R.id.resetButton:{
			showResetDialog();
			
			break;
		}
		case R.id.cancelOneString:{
			dialogReset.dismiss();
			break;
		}
		case R.id.aceptarOneString:{
			dialogReset.dismiss();
			// The steps run in order: reset the databases, rebuild level data, clear the cached
			// lists, post the score, then confirm.
			QuizGameResultDataHelper gameResultHelper= QuizGameResultDataHelper.getInstance(getApplicationContext());
			QuizGameDataHelper gameHelper = QuizGameDataHelper.getInstance(this);
			gameResultHelper.resetDb(gameHelper);
			// resetDb drops LevelData; rebuild it now, as the statistics button here reads it.
			gameResultHelper.transferLevelDataInfo(gameResultHelper.getWritableDatabase(), this);
			// Drops the item lists and states held by the application object so no pre-reset
			// values stay cached there.
			LaLigaApplicacion laLigaApplicacion =(LaLigaApplicacion)getApplicationContext(); 
			laLigaApplicacion.setItemsStates(null);
			laLigaApplicacion.setClueItemsStates(null);
			laLigaApplicacion.setItems(null);
			// The score is read after the reset, so Facebook receives the post-reset points.
			postScoreToFacebook(gameResultHelper);
			showResetConfirmation();
			
			break;
		}
		
		}

	}

	/**
	 * Keeps the dialog in dialogReset so the later cancel or accept click can dismiss it; this
	 * activity is passed to the factory to receive those clicks.
	 */
	public void showResetDialog(){
		
		FragmentManager fm = getSupportFragmentManager();
		String description = getResources().getString(R.string.resetDialogMessage);
		String titulo= getResources().getString(R.string.config_reset);
		dialogReset = CustomFragmentDialogFactory.getInstance().getResetDialog(description, titulo, this);
		dialogReset.show(fm,"reset");
		
		
		
	}
	
	
	public void showResetConfirmation(){
		Toast t = new Toast(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.fragment_clue_hint,null);
		// Reuses the hint layout inside a custom Toast but hides its accept button, because a
		// toast takes no taps; the reset message then shows centred for the short duration.
		view.findViewById(R.id.hintClueAceptar).setVisibility(View.GONE);
		 ((TextView) view.findViewById(R.id.hint))
		 		.setText
		 		(getResources().getString(R.string.resetDialogResetPerformed));
		
		t.setView(view);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.setDuration(Toast.LENGTH_SHORT);
		t.show();
		
		
	}

	/**
	 * Reads the user's points through a readable handle and closes that handle before sending. It
	 * then posts the points to me/scores under the active session. The request is asynchronous and
	 * its callback only logs the outcome, so the caller learns nothing of success or failure.
	 */
	static void postScoreToFacebook(QuizGameResultDataHelper gameResultHelper) {
		
		SQLiteDatabase db = gameResultHelper.getReadableDatabase();
		int score = gameResultHelper.getUserPoints(db);
		db.close();
		
		//Generacion de la publicacion de la puntuacion a facebook
		Bundle fbParams = new Bundle();
		// The score goes as a string parameter: 120 becomes "120".
		fbParams.putString("score", ""+score);
		Request postScoreRequest = new Request(Session.getActiveSession(),
				"me/scores", fbParams, HttpMethod.POST, new Request.Callback() {

					@Override
					public void onCompleted(Response response) {
						FacebookRequestError error = response.getError();
						if (error != null) {
							Log.e("ItemActivity", "Posting Score to Facebook failed: "+ error.getErrorMessage());
						} else {
							Log.i("ItemActivity", "Score posted successfully to Facebook");
						}

					}

				});
		// Returns at once; onCompleted runs later when the response arrives.
		Request.executeBatchAsync(postScoreRequest);
	}
}
