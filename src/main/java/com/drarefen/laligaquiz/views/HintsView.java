/*
 * A compound view that inflates the hints_view layout into itself and, once init is called, shows
 * a hint's image, price and optional description. Taps on the inner rlHintView frame go to the
 * caller's listener, with the frame tagged by this view's own id so that one listener can serve
 * several hint views. init looks up the child views itself, so it can run at any time after
 * construction.
 */
package com.drarefen.laligaquiz.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarefen.laligaquiz.R;

/**
 * View for hints
 *
 */
public class HintsView extends LinearLayout {
	
	
	ImageView imageHint;
	TextView discountHintDescription;
	TextView discountHintPrice;
	FrameLayout relativeLayout;

	public HintsView(Context context,AttributeSet attr) {
		super(context,attr);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the layout's views as children of this view.
		inflater.inflate(R.layout.hints_view, this);

	}
	public HintsView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.hints_view, this);

	}
	
	public void init(int descriptionResourceId, String price, int imageResourceId,
			View.OnClickListener listener) {
		
		imageHint = (ImageView) findViewById(R.id.hintImage);
		imageHint.setBackgroundResource(imageResourceId);
		Resources resources = this.getResources();
		discountHintPrice= (TextView)findViewById(R.id.hintDiscountPrice);
		discountHintPrice.setText(price);
		discountHintPrice.setVisibility(View.VISIBLE);
		
		discountHintDescription = (TextView)findViewById(R.id.hintDiscountDescription);
		// Zero is never a valid resource id, so passing 0 keeps whatever description text the
		// layout already has.
		if(descriptionResourceId !=0){
			discountHintDescription.setText(resources.getString(descriptionResourceId));
		}
            relativeLayout = (FrameLayout) findViewById(R.id.rlHintView);
            relativeLayout.setOnClickListener(listener);
            // getId() is View.NO_ID when no id was set; the tag is stored as a boxed Integer.
            relativeLayout.setTag(getId());


	}

}
