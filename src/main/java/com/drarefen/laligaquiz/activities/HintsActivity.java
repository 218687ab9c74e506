/*
 * Runs a shop screen of eleven tiles: two free social-sharing offers and nine Google Play in-app
 * products, one removing ads and eight selling coin packs. onCreate maps each product id to its
 * coin amount and fills the tiles with prices from string resources. It then sets up billing and
 * queries the inventory, so store prices replace the resource prices once they arrive. Taps are
 * dispatched by view tag in onClick to a Facebook post, a tweet or a purchase flow. A coin
 * purchase goes through an inventory query and a consume call, and only then adds coins to the
 * database and refreshes the counter. Flags for ad removal and the one-time social rewards live in
 * preferences opened with a null name, and the database handle is opened in onResume and closed in
 * onPause.
 */
package com.drarefen.laligaquiz.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;
import com.drarefen.laligaquiz.inappbilling.IabHelper;
import com.drarefen.laligaquiz.inappbilling.IabResult;
import com.drarefen.laligaquiz.inappbilling.Inventory;
import com.drarefen.laligaquiz.inappbilling.Purchase;
import com.drarefen.laligaquiz.social.facebook.FacebookActivityController;
import com.drarefen.laligaquiz.social.twitter.TwitterClient;
import com.drarefen.laligaquiz.utils.Utils;
import com.drarefen.laligaquiz.views.HintsView;

import java.util.Arrays;
import java.util.HashMap;

public class HintsActivity extends Activity implements View.OnClickListener{
	
	//SKUS ANDROID
	static final String ITEM_SKU = "android.test.purchased";
	static final String ITEM_COINS_600prueba = "com.drarefen.ligaquiz.coins600prueba";
    
    /**
     * Product that is never consumed: buying it only sets the DISABLE_ADDS preference, it adds no
     * coins.
     */
    static final String ITEM_NO_ADS = "com.drarefen.ligaquiz.noads";
	static final String ITEM_COINS_300 = "com.drarefen.ligaquiz.coins300";
	static final String ITEM_COINS_600 = "com.drarefen.ligaquiz.coins600";
	static final String ITEM_COINS_1000 = "com.drarefen.ligaquiz.coins1000";
	static final String ITEM_COINS_1800 = "com.drarefen.ligaquiz.coins1800";
	static final String ITEM_COINS_3600 = "com.drarefen.ligaquiz.coins3600";
	static final String ITEM_COINS_9000 = "com.drarefen.ligaquiz.coins9000";
	static final String ITEM_COINS_18000 = "com.drarefen.ligaquiz.coins18000";
	static final String ITEM_COINS_36000 = "com.drarefen.ligaquiz.coins36000";
	
	//Constantes de las monedas a añadir al pagar por productos juegos
	public final int TEN_HINTS = 10;
	/**
	 * Zero coins for the ad-removal product, so the purchases map still gets an entry for every id
	 * in itemsPackage.
	 */
	public final int HINTS_NO_ADS = 0;
	public final int HINTS_300 = 300;
	public final int HINTS_600 = 600;
	public final int HINTS_1000 = 1000;
	public final int HINTS_1800 = 1800;
	public final int HINTS_3600 = 3600;
	public final int HINTS_9000 = 9000;
	public final int HINTS_18000 = 18000;
	public final int HINTS_36000 = 36000;
	/**
	 * Coins granted the first time a Facebook or Twitter post succeeds; the published flags stop
	 * any later post from adding more.
	 */
	public final int HINTS_SOCIAL = 50;
	
	
	
	//Base64 id de Google Play Store
	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	// The helper object
	IabHelper mHelper;

	/**
	 * Tag for the billing setup log lines.
	 */
	private static final String TAG = "com.drarefen.ligaquiz.inappbilling";
	
	/**
	 * Only assigned in onResume, so the social and billing callbacks that use it rely on the
	 * activity having resumed at least once.
	 */
	private QuizGameResultDataHelper gameResultHelper;

