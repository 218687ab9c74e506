// Stand-in for the Google AdMob SDK: a plain text view marking where an ad would be shown.
// It stays GONE until loadAd is called; then it shows "Publicidad" on a solid background and
// tells its listener once per load that an ad was received (at loadAd if a listener is already
// set, otherwise when setAdListener is called).
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener listener;
    private boolean unreported;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Publicidad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    public void loadAd(AdRequest request) {
        setVisibility(View.VISIBLE);
        unreported = true;
        report();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
        report();
    }

    private void report() {
        if (unreported && listener != null) {
            unreported = false;
            listener.onReceiveAd(this);
        }
    }
}
