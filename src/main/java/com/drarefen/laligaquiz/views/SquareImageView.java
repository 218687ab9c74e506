/*
 * Forces an ImageView to be square: the normal measure runs, then the measured width is used as
 * the height too.
 */
package com.drarefen.laligaquiz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView kept square: its height follows its measured width.
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A width of 300 pixels gives 300 by 300, whatever height the parent offered.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
