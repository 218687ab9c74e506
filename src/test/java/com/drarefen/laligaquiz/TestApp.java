package com.drarefen.laligaquiz;

import com.drarefen.laligaquiz.db.QuizGameDataHelper;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * The database helpers keep their first Context in a static field: each test starts them anew.
 */
final class TestApp {

    static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[] {QuizGameDataHelper.class, QuizGameResultDataHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The bitmap an ImageView shows, or null when it shows none. */
    static Bitmap bitmapOf(View parent, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) parent.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }
}