	HintsView hintUna;
	HintsView hintDos;
	HintsView hintTres;
	HintsView hintCuatro;
	HintsView hintCinco;
	HintsView hintSeis;
	HintsView hintSiete;
	HintsView hintOcho;
	HintsView hintNueve;
	HintsView hintDiez;
	HintsView hintOnce;
	
	
	//Paquete de productos de los juegos
	String[] itemsPackage = {ITEM_COINS_300, ITEM_COINS_600, ITEM_COINS_1000, ITEM_COINS_1800, ITEM_COINS_3600, ITEM_COINS_9000, ITEM_COINS_18000, ITEM_COINS_36000, ITEM_NO_ADS};
	//Paquete de hints de los juegos
	int[] itemsHints = {HINTS_300, HINTS_600, HINTS_1000, HINTS_1800, HINTS_3600, HINTS_9000, HINTS_18000, HINTS_36000, HINTS_NO_ADS};
	
	/**
	 * Built by index from itemsPackage and itemsHints, so both arrays must keep the same length
	 * and order; for example, index 3 pairs coins1800 with 1800.
	 */
	private HashMap<String, Integer> purchases;

	/**
	 * Readable handle reopened in every onResume and closed in onPause; every coin read and write
	 * is given this handle.
	 */
	private SQLiteDatabase resultDb;
	private QuizGameResultDataHelper resultHelper;
	/**
	 * Stays null until an inventory query succeeds; initHints checks this to fall back to the
	 * resource prices. Entries follow itemsPackage order, so index 8 is the ad-removal price.
	 */
	String [] prices;
	TextView coinsTx;
	
	//Claves de preferencias
	public final String DISABLE_ADDS = "disable_adds";
	/**
	 * Set once a tweet has been rewarded; it gates the one-time coins and switches the second
	 * tile's text.
	 */
	public final String TWITTER_PUBLISHED = "twitter_published";
	/**
	 * Set once a Facebook post has been rewarded; it plays the same role for the first tile.
	 */
	public final String FACEBOOK_PUBLISHED = "facebook_published";
	private TwitterClient twitterClient;
	private FacebookActivityController controllerFacebook;
	/**
	 * Chooses sendTweet over the web-intent path in onClick; nothing in the shown code changes it.
	 */
	private boolean isOauth = true;
	private SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Contiene todos los productos a comprar en los Juegos
		setContentView(R.layout.hints_activity);
		
		//Inicializo el mapa de produtos con sus monedas
		purchases = new HashMap<String, Integer>();
		// Pairs each product id with the coin amount at the same index.
		for (int i = 0; i < itemsPackage.length; i++) {
			purchases.put(itemsPackage[i], itemsHints[i]);
		}
		// Views must be looked up before initHintsDefault calls init on them; the resource prices
		// show until the store answers.
		initFindElements();
		initHintsDefault();
		
		coinsTx = (TextView) findViewById(R.id.coinsTx);
	

