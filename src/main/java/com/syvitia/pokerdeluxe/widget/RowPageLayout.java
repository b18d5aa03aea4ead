/*
 * A vertical LinearLayout that places an Adapter's item views into horizontal rows of rowCount
 * items and passes item clicks to an OnItemClickListener. setAdapter and setRowCount rebuild every
 * row through layoutChildren. setHorizontalSpace takes effect only on the next rebuild.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class RowPageLayout extends LinearLayout {
	private int rowCount = 5;
	private Adapter adapter;
	private OnItemClickListener listener;
	private int horizontalSpace = 0;
	
	public RowPageLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		
	}

	public RowPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
	
	public void setHorizontalSpace(int horizontalSpace) {
		this.horizontalSpace = horizontalSpace;
	}
	
	public void setRowCount(int num) {
		rowCount = num;
		// With no adapter there is nothing to rebuild; the new count is used when setAdapter runs.
		if(adapter != null) {
			layoutChildren();
		}
	}
	
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		
		layoutChildren();
	}
	
	public Adapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Requires a non-null adapter. The old rows are removed, and every item gets a new view from
	 * getView with no view to reuse.
	 */
	public void layoutChildren() {
		removeAllViews();
		LinearLayout view = null;
		// One-based index of the item that starts the next row: 1, 1+rowCount, 1+2*rowCount and so
		// on. Item 0 always opens a row, so view is set before its first use. With rowCount 5 and
		// 12 items, the rows hold 5, 5 and 2.
		int maxIndex = 1;
		for(int i = 0; i < adapter.getCount(); i++) {
			if((i + 1) == maxIndex) {
				view = new LinearLayout(getContext());
				maxIndex += rowCount;
				view.setOrientation(HORIZONTAL);
				LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = 4;
				addView(view,layoutParams);
			}
			final int position = i;
			final View child = adapter.getView(i, null, null);
			// The listener field is read at click time, so a listener set after the rows are built
			// still receives clicks.
			child.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onItemClick(RowPageLayout.this, child, position);
					}
				}
			});
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if(horizontalSpace > 0) {
				// Only a right margin of half the space is added, so with a space of 10 each item
				// has 5 pixels of margin on its right.
				params.rightMargin = horizontalSpace / 2;
			}
			view.addView(child,params);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(RowPageLayout parent, View view, int position);
	}
	
	
}
