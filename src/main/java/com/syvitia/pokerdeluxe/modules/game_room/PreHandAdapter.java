/*
 * Binds a list of PreHandData entries to list rows for the previous hand, with one row per player
 * showing avatar, name, a status line and two hole cards. getView reuses inflated rows through a
 * Holder kept in the view tag. It then overwrites every shown field from the entry at that
 * position, so a reused row keeps nothing from its last bind. The list passed in is held, not
 * copied, so getCount and getItem follow later changes to it.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.BestCardView;

import java.util.ArrayList;

public class PreHandAdapter extends BaseAdapter {
    private ArrayList<PreHandData> data;
    private Context context;
    private LayoutInflater inflater;

    public PreHandAdapter(Context context, ArrayList<PreHandData> data) {
        this.data = data;
        this.context = context;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE, so this fetches the system
        // LayoutInflater.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a place in the list, not a particular player.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        String strStatus = "";
        // A fresh row is inflated and its child views are looked up once; a recycled row gives
        // back the same Holder from its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = this.inflater.inflate(R.layout.listitem_game_room_pre_hand, null);
            convertView.setTag(holder);
            holder.background = (LinearLayout) convertView.findViewById(R.id.prehand_item_bg);
            holder.logo = (ImageView) convertView.findViewById(R.id.prehand_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.prehand_item_name);
            holder.status = (TextView) convertView.findViewById(R.id.prehand_item_status);
            holder.handCardLayout = (LinearLayout) convertView.findViewById(R.id.prehand_item_hand_card);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PreHandData preData = this.data.get(position);
        // When bitmap is null the ImageView is cleared, so a recycled row does not keep whatever
        // image was last set on it.
        if (preData.bitmap != null) {
            holder.logo.setImageBitmap(preData.bitmap);
        } else {
            holder.logo.setImageDrawable(null);
        }
        // 4 is View.INVISIBLE. The highlight is hidden first and shown again (0 is View.VISIBLE)
        // only for a winning entry, so a recycled row never keeps a stale highlight.
        holder.background.setVisibility(4);
        // folded or left the table
        if (preData.lastOp == (byte) -1 || preData.lastOp == (byte) -3 || preData.lastOp == (byte) -4) {
            strStatus = this.context.getString(R.string.game_room_fold);
        } else if (preData.bonus > 0) {
            holder.background.setVisibility(0);
            strStatus = this.context.getString(R.string.game_room_previous_hand_win, StringUtil.getValueWithUnit(preData.bonus));
        }
        holder.status.setText(strStatus);
        holder.name.setText(preData.name);
        // Old card views are removed first, otherwise a recycled row would stack a new pair on top
        // of the last one.
        holder.handCardLayout.removeAllViews();
        // Only the first two entries of handCards are used. If building the view fails, including
        // on out-of-memory, the card area is left empty and the row is still returned.
        try {
            holder.handCardLayout.addView(new BestCardView(this.context, new int[]{preData.handCards[0], preData.handCards[1]}, 2));
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public static class Holder {
        public LinearLayout background;
        public LinearLayout handCardLayout;
        public ImageView logo;
        public TextView name;
        public TextView status;
    }
}