		// Purchases and inventory queries through the helper only work after startSetup reports
		// success.
		mHelper = new IabHelper(HintsActivity.this, base64EncodedPublicKey);
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "In-app Billing setup failed: " + result);
				} else {
					// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
					Log.d(TAG, "In-app Billing is set up OK");
					// Passing true with the product list asks for product details, which is what
					// lets the inventory listener read each price.
					mHelper.queryInventoryAsync(true, Arrays.asList(itemsPackage), mGotInventoryListener);
				}
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// On failure nothing changes and the resource prices stay. On success it reads the
		// localized price of every product, restores the ad-removal flag if the account already
		// owns that product, then redraws the tiles.
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			
			if (result.isFailure()) {
			}
			else {
				prices = new String [itemsPackage.length];
				
			    for (int i = 0; i < itemsPackage.length; i++) {
		    		// prices[i] lines up with itemsPackage[i]; the details are read for every id
		    		// in the list.
		    		prices[i] = inv.getSkuDetails(itemsPackage[i]).getPrice();
			    }
			    
			    // An ad-removal purchase already owned by the account is copied into the local
			    // flag.
			    if (inv.getPurchase(ITEM_NO_ADS) != null) {
			    	noConsumeItem();
			    }
			    
				initHints();
			    
			}
		}
	};
	private void initFindElements() {
		
		hintUna = (HintsView) findViewById(R.id.hintUna);
		hintDos = (HintsView) findViewById(R.id.hintDos);
		hintTres = (HintsView) findViewById(R.id.hintTres);
		hintCuatro = (HintsView) findViewById(R.id.hintCuatro);
		hintCinco = (HintsView) findViewById(R.id.hintCinco);
		hintSeis = (HintsView) findViewById(R.id.hintSeis);
		hintSiete = (HintsView) findViewById(R.id.hintSiete);
		hintOcho = (HintsView) findViewById(R.id.hintOcho);
		hintNueve = (HintsView) findViewById(R.id.hintNueve);
		hintDiez = (HintsView) findViewById(R.id.hintDiez);
		hintOnce = (HintsView) findViewById(R.id.hintOnce);
		
		
	}
	
	/**
	 * The first two tiles are always free; each shows a different text once its post has been
	 * rewarded. The third tile shows the purchased text instead of a price once the ad flag is
	 * set.
	 */
	private void initHintsDefault(){
		
		if(facebookCoinsShared()){
			hintUna.init(R.string.compartir_facebook, getString(R.string.free), R.drawable.facebook_share, HintsActivity.this);
		}else{
			hintUna.init(R.string.descriptionHint1, getString(R.string.free), R.drawable.facebook_share, HintsActivity.this);
		}
		if(twitterCoinsShared()){
			hintDos.init(R.string.compartir_twitter, getString(R.string.free), R.drawable.twiter_share, HintsActivity.this);
		}else{
			hintDos.init(R.string.descriptionHint2, getString(R.string.free), R.drawable.twiter_share, HintsActivity.this);
		}
		if(noAdsPurchased()){
			hintTres.init(R.string.descriptionHint3, getString(R.string.purchased), R.drawable.no_ads, HintsActivity.this);
		}else{
			hintTres.init(R.string.descriptionHint3, getString(R.string.priceHint3), R.drawable.no_ads, HintsActivity.this);
		}
		hintCuatro.init(R.string.descriptionHint4, getString(R.string.priceHint4), R.drawable.coins300, HintsActivity.this);
		hintCinco.init(R.string.descriptionHint5, getString(R.string.priceHint5), R.drawable.coins600, HintsActivity.this);
		hintSeis.init(R.string.descriptionHint6, getString(R.string.priceHint6), R.drawable.coins1000, HintsActivity.this);
		hintSiete.init(R.string.descriptionHint7, getString(R.string.priceHint7), R.drawable.coins1800, HintsActivity.this);
		hintOcho.init(R.string.descriptionHint8, getString(R.string.priceHint8), R.drawable.coins36000, HintsActivity.this);
		hintNueve.init(R.string.descriptionHint9, getString(R.string.priceHint9), R.drawable.coins9000, HintsActivity.this);
		hintDiez.init(R.string.descriptionHint10, getString(R.string.priceHint10), R.drawable.coins18000, HintsActivity.this);
		hintOnce.init(R.string.descriptionHint11, getString(R.string.priceHint11), R.drawable.coins36000, HintsActivity.this);
	}
	
	/**
	 * Same layout as initHintsDefault but with store prices: hintTres takes prices[8] and
	 * hintCuatro through hintOnce take prices[0] through prices[7]. It is called again after
	 * social rewards and purchase restores to refresh the tile texts.
	 */
	private void initHints(){
		// Without billing the store's prices never came: the string prices stay.
		if(prices == null){
			initHintsDefault();
			return;
		}
		if(facebookCoinsShared()){
			hintUna.init(R.string.compartir_facebook, getString(R.string.free), R.drawable.facebook_share, HintsActivity.this);
		}else{
			hintUna.init(R.string.descriptionHint1, getString(R.string.free), R.drawable.facebook_share, HintsActivity.this);
		}
		if(twitterCoinsShared()){
			hintDos.init(R.string.compartir_twitter, getString(R.string.free), R.drawable.twiter_share, HintsActivity.this);
		}else{
			hintDos.init(R.string.descriptionHint2, getString(R.string.free), R.drawable.twiter_share, HintsActivity.this);
		}
		if(noAdsPurchased()){
			hintTres.init(R.string.descriptionHint3, getString(R.string.purchased), R.drawable.no_ads, HintsActivity.this);
		}else{
			hintTres.init(R.string.descriptionHint3, prices[8], R.drawable.no_ads, HintsActivity.this);
		}
		hintCuatro.init(R.string.descriptionHint4, prices[0], R.drawable.coins300, HintsActivity.this);
		hintCinco.init(R.string.descriptionHint5, prices[1], R.drawable.coins600, HintsActivity.this);
		hintSeis.init(R.string.descriptionHint6, prices[2], R.drawable.coins1000, HintsActivity.this);
		hintSiete.init(R.string.descriptionHint7, prices[3], R.drawable.coins1800, HintsActivity.this);
		hintOcho.init(R.string.descriptionHint8, prices[4], R.drawable.coins36000, HintsActivity.this);
		hintNueve.init(R.string.descriptionHint9, prices[5], R.drawable.coins9000, HintsActivity.this);
		hintDiez.init(R.string.descriptionHint10, prices[6], R.drawable.coins18000, HintsActivity.this);
		hintOnce.init(R.string.descriptionHint11, prices[7], R.drawable.coins36000, HintsActivity.this);
	}
	
	/**
	 * The three flag readers all default to false, so each flag counts as unset until it is
	 * written with commit.
	 */
	private boolean noAdsPurchased() {
		SharedPreferences prefs = getSharedPreferences((String) null, MODE_PRIVATE);
		
		return prefs.getBoolean(DISABLE_ADDS, false);
	}
	
	private boolean twitterCoinsShared() {
		SharedPreferences prefs = getSharedPreferences((String) null, MODE_PRIVATE);
		
		return prefs.getBoolean(TWITTER_PUBLISHED, false);
	}
	
	private boolean facebookCoinsShared() {
		SharedPreferences prefs = getSharedPreferences((String) null, MODE_PRIVATE);
		
		return prefs.getBoolean(FACEBOOK_PUBLISHED, false);
	}

	@Override
	public void onClick(View v) {
		try{
		// Expects the clicked view's tag to be an Integer equal to one of the tile ids; any
		// exception during dispatch, such as a failed cast or a billing call, ends in the generic
		// error toast.
		switch ((Integer)v.getTag()) {
			case R.id.hintUna://Publicar en Facebook
				
				Drawable d = getResources().getDrawable(R.drawable.icon_top);

				// Assumes the resource decodes to a BitmapDrawable; any other drawable type throws
				// and is caught below.
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				
				controllerFacebook = new FacebookActivityController(HintsActivity.this, R.string.texto_publicar, bitmap) { //Componer Mensaje Facebook
	
					@Override
					public void onPublishSuccess() {
						Utils.shortToast(HintsActivity.this, R.string.facebook_post_published);
					
						prefs = getSharedPreferences((String) null, MODE_PRIVATE);
						// Coins are added only while the flag is unset, and the flag is written
						// right after, so repeated successful posts reward 50 coins once.
						if(!prefs.getBoolean(FACEBOOK_PUBLISHED, false)){
						gameResultHelper.increaseUserCoins(HINTS_SOCIAL, HintsActivity.this, resultDb);
						}
						prefs.edit().putBoolean(FACEBOOK_PUBLISHED, true).commit();
						// Reads the total back from the database rather than adding locally, then
						// redraws so the first tile switches text.
						coinsTx.setText(String.valueOf(gameResultHelper.getUserCoins(HintsActivity.this, resultDb)));
						initHints();
					}
	
					@Override
					public void onPublishError() {
						Utils.shortToast(HintsActivity.this, R.string.facebook_post_publishing_failed);
					}
				};
				// The start-of-publishing hook does nothing here.
				controllerFacebook.setPublishListener(new FacebookActivityController.PublishListener() {
					
					@Override
					public void onStartedPublishing() {
					
						
					}
				});
				break;
			case R.id.hintDos://Publicar en Twitter
				
				twitterClient = new TwitterClient(HintsActivity.this,
						"YOUR_TWITTER_CONSUMER_KEY",
						"YOUR_TWITTER_CONSUMER_SECRET",
						getString(R.string.twitter_post_published),
						getString(R.string.twitter_post_publishing_failed)) {
					
					@Override
					public void onTweetSent(boolean success) {
						Utils.longToast(HintsActivity.this, success ? getString(R.string.twitter_post_published)
								: getString(R.string.twitter_post_publishing_failed));
						if (!success) return; // no tweet, no coins
						prefs = getSharedPreferences((String) null, MODE_PRIVATE);
						if(!prefs.getBoolean(TWITTER_PUBLISHED, false)){
							gameResultHelper.increaseUserCoins(HINTS_SOCIAL, HintsActivity.this, resultDb);
						}
						prefs.edit().putBoolean(TWITTER_PUBLISHED, true).commit();
						coinsTx.setText(String.valueOf(gameResultHelper.getUserCoins(HintsActivity.this, resultDb)));
						initHints();
						
					}
				};
		
				// The OAuth path posts directly; the other path passes a tweet-intent URL prefix
				// along with the text.
				if(isOauth){
				twitterClient.sendTweet(getString(R.string.texto_publicar));
				}else{
					twitterClient.sendTweetNoOAuth("https://twitter.com/intent/tweet?text=", getString(R.string.texto_publicar));
				}
				break;
			case R.id.hintTres:
				// Each product has its own request code from 10001 to 10009, but all share one
				// listener, which tells them apart by SKU.
				mHelper.launchPurchaseFlow(HintsActivity.this, ITEM_NO_ADS, 10001, mPurchaseFinishedListener, "");
				break;
			case R.id.hintCuatro:
				mHelper.launchPurchaseFlow(HintsActivity.this, ITEM_COINS_300, 10002, mPurchaseFinishedListener, "");
				break;
			case R.id.hintCinco:
				mHelper.launchPurchaseFlow(HintsActivity.this, ITEM_COINS_600, 10003, mPurchaseFinishedListener, "");
				break;
			case R.id.hintSeis:
				mHelper.launchPurchaseFlow(HintsActivity.this, ITEM_COINS_1000, 10004, mPurchaseFinishedListener, "");
				break;
			case R.id.hintSiete:
				mHelper.launchPurchaseFlow(HintsActivity.this, ITEM_COINS_1800, 10005, mPurchaseFinishedListener, "");
				break;
			case R.id.hintOcho:
				mHelper.launchPurchaseFlow(HintsActivity.this, ITEM_COINS_3600, 10006, mPurchaseFinishedListener, "");
				break;
			case R.id.hintNueve:
				mHelper.launchPurchaseFlow(HintsActivity.this, ITEM_COINS_9000, 10007, mPurchaseFinishedListener, "");
				break;
			case R.id.hintDiez:
				mHelper.launchPurchaseFlow(HintsActivity.this, ITEM_COINS_18000, 10008, mPurchaseFinishedListener, "");
				break;
			case R.id.hintOnce:
				mHelper.launchPurchaseFlow(HintsActivity.this, ITEM_COINS_36000, 10009, mPurchaseFinishedListener, "");
				break;
			default:
				
				break;
		}
		}catch (Exception e){
			Utils.shortToast(this, R.string.error);

		}
		
	}
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		
		// A failure with response 7 redraws, shows the restored toast and rebuilds the helper; any
		// other failure shows the purchase error. On success the ad-removal product only sets its
		// flag, and every coin pack goes on to consumption.
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				// 7: item already owned, restore it from the inventory
				if (result.getResponse() == 7) {
					initHints();
					Toast.makeText(HintsActivity.this, HintsActivity.this.getString(R.string.compra_restaurada),
							Toast.LENGTH_SHORT).show();
					// Rebuilding the helper triggers a fresh inventory query, whose listener can
					// then set the ad flag and reload prices.
					resetPurchasesHelper();
				} else {
					Toast.makeText(HintsActivity.this, HintsActivity.this.getString(R.string.error_compra),
							Toast.LENGTH_SHORT).show();
				}
			} else if (purchase.getSku().equals(ITEM_NO_ADS)) {
				noConsumeItem();
			} else {
				consumeItem(purchase.getSku());
			}
			
		}
		
	};

	// Callback for when a purchase is finished
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
			
			// Only reached when the billing helper did not claim the result; the Facebook
			// controller gets it so its login or share flow can finish.
			controllerFacebook.onActivityResult(requestCode, resultCode, data);
		}
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// dispose can throw IllegalArgumentException, which is caught and reported with a toast;
		// the field is nulled afterwards either way.
		if (mHelper != null) {
			try {
				mHelper.dispose();
			} catch (IllegalArgumentException ex) {
				Utils.shortToast(this, R.string.error_google_play);
				ex.printStackTrace();
			} finally {
			}
		}
		mHelper = null;
	}

	/**
	 * Disposes the current helper and repeats the onCreate setup, ending in the same inventory
	 * listener.
	 */
	private void resetPurchasesHelper() {
		mHelper.dispose();
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "In-app Billing setup failed: " + result);
				} else {
					// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
					Log.d(TAG, "In-app Billing is set up OK");
					mHelper.queryInventoryAsync(true, Arrays.asList(itemsPackage), mGotInventoryListener);
				}
			}
		});
	}
	
	/**
	 * Persists the ad-removal flag only; it grants no coins and does not redraw the tiles.
	 */
	private void noConsumeItem() {
		prefs = getSharedPreferences((String) null, MODE_PRIVATE);
		prefs.edit().putBoolean(DISABLE_ADDS, true).commit();
	}
	
	/**
	 * Stores the SKU in a field because the async inventory and consume callbacks receive no SKU
	 * of their own; each call overwrites the previous one.
	 */
	public void consumeItem(String sku) {
		skuPurchased = sku;
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}
	
	private String skuPurchased;
	
	
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				Toast.makeText(
						HintsActivity.this, 
						HintsActivity.this.getString(R.string.error_compra), 
						Toast.LENGTH_SHORT).show();
			} else {
				// Fetches the purchase record for the stored SKU so it can be consumed and bought
				// again.
				Purchase purchaseUsed = inventory.getPurchase(skuPurchased);
				mHelper.consumeAsync(purchaseUsed, mConsumeFinishedListener);
			}
		}
	};
	
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {
				
				// The amount comes from the purchases map; for example, coins9000 adds 9000 coins
				// before the counter is reread.
				gameResultHelper.increaseUserCoins(purchases.get(skuPurchased), HintsActivity.this, resultDb);

				coinsTx.setText(String.valueOf(gameResultHelper.getUserCoins(HintsActivity.this, resultDb)));
			
			}else {
				Toast.makeText(HintsActivity.this, HintsActivity.this.getString(R.string.error_compra), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both helper fields get the same singleton, and the database handle is reopened here
		// because onPause closed it.
		gameResultHelper = QuizGameResultDataHelper.getInstance(this);
		resultHelper = QuizGameResultDataHelper.getInstance(this);
		resultDb = resultHelper.getReadableDatabase();
		coinsTx.setText(String.valueOf(gameResultHelper.getUserCoins(this, resultDb)));
		// Nearly opaque background: 245 out of 255.
		coinsTx.getBackground().setAlpha(245);
		// The Twitter client exists only after the Twitter tile was tapped; resume is forwarded so
		// it can continue its flow.
		if(twitterClient != null){
			twitterClient.onActivityResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closed on every pause and reopened by onResume.
		resultDb.close();
	}
}
