/*
 * Builds one recommendation row by inflating widget_bzb_recommend into itself and filling its
 * title, icon, tip and button from a BzbRecommend, then reports button clicks to an
 * OnBzbRecommendListener. The static helpers create one row per record and append it to a parent
 * LinearLayout with side and bottom margins. The record's id travels through the button: update
 * stores it as the button's view id and onClick reads it back as a byte.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.poker.resource.R;
import com.syvitia.pokerdeluxe.BzbRecommend;

import java.util.ArrayList;

public class BzbRecommendView extends LinearLayout implements View.OnClickListener {
	View			view;
	private BzbRecommend data;
	private ImageView 	ivIcon;
	private TextView 	tvTitle;
	private TextView 	ivTip;
	private Button 		btnDownload;
	OnBzbRecommendListener	listener;

	public BzbRecommendView(Context context, BzbRecommend bzbRecommend) {
		super(context);
		data = bzbRecommend;
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.widget_bzb_recommend, null);
		addView(view);
		finishInflate();
	}

	private void finishInflate() {
		// Built in code rather than inflated from XML, this view gets no onFinishInflate call of
		// its own, so it invokes the superclass hook here before binding its children.
		super.onFinishInflate();
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		ivTip = (TextView) view.findViewById(R.id.tvTip);
		btnDownload = (Button) view.findViewById(R.id.btnDownload);

		update();
	}

	private void update() {
		if (data != null) {
			tvTitle.setText(data.name);
			ivIcon.setImageBitmap(data.iconBitmap);
			// The content text only shows for an app that is neither installed nor rewarded;
			// otherwise the tip is blanked.
			ivTip.setText((!data.isInstall && !data.isReward) ?data.content : "");
			// After the button's id is replaced, R.id.btnDownload no longer finds it, so the
			// lookups in finishInflate must come first.
			btnDownload.setId(data.id);
			btnDownload.setText(data.isInstall ? "Play Now" : "Get It!");
			btnDownload.setOnClickListener(this);
		}
	}

	public void setOnclickListener(OnBzbRecommendListener onBzbRecommendListener) {
		listener = onBzbRecommendListener;
	}

	public interface OnBzbRecommendListener{
		public void onBzbRecommendClicked(byte id);
	}

	public static void createBzbRecommendViews(Context context, LinearLayout parent, ArrayList<BzbRecommend> bzbRecommends, OnBzbRecommendListener onBzbRecommendListener) {
		for (BzbRecommend bzbRecommend : bzbRecommends) {
			createBzbRecommendViews(context, parent, bzbRecommend, onBzbRecommendListener);
		}
	}

	public static void createBzbRecommendViews(Context context, LinearLayout parent, BzbRecommend bzbRecommend, OnBzbRecommendListener onBzbRecommendListener) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// getDimension returns pixels as a float and the cast truncates; no top margin is set, so
		// rows are separated only by bottom margins.
		int marin = (int) context.getResources().getDimension(R.dimen.bzb_item_margin);
		layoutParams.bottomMargin = marin;
		layoutParams.leftMargin = marin;
		layoutParams.rightMargin = marin;
		BzbRecommendView bzbRecommendView =new BzbRecommendView(context,bzbRecommend);
		bzbRecommendView.setOnclickListener(onBzbRecommendListener);
		bzbRecommendView.setLayoutParams(layoutParams);
		parent.addView(bzbRecommendView);
	}

	@Override
	public void onClick(View view) {
		// The id must fit in a byte: an id of 200 makes Byte.valueOf throw NumberFormatException.
		if (listener != null)
		listener.onBzbRecommendClicked(Byte.valueOf(String.valueOf(view.getId())));
	}
}
