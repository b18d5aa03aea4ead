/*
 * Shows a swipeable help guide in one HorizontalPager: four drawable images followed by a page
 * with a button that opens the download URL through ACTION_VIEW. The activity listens for the
 * pager's scroll-finished events. For each page it settles on, it sets the title from a parallel
 * array of string ids and redraws the page dots.
 */
package com.syvitia.pokerdeluxe.modules.download;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldButton;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldTextView;
import com.syvitia.pokerdeluxe.widget.HorizontalPager;
import com.syvitia.pokerdeluxe.widget.PageDotView;

public class ActivityDownloadHelp extends BaseActivity implements HorizontalPager.OnScrollListener {
	
	private HorizontalPager		guidePager;
	private PageDotView			pageDotView;
	private HelveticaBoldTextView		tvHelpTitle;
	/**
	 * Indexed by pager page. The trailing 0 belongs to the last page, where getString fails and
	 * onViewScrollFinished clears the title instead.
	 */
	private final int[] nHelpTitleId = new int[]{
			R.string.downloadHelp2,
			R.string.downloadHelp3,
			R.string.downloadHelp4,
			R.string.downloadHelp5,
			0
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download_help);
		
		// Any error while building the pages, including running out of memory, is swallowed, so
		// the screen still opens with whatever pages were added.
		try {
			initCtrlContent();
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		
	}

	private void initCtrlContent() {
		tvHelpTitle = (HelveticaBoldTextView) findViewById(R.id.tvHelpTitle);
		
		
		guidePager = (HorizontalPager) findViewById(R.id.horizontalpager_help);
		guidePager.addOnScrollListener(this);
		pageDotView = (PageDotView) findViewById(R.id.pageDotView);
		
		//添加 Viewpage 动态图片控件
		LayoutInflater inflater = LayoutInflater.from(this);
		final int[] guideId = new int[] {
			R.drawable.download_help1,
			R.drawable.download_help2,
			R.drawable.download_help3,
			R.drawable.download_help4
		};
		for (int guide: guideId) {
			ImageView imgView = new ImageView(this);
			
			Bitmap icon = null;
			try {
				icon = BitmapFactory.decodeResource(getResources(), guide);
		    } catch (OutOfMemoryError e) {
		    	
				// If decoding at full size runs out of memory, decode again scaled to fit 80% of
				// the window's width and height.
				icon = BitmapUtil.compressScrawBitmap(getResources(),
				        guide,
				        (int) (MyApplication.getInstance().getWindowWidth() * 0.8),
				        (int) (MyApplication.getInstance().getWindowHeight() * 0.8));
		    }
			imgView.setImageBitmap(icon);
			// Pages are added in guideId order, so page i here matches nHelpTitleId[i].
			guidePager.addView(imgView);
		}
		
		

		LinearLayout lineView = (LinearLayout) inflater.inflate(
				R.layout.help_download2, null);
		HelveticaBoldButton hbBtnOkay = (HelveticaBoldButton) lineView.findViewById(R.id.btnMoreDetails);
		hbBtnOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent("android.intent.action.VIEW",Uri.parse(Configuration.getDownloadVipUrl(false)));   
				startActivity(intent);
			}
		});
		// Added after the four images, so it becomes the fifth and last page.
		guidePager.addView(lineView);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityDownloadHelp.this.finish();
						// The slide-out transition is set right after finish() so that the closing
						// uses these animations.
						ActivityDownloadHelp.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_right_out);
					}
				});
		
	}

	@Override
	public void onScroll(int progress) {
	}

	@Override
	public void onViewScrollFinished(HorizontalPager pager, int currentPage) {
		try {
			// A page beyond the array, or the 0 id, throws, and the title is then cleared.
			tvHelpTitle.setText(getString(nHelpTitleId[currentPage]));
		} catch (Exception e) {
			tvHelpTitle.setText(null);
		}
		
		// The dot count follows the pager's child count, which is five pages here.
		pageDotView.setDots(pager.getChildCount(), currentPage);
	}



}
