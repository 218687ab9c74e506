/*
 * A level card for the level list. initViewByLevel first looks up the child views, then chooses
 * the layout by level state. With no state or no data the level is treated as locked and shows
 * only its name, the item count and a locked background. An unlocked level shows its stats, a
 * progress line and a start button. A completed level shows its stats and a completed marker. Taps
 * on the card or the start button go to the levels activity through OnLevelClickListener, with the
 * level's id and name.
 */
package com.drarefen.laligaquiz.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.activities.LevelsActivity;
import com.drarefen.laligaquiz.beans.Level;
import com.drarefen.laligaquiz.beans.LevelData;
import com.drarefen.laligaquiz.beans.LevelState;
import com.drarefen.laligaquiz.db.QuizGameDataHelper;
import com.drarefen.laligaquiz.listeners.OnLevelClickListener;

/**
 * View to show the level preview
 *
 */
public class LevelView extends LinearLayout {

    /**
     * Visible for completed levels and for any state other than unlocked; hidden for unlocked and
     * locked.
     */
    private TextView completado;

	QuizGameDataHelper gameDataHelper;
	Button start;
	TextView name;
	TextView points;
	TextView items;
	TextView itemsNeeded;
	TextView statsItem;
	LinearLayout linearStats;
	LinearLayout linearGeneral;
	TextView numPoints;
	/**
	 * Assigned from the activity in initViewByLevel; both click handlers call it.
	 */
	OnLevelClickListener levelListener;
	int levelId;
    /**
     * Filled part of the progress line; its layout weight is the percentage.
     */
    private View mLineaPorcentaje;
    /**
     * Empty rest of the progress line, weighted 100 minus the percentage, so the two always add up
     * to 100.
     */
    private View mLineaPorcentajeVacio;
    LinearLayout llPorcentaje;

    /**
     * Define how the view looks, depending on the level status and its data.
     * @param level
     * @param levelState
     * @param activity
     * @param levelData
     * @param itemsUnlocked
     */
	public void initViewByLevel(final Level level,final LevelState levelState,LevelsActivity activity,
			final LevelData levelData, int itemsUnlocked) {
		// findElements must run before initializeViews, which uses every field it assigns.
		this.levelListener = activity;
        findElements();
        initializeViews(level, levelState, levelData, itemsUnlocked);


	}

