/*
 * Shows the help pages as a swipeable pager with a row of circle indicators. onCreate builds the
 * adapter from the application context and sets it on the pager before linking the indicator to
 * that pager.
 */
package com.drarefen.laligaquiz.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.adapters.AyudaPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class AyudaActivity extends FragmentActivity{
	    private PagerAdapter mAdapter;
	    private ViewPager mPager;
	    private   CirclePageIndicator circleIndicator;
 
	 
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.ayuda);
	
	        mAdapter = new AyudaPagerAdapter(getApplicationContext());
	        mPager = (ViewPager) findViewById(R.id.pager);
	        mPager.setAdapter(mAdapter);
	        
	        
	        circleIndicator = (CirclePageIndicator) findViewById(R.id.indicatorCircle);
	        circleIndicator.setViewPager(mPager);
	        // Moves the indicator to the top of its parent's drawing order so the page content
	        // does not cover it.
	        circleIndicator.bringToFront();
	        
 
	    }

	}
