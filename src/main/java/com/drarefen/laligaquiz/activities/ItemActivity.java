/*
 * Lets the player answer the items of one level: browse them in a cover flow, check typed answers
 * and buy clues with coins. onCreate reads the item, level and level-data ids from the intent,
 * opens both database helpers and shows the chosen item. Each selection change re-runs showItem,
 * which loads the item's clue states (cached in the application object) and rebuilds the clue
 * buttons. checkAnswer stores the item's new state and score, refreshes the shared item states and
 * the level's LevelData, then marks levels completed or unlocked before giving feedback. Dialog
 * buttons come back through this activity's onClick.
 */
package com.drarefen.laligaquiz.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.adapters.PlayersFlowAdapter;
import com.drarefen.laligaquiz.app.LaLigaApplicacion;
import com.drarefen.laligaquiz.beans.ClueItemsStates;
import com.drarefen.laligaquiz.beans.ClueState;
import com.drarefen.laligaquiz.beans.ClueType;
import com.drarefen.laligaquiz.beans.Item;
import com.drarefen.laligaquiz.beans.ItemClue;
import com.drarefen.laligaquiz.beans.ItemState;
import com.drarefen.laligaquiz.beans.LevelData;
import com.drarefen.laligaquiz.beans.LevelState;
import com.drarefen.laligaquiz.db.QuizGameDataHelper;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;
import com.drarefen.laligaquiz.utils.Utils;
import com.drarefen.laligaquiz.views.CustomFragmentDialogInformation;
import com.drarefen.laligaquiz.views.CustomFragmentDialogTwoOption;

import java.util.ArrayList;

/**
 * Item screen: the level's items in a cover flow, the answer field and the clues of the current item.
 */
public class ItemActivity extends FragmentActivity implements View.OnClickListener {

	private LaLigaApplicacion laLigaApplicacion;
	private QuizGameDataHelper gameDataHelper;
	private SQLiteDatabase gameDb;
	private QuizGameResultDataHelper resultHelper;
	private SQLiteDatabase resultDb;
	private SharedPreferences prefs;

	private TextView coinsTx;
	private EditText answerText;
	private Button checkButton;
	private LinearLayout cluesLayout;
	private PlayersFlowAdapter adapter;

	/**
	 * The level's items as held by the application; a cover flow position indexes this list and
	 * the adapter alike.
	 */
	private ArrayList<Item> items;
	/**
	 * Every clue type, read once in onCreate; paintClues makes one button per entry.
	 */
	private ArrayList<ClueType> clueTypes;
	/**
	 * Clue states and clue rows of the item on show, set by loadClues; the same object sits in the
	 * application's cache, so changes made to it persist across items.
	 */
	private ClueItemsStates clueItemsStates;
	/**
	 * The item on show; it changes whenever the cover flow selection changes.
	 */
	private int itemId;
	private int levelId;
	/**
	 * Key of the LevelData row that checkAnswer rewrites; it comes in its own intent extra, apart
	 * from levelId.
	 */
	private int levelDataIdLevel;

