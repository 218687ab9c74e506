/*
 * Starts the main menu, prints the texts it shows and checks the play button text, the single
 * level stored in the database with its 3 items, and that play opens the levels list. collectTexts
 * walks the view tree depth first, and SettingsTest reuses it.
 */
package com.drarefen.laligaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarefen.laligaquiz.activities.LevelsActivity;
import com.drarefen.laligaquiz.activities.MainActivity;
import com.drarefen.laligaquiz.beans.LevelData;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Prints what the start screen shows: the README's start command runs this. */
    @Test
    public void startShowsMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<String> texts = new ArrayList<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + texts);
        assertTrue(texts.contains(main.getString(R.string.menu_jugar)));

        QuizGameResultDataHelper helper = QuizGameResultDataHelper.getInstance(main);
        ArrayList<LevelData> levelsData = helper.getLevelsData(helper.getReadableDatabase());
        assertEquals(1, levelsData.size());
        assertEquals(3, levelsData.get(0).getItemsTotales());

        main.findViewById(R.id.playButton).performClick();
        assertEquals(LevelsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Collects the text of every TextView under view in depth-first order. A view that is not
     * VISIBLE is skipped together with its whole subtree.
     */
    static void collectTexts(View view, ArrayList<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
