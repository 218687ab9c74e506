/*
 * Binds each level row of a cursor to a LevelView built in code, together with the level's saved
 * state, its LevelData and a shared correct count. States and data are looked up by level id minus
 * one, so both lists must be ordered by id starting at 1. refreshLevelsInfo swaps in a new cursor
 * and states, then redraws; setLevelsData has to be called separately.
 */
package com.drarefen.laligaquiz.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.drarefen.laligaquiz.activities.LevelsActivity;
import com.drarefen.laligaquiz.beans.Level;
import com.drarefen.laligaquiz.beans.LevelData;
import com.drarefen.laligaquiz.beans.LevelState;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;
import com.drarefen.laligaquiz.views.LevelView;

import java.util.ArrayList;

public class LevelsCursorAdapter extends CursorAdapter {

    LevelsActivity activity;
    ArrayList<LevelState> levelsStates;
    ArrayList<LevelData> levelsData;

    /**
     * Passed unchanged to every LevelView.
     */
    int correctos;


    public LevelsCursorAdapter(Activity levelActivity, Cursor cursor, boolean flags) {
        super(levelActivity, cursor, flags);
        // The cast throws ClassCastException unless the activity is a LevelsActivity.
        activity = (LevelsActivity) levelActivity;

    }

    @Override
    public void bindView(View levelView, Context context, Cursor cursor) {
        Level level =new Level(cursor);
        // levelsStates must be set before the first bind. Level id 3 reads index 2 and needs a
        // list size above 2; with a shorter list, null state and null data are passed.
        if(levelsStates.size()>level.getLevelId()-1) {
            LevelState levelState = levelsStates.get(level.getLevelId() - 1);
            if(levelsData.size()>level.getLevelId()-1) {
                ((LevelView) levelView).initViewByLevel(level, levelState, activity,levelsData.get(level.getLevelId()-1),correctos);
            }else{
                ((LevelView) levelView).initViewByLevel(level, levelState, activity,null,correctos);
            }
        }else{
            ((LevelView) levelView).initViewByLevel(level, null,activity,null,correctos);
        }
    }

    public void setLevelStates(ArrayList<LevelState> levelStates){
        this.levelsStates=levelStates ;
    }
    public void setLevelsData(ArrayList<LevelData> levelsData){
        this.levelsData=levelsData ;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LevelView levelView;
        levelView = new LevelView(parent.getContext());
        return levelView;
    }

    public void refreshLevelsInfo(Cursor cursorLevel,Cursor cursorLevelsStates,QuizGameResultDataHelper helper,int correctos){
        swapCursor(cursorLevel);
        // States are rebuilt from the second cursor before notifyDataSetChanged, so the redraw
        // sees the new rows and their states together.
        levelsStates=helper.getArrayLevelsStatesFromCursor(cursorLevelsStates);
         this.correctos=correctos;
        notifyDataSetChanged();
    }

}
