/*
 * Shows a four-page swipeable tutorial in a HorizontalPager with a row of page dots. The activity
 * listens to the pager and redraws the dots only when a scroll finishes, using the pager's child
 * count and the page it settled on.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.widget.HorizontalPager;
import com.syvitia.pokerdeluxe.widget.PageDotView;

public class ActivityHelpTutorial extends ActivityHelp implements HorizontalPager.OnScrollListener {
	private HorizontalPager guidePager;
	private PageDotView pageDotView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_help_tutorial);
		setupControls();
	}
	
	public void setupControls() {
		setTitle(R.string.button_tutorial);
		guidePager = (HorizontalPager) findViewById(R.id.help_tutorial_guide);
		pageDotView = (PageDotView) findViewById(R.id.help_tutorial_page_dot);
		guidePager.addOnScrollListener(this);
		guidePager.setCurrentPage(0);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each page is inflated with a null parent, so the layout root's own layout params are
		// dropped. Adding or removing a page here changes the dot count too, because
		// onViewScrollFinished reads getChildCount.
		guidePager.addView(inflater.inflate(R.layout.help_tutorial1, null));
		guidePager.addView(inflater.inflate(R.layout.help_tutorial2, null));
		guidePager.addView(inflater.inflate(R.layout.help_tutorial3, null));
		guidePager.addView(inflater.inflate(R.layout.help_tutorial4, null));
	}

	@Override
	public void onScroll(int scrollX) {
		// Do nothing;
	}
	@Override
	public void onViewScrollFinished(HorizontalPager pager, int currentPage) {
		pageDotView.setDots(pager.getChildCount(), currentPage);
	}

}
