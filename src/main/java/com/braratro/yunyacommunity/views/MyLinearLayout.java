/*
 * LinearLayout subclass whose addViews appends one inflated child view for each entry of a list.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class MyLinearLayout extends LinearLayout {
	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Adds children in list order, one per entry, with each child's click listener cleared; the
	 * entries are not read, and an empty list adds nothing.
	 */
	public void addViews(List<Object> objList){
		for (Object o : objList) {
			View v = LayoutInflater.from(getContext()).inflate(0, null, false);
			v.setOnClickListener(null);
			addView(v);
		}
	}

}
