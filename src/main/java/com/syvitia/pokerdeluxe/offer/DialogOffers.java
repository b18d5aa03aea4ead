/*
 * Lists the given offers in a frameless dialog. Tapping an offer's name hands that offer to
 * OfferMgr.showOffer and closes the dialog. The adapter reads the offers list passed in directly,
 * and the close button only dismisses.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.poker.resource.R;
import com.syvitia.pokerdeluxe.DialogBase;

import java.util.ArrayList;

public class DialogOffers extends DialogBase {

	ListView lv;
	ArrayList<Offer> offers;

	/**
	 * Kept because OfferMgr.showOffer needs an Activity; row inflation uses the dialog's own
	 * context instead.
	 */
	Activity activity;

	public DialogOffers(Activity context,ArrayList<Offer> offers) {

		super(context,R.style.dialog_no_frame);
		activity=context;
		this.offers=offers;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_offers);

		lv=(ListView) findViewById(android.R.id.list);
		lv.setAdapter(new MyAdapter());

		Button btn=(Button) findViewById(R.id.dialog_exit_game_close);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

	}
	class MyAdapter extends BaseAdapter implements View.OnClickListener{

		public MyAdapter(){
		}
		@Override
		public int getCount() {
			return offers.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions are clamped to the last item, so with three offers position 5
			// returns offers.get(2); with an empty list the index becomes -1 and get throws.
			if(position>=offers.size())
				position=offers.size()-1;

			return offers.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The same clamp applies, and the clamped position is the id, so position 5 of three
			// gives 2 and an empty list gives -1.
			if(position>=offers.size())
				position=offers.size()-1;

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Offer info=offers.get(position);
			Holder h;
			// Rows are recycled: a row is inflated, and its views cached in a Holder tag, only
			// when no convertView is offered.
			if (convertView == null) {

				convertView = LayoutInflater.from(getContext())
						.inflate(R.layout.listitem_offer, null);
				h = new Holder();
				h.logo = (ImageView) convertView.findViewById(R.id.icon);
				h.tvName = (TextView) convertView.findViewById(android.R.id.text1);

				h.tvBg = convertView.findViewById(R.id.list_item);
				convertView.setTag(h);

			} else {
				h = (Holder) convertView.getTag();
			}

			// VIDEO offers get the video icon, and every other type, NORMAL included, gets the
			// normal one.
			if(info.offerType == IOffer.OfferType.VIDEO){
				h.logo.setImageResource(R.drawable.offer_type_video);
			}else{
				h.logo.setImageResource(R.drawable.offer_type_normal);
			}
			h.tvName.setText(info.name);
			// The offer rides on the name view's tag and only that view gets the click listener,
			// so taps elsewhere in the row do nothing.
			h.tvName.setTag(info);
			h.tvName.setOnClickListener(this);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			Offer info=(Offer) v.getTag();
			OfferMgr.getInstance().showOffer(activity, info);
			dismiss();
		}
	}

	public static class Holder {
		public ImageView logo;
		public View tvBg;
		public TextView tvName;
	}
}
