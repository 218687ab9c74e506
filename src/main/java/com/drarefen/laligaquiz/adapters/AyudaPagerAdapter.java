/*
 * Feeds a ViewPager the help pages. The constructor reads the string array once; each position
 * inflates the ayuda_page layout, puts its text in it and adds it to the container, and
 * destroyItem removes that view again.
 */
package com.drarefen.laligaquiz.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarefen.laligaquiz.R;

/**
 * Help pages: one page per entry of the ayuda_pages string array.
 */
public class AyudaPagerAdapter extends PagerAdapter {

	private final Context context;
	private final String[] pages;

	public AyudaPagerAdapter(Context context) {
		this.context = context;
		this.pages = context.getResources().getStringArray(R.array.ayuda_pages);
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.ayuda_page, container, false);
		((TextView) page.findViewById(R.id.ayudaText)).setText(pages[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the match.
		return view == object;
	}
}