    /**
     * Initialize views
     * @param level
     * @param levelState
     * @param levelData
     * @param itemsUnlocked
     */
    private void initializeViews(final Level level, final LevelState levelState, LevelData levelData, int itemsUnlocked) {
        // The whole card reacts to unlocked and completed levels, while the start button below
        // reacts only to unlocked ones; a null or locked state ignores the tap.
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(levelState != null && (levelState.getStateId() == LevelState.STATE_UNLOCK || levelState.getStateId() == LevelState.STATE_COMPLETED))
                levelListener.onLevelClick(level.getLevelId(), level.getName(getContext()));
            }
        });
        start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(levelState != null && levelState.getStateId() == LevelState.STATE_UNLOCK)
                levelListener.onLevelClick(level.getLevelId(), level.getName(getContext()));
            }
        });

        name.setText(level.getName(getContext()));
        //If the level doesn't need num items from previous levels, then never shows nothing
        if(level.getItemsForUnlock() ==  0){
            itemsNeeded.setVisibility(View.GONE);
        }else {
            // Shows how many more items are needed: a level needing 10 with 4 unlocked shows 6.
            itemsNeeded.setText(String.format(getContext().getResources().getString(R.string.level_needs_items),
                    level.getItemsForUnlock()-itemsUnlocked));
        }

        // Stats need both objects; if either is null the card falls to the locked branch, even
        // when the state itself is unlocked, though the background below still follows the state.
        if(levelState != null && levelData != null){
            statsItem.setText(levelData.getItemsCorrectos() +"/ " +levelData.getItemsTotales());
            numPoints.setText(String.valueOf(levelData.getPoints())+"/"+String.valueOf(levelData.getTotalPoints()));
            //STATUS UNLOCKED OR COMPLETED
            if(levelState.getStateId() == LevelState.STATE_COMPLETED || levelState.getStateId() == LevelState.STATE_UNLOCK){
                itemsNeeded.setVisibility(View.GONE);
                linearStats.setVisibility(View.VISIBLE);
                // Float casts avoid integer division: 3 correct of 12 gives 25f, whereas 3/12 in
                // ints would be 0.
                setLineaPorcentaje(((float)levelData.getItemsCorrectos()/(float)levelData.getItemsTotales())*100, true);
                // Completed hides the start button and the progress line and shows the completed
                // marker; unlocked does the opposite.
                if(levelState.getStateId() == LevelState.STATE_COMPLETED){
                    start.setVisibility(View.GONE);
                    completado.setVisibility(View.VISIBLE);
                    llPorcentaje.setVisibility(View.GONE);
                }else{
                //STATUS UNLOCKED
                    start.setVisibility(View.VISIBLE);
                    completado.setVisibility(View.GONE);
                    llPorcentaje.setVisibility(View.VISIBLE);
                }
            }else{
            //OTHER STATES
                start.setVisibility(View.GONE);
                completado.setVisibility(View.VISIBLE);
                llPorcentaje.setVisibility(View.VISIBLE);
                setLineaPorcentaje(((float)levelData.getItemsCorrectos()/(float)levelData.getItemsTotales())*100, true);
            }
        }else{
        //STATUS LOCKED
            start.setVisibility(View.GONE);
            linearStats.setVisibility(View.GONE);
            // A level that needs no items keeps the count hidden, as set above.
            itemsNeeded.setVisibility(level.getItemsForUnlock() == 0 ? View.GONE : View.VISIBLE);
            // The launcher icon is looked up by name at run time and placed left of the level name
            // as the locked marker.
            int logoID = getResources().getIdentifier("ic_launcher", "drawable", getContext().getPackageName());
            Drawable dr = getResources().getDrawable(logoID);
            name.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
            completado.setVisibility(View.GONE);
            llPorcentaje.setVisibility(View.GONE);
            // Must come after setOnClickListener above, which makes the view clickable again.
            setClickable(false);
        }
        // A null state is styled the same as a locked one.
        if(levelState != null){
            setBackgroundColorByStateLevel(levelState.getStateId());
        }else{
            setBackgroundColorByStateLevel(LevelState.STATE_LOCK);
        }
    }

    public LevelView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.level_view, this);
	}
    public LevelView(Context context, AttributeSet attr) {
        super(context,attr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.level_view, this);
    }

	/**
     * Get elements xml
	 */
	public void findElements(){
		start = (Button) findViewById(R.id.levelButton);
		name = (TextView) findViewById(R.id.nameLevel);
		numPoints = (TextView) findViewById(R.id.numPoints);
		statsItem = (TextView) findViewById(R.id.statsItems);
		itemsNeeded = (TextView)findViewById(R.id.needeedItems);
		linearStats = (LinearLayout) findViewById(R.id.statsLinear);
		linearGeneral = (LinearLayout) findViewById(R.id.linearGeneral);
		completado = (TextView) findViewById(R.id.completado);
        mLineaPorcentaje = findViewById(R.id.lineaPorcentaje);
        mLineaPorcentajeVacio = findViewById(R.id.lineaPorcentajeVacio);
        llPorcentaje = (LinearLayout) findViewById(R.id.ll_linea_porcentaje);
	}
	
	/**
	 * Sets the corresponding background color to the level
	 * locked or unlocked
	 * @param idState
	 */
	private void setBackgroundColorByStateLevel(int idState){
		
		// There is no default case, so an unknown state leaves the background as the layout set
		// it.
		switch(idState){
		
		case LevelState.STATE_LOCK:
			linearGeneral.setBackgroundResource(R.drawable.level_locked_selector);
			break;
		case LevelState.STATE_UNLOCK:
			linearGeneral.setBackgroundResource(R.drawable.level_unlocked_selector);
			break;
		case LevelState.STATE_COMPLETED:
			linearGeneral.setBackgroundResource(R.drawable.level_completed_selector);
			break;
		}
		
		
	}

    /**
     * Sets the progress line to the given percentage, optionally animating it.
     * @param porcentaje
     * @param animate
     */
    public void setLineaPorcentaje(float porcentaje, boolean animate) {
        // Both widths are 0, so the parent splits the space by weight: 25 gives the filled part 25
        // shares and the empty part 75.
        mLineaPorcentaje.setBackgroundColor(getContext().getResources().getColor(R.color.line_progress));
        mLineaPorcentaje.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, porcentaje)); // Porcentaje
        mLineaPorcentajeVacio.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 100 - porcentaje)); // Resto

        if (animate) {
            // A pivot at x = 0 makes the bar grow from its left edge as scaleX goes from 0 to 1
            // over 500 ms, slowing down at the end.
            ViewHelper.setPivotX(mLineaPorcentaje, 0);
            ObjectAnimator anim = ObjectAnimator.ofFloat(mLineaPorcentaje, "scaleX", 0f, 1f).setDuration(500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
        }

    }


}