	private CustomFragmentDialogTwoOption dialogBuyClue;
	private CustomFragmentDialogInformation dialogInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_activity);
		prefs = getSharedPreferences((String) null, MODE_PRIVATE);
		laLigaApplicacion = (LaLigaApplicacion) getApplication();

		// Bundle.getInt gives 0 for an extra that is absent.
		Bundle extras = getIntent().getExtras();
		itemId = extras.getInt("itemID");
		levelId = extras.getInt("levelID");
		levelDataIdLevel = extras.getInt("levelDataIdLevel");

		coinsTx = (TextView) findViewById(R.id.coinsTx);
		coinsTx.setOnClickListener(this);
		answerText = (EditText) findViewById(R.id.answerText);
		checkButton = (Button) findViewById(R.id.checkButton);
		checkButton.setOnClickListener(this);
		cluesLayout = (LinearLayout) findViewById(R.id.cluesLayout);

		gameDataHelper = QuizGameDataHelper.getInstance(this);
		gameDb = gameDataHelper.getReadableDatabase();
		resultHelper = QuizGameResultDataHelper.getInstance(this);
		resultDb = resultHelper.getWritableDatabase();
		clueTypes = gameDataHelper.getClueTypes();

		items = laLigaApplicacion.getItems();
		adapter = new PlayersFlowAdapter(items, this, laLigaApplicacion.getItemsStates());
		FancyCoverFlow coverFlow = (FancyCoverFlow) findViewById(R.id.coverFlow);
		coverFlow.setAdapter(adapter);
		// Starts the flow on the item that was tapped to open this screen.
		coverFlow.setSelection(adapter.getItemPosition(itemId));
		coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				itemId = items.get(position).getItemId();
				showItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		showItem();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coins may have changed in the shop.
		coinsTx.setText(String.valueOf(resultHelper.getUserCoins(this, resultDb)));
		coinsTx.getBackground().setAlpha(245);
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameDb.close();
		resultDb.close();
	}

	/**
	 * Shows the current item: its stored answer when it was answered exactly, and its clues.
	 */
	private void showItem() {
		// The item's state is found through its position in the adapter, not by its id.
		ItemState state = adapter.getItemState(adapter.getItemPosition(itemId));
		boolean solved = state.getStateId() == ItemState.GOOD;
		answerText.setText(solved ? state.getValue() : "");
		// A solved item can't be typed into or checked again; checkAnswer refuses it as well.
		answerText.setEnabled(!solved);
		checkButton.setEnabled(!solved);
		loadClues();
		paintClues();
	}

	/**
	 * Takes the item's clues from the application's cache, or from the databases the first time.
	 */
	private void loadClues() {
		// The cache lives in the application object, so a clue's state survives leaving this
		// screen and returning to it.
		ArrayList<ClueItemsStates> cache = laLigaApplicacion.getClueItemsStates();
		if (cache == null) {
			cache = new ArrayList<ClueItemsStates>();
			laLigaApplicacion.setClueItemsStates(cache);
		}
		for (ClueItemsStates cached : cache) {
			if (cached.getIdItem() == itemId) {
				clueItemsStates = cached;
				return;
			}
		}
		// First visit to this item: default clue-state rows are written first, so the read below
		// finds a row for the item.
		resultHelper.addDefaultItemCluesStates(itemId, resultDb);
		ArrayList<ClueState> clueStates = resultHelper.getClueStatesForItem("itemId = " + itemId, resultDb);
		clueItemsStates = new ClueItemsStates(clueStates, levelId, itemId, gameDataHelper.getCluesItemClues(itemId));
		// Later visits return this same object from the loop above without touching the databases.
		cache.add(clueItemsStates);
	}

	/**
	 * Returns null when no state has the type; paintClues and onClueClick call getStateId on the
	 * result directly, so every clue type needs a state row for the item.
	 */
	private ClueState getClueState(int typeId) {
		for (ClueState clueState : clueItemsStates.getClueStates()) {
			if (clueState.getTypeId() == typeId) {
				return clueState;
			}
		}
		return null;
	}

	/**
	 * Null when the item has no clue row of that type, as with the solve clue.
	 */
	private ItemClue getItemClue(int typeId) {
		for (ItemClue itemClue : clueItemsStates.getItemClues()) {
			if (itemClue.getTypeId() == typeId) {
				return itemClue;
			}
		}
		return null;
	}

	/**
	 * One button per clue type; an unlocked clue's button shows the clue's image.
	 */
	private void paintClues() {
		// Clears the old buttons so a repaint does not add a second set.
		cluesLayout.removeAllViews();
		for (final ClueType clueType : clueTypes) {
			Button clueButton = new Button(this);
			clueButton.setText(clueType.getDescription());
			ItemClue itemClue = getItemClue(clueType.getTypeId());
			// The clue's image becomes the button's background only when the clue is unlocked and
			// has a row; otherwise the button shows just the type's description.
			if (getClueState(clueType.getTypeId()).getStateId() == ClueState.UNLOCK && itemClue != null) {
				clueButton.setBackgroundDrawable(Utils.getDrawableFromName(itemClue.getImage(), this));
			}
			clueButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClueClick(clueType);
				}
			});
			cluesLayout.addView(clueButton);
		}
	}

	private void onClueClick(ClueType clueType) {
		// An item answered exactly has nothing left to solve: the solve clue shows its answer for free.
		boolean exact = adapter.getItemState(adapter.getItemPosition(itemId)).getStateId() == ItemState.GOOD;
		if (getClueState(clueType.getTypeId()).getStateId() == ClueState.UNLOCK
				|| (exact && clueType.getTypeId() == ClueType.CLUE_SOLVED)) {
			showClue(clueType);
			return;
		}
		// Anything else offers a purchase at the type's cost. onClick's buyClue case reads the
		// clue type and the item id back from the clicked view's tags.
		dialogBuyClue = new CustomFragmentDialogTwoOption();
		dialogBuyClue.setDescription(getString(R.string.clue_cost, clueType.getDescription(),
				ClueType.getCostByTypeClue(clueType.getTypeId(), clueTypes)));
		dialogBuyClue.setIdClueTypeTag(clueType.getTypeId());
		dialogBuyClue.setIdItem(itemId);
		dialogBuyClue.setListener(this);
		dialogBuyClue.show(getSupportFragmentManager(), "buyClue");
	}

	private void showClue(ClueType clueType) {
		ItemClue itemClue = getItemClue(clueType.getTypeId());
		// The solve clue has no clue row: its value is the item's answer.
		String value = itemClue != null ? itemClue.getValue() : gameDataHelper.getQuizItemValueFromItemId(itemId);
		showMessage(clueType.getBeforeText() + value + clueType.getAfterText());
	}

	/**
	 * With too few coins nothing is charged or unlocked; a toast shows and the shop opens.
	 * Otherwise coins are charged, the clue is unlocked in the database and in the cached
	 * ClueState (so repaints see it without a new read), and the coin label is refreshed.
	 */
	private void buyClue(int idClueType, int idItem) {
		if (!resultHelper.checkEnoughCoinsToPurchaseClue(idClueType, this, clueTypes)) {
			Utils.shortToast(this, R.string.not_enough_coins);
			startActivity(new Intent(this, HintsActivity.class));
			return;
		}
		resultHelper.restUserCoins(idClueType, resultDb, clueTypes);
		resultHelper.unlockClueState(idClueType, idItem, resultDb);
		getClueState(idClueType).setStateId(ClueState.UNLOCK);
		coinsTx.setText(String.valueOf(resultHelper.getUserCoins(this, resultDb)));
		if (idClueType == ClueType.CLUE_SOLVED) {
			// Buying the solve clue submits the item's stored answer through checkAnswer, which
			// repaints through showItem.
			checkAnswer(gameDataHelper.getQuizItemValueFromItemId(idItem));
		} else {
			// Other clues repaint first, so the bought clue's button gets its image, then show
			// their text.
			paintClues();
			for (ClueType clueType : clueTypes) {
				if (clueType.getTypeId() == idClueType) {
					showClue(clueType);
				}
			}
		}
	}

	/**
	 * Stores the answer's state and score, then refreshes the states, the level's data and the
	 * levels that it completes or unlocks.
	 */
	private void checkAnswer(String answer) {
		int position = adapter.getItemPosition(itemId);
		// An empty answer, or an item already solved, stores nothing and shows no message.
		if (answer.length() == 0 || adapter.getItemState(position).getStateId() == ItemState.GOOD) {
			return;
		}
		int state = gameDataHelper.checkItemAnswer(itemId, answer, gameDb);
		// The item's own points go along with the state, so the score stored depends on the item.
		resultHelper.updateQuizItemState(itemId, answer, state, this, items.get(position).getPoints());

		// The states are read again after the update and copied into the application, where other
		// screens read them.
		adapter.updateStates(items, resultDb);
		ArrayList<ItemState> states = new ArrayList<ItemState>();
		for (int i = 0; i < adapter.getCount(); i++) {
			states.add(adapter.getItemState(i));
		}
		laLigaApplicacion.setItemsStates(states);

		// Points and correct items of the level are recounted from both databases, then written
		// back to the level's row.
		LevelData levelData = resultHelper.getLevelDataByIdLevel(levelDataIdLevel);
		levelData.setPoints(gameDataHelper.getPointsForLevel(levelId, gameDb, resultHelper, resultDb));
		levelData.setItemsCorrectos(gameDataHelper.getCorrectLevelsItems(levelId, gameDb, resultHelper, resultDb));
		resultHelper.updateLevelData(levelData.getContentValues(), resultDb, levelDataIdLevel);

		if (resultHelper.checkLevelCompleted(getApplicationContext(), levelId, laLigaApplicacion.getItemsIds(), resultDb)) {
			resultHelper.updateLevelState(levelId, LevelState.STATE_COMPLETED);
			Utils.longToast(this, R.string.level_completed);
		}
		// When at least one level is reported unlocked, each unlocked or completed level that
		// lacks a LevelData row gets one, with one toast per level.
		if (gameDataHelper.checkLevelUnlock(this, levelId, resultDb, resultHelper) > 0) {
			for (LevelState levelState : resultHelper.getUnlockOrCompletedLevelStates(resultDb)) {
				if (!resultHelper.isAlreadyUnlock(levelState.getLevelId(), resultDb)) {
					resultHelper.insertLevelDataFromLevelId(levelState.getLevelId(), resultDb, gameDb, gameDataHelper);
					Utils.longToast(this, R.string.level_unlocked);
				}
			}
		}

		// The default branch catches every state other than exact and similar.
		switch (state) {
			case ItemState.GOOD:
				// Sound plays only if the sound setting is on (true when it was never set) and
				// Utils.isNormalMode holds.
				if (prefs.getBoolean(ConfigActivity.SOUND, true) && Utils.isNormalMode(this)) {
					// A device without a notification sound gives no ringtone.
					Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(),
							RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					if (ringtone != null) {
						ringtone.play();
					}
				}
				showMessage(getString(R.string.answer_exact));
				ConfigActivity.postScoreToFacebook(resultHelper);
				break;
			case ItemState.MEDIUM:
				showMessage(getString(R.string.answer_similar));
				break;
			default:
				if (prefs.getBoolean(ConfigActivity.VIBRATION, true)) {
					((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(500);
				}
				showMessage(getString(R.string.answer_wrong));
				break;
		}
		// Repaints the item, so an exact answer now shows as solved and locked.
		showItem();
	}

	/**
	 * In a dialog when the dialogs setting is on, else in a toast.
	 */
	private void showMessage(String message) {
		// Dialogs are used unless the setting was stored as false.
		if (prefs.getBoolean(ConfigActivity.DIALOGS, true)) {
			dialogInformation = new CustomFragmentDialogInformation();
			dialogInformation.setDescription(message);
			dialogInformation.setListener(this);
			dialogInformation.show(getSupportFragmentManager(), "information");
		} else {
			Utils.shortToast(this, message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coinsTx:
				startActivity(new Intent(this, HintsActivity.class));
				break;
			case R.id.checkButton:
				checkAnswer(answerText.getText().toString().trim());
				break;
			case R.id.buyClue:
				// The purchase dialog is dismissed before buyClue, which may show another dialog
				// or open the shop.
				dialogBuyClue.dismiss();
				// The tags are unboxed from Integer; the ids here must be the ones the dialog set
				// on its button.
				buyClue((Integer) v.getTag(R.id.purchase_clue_type), (Integer) v.getTag(R.id.purchase_item_id));
				break;
			case R.id.notBuyClue:
				dialogBuyClue.dismiss();
				break;
			case R.id.hintClueAceptar:
				dialogInformation.dismiss();
				break;
		}
	}
}
