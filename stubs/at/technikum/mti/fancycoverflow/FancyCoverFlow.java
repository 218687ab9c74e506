// Stand-in for the FancyCoverFlow library: a horizontal cover flow built on android.widget.Gallery,
// which supplies the adapter, selection, scrolling and OnItemSelectedListener callbacks.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Layout params for the cover flow's item views. */
    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
