/*
 * Inflates one hall-of-fame card from a given layout and keeps its icon, name, count text and
 * count row. setData binds a NetTimesFameBaseInfo to those views, and getView returns the root
 * view for the caller to attach.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.msg.NetTimesFameBaseInfo;
import com.syvitia.pokerdeluxe.util.IggProfileRequestMgr;

public class HallOfFameViewHolder {
    View view;
    ImageView iconView;
    TextView nameView;
    TextView timesView;
    View timesLayout;

    public HallOfFameViewHolder(Context context, int layoutRes) {
        // Inflated with no parent, so the caller has to add the view itself, as
        // HallOfFameHistoryActivity does with its own layout params.
        this.view = LayoutInflater.from(context).inflate(layoutRes, null);
        this.iconView = (ImageView) view.findViewById(R.id.iconView);
        this.nameView = (TextView) view.findViewById(R.id.nameView);
        this.timesView = (TextView) view.findViewById(R.id.timesView);
        this.timesLayout = view.findViewById(R.id.timesLayout);
    }

    public View getView() {
        return view;
    }

    public void setData(NetTimesFameBaseInfo netTimesFameInfo) {
        IggProfileRequestMgr.getInstance().requestImageByIggId(netTimesFameInfo.iggid, netTimesFameInfo.weekTournamentTrinket, this.iconView);
        // A positive iggid shows the count row with a one-line name; zero or a negative id hides
        // the count and gives the name two lines.
        if (netTimesFameInfo.iggid > 0) {
            this.nameView.setLines(1);
            timesLayout.setVisibility(View.VISIBLE);
        } else {
            timesLayout.setVisibility(View.GONE);
            this.nameView.setLines(2);
        }
        this.nameView.setText(netTimesFameInfo.strNickName);
        this.timesView.setText(String.valueOf(netTimesFameInfo.fameCount));
    }
}
