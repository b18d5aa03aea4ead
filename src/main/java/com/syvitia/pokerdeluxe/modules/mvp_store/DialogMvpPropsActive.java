/*
 * Shows a borderless notice for a store item, filling its message from that item's loaded
 * template, and closes on either button without notifying anyone.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogMvpPropsActive extends com.syvitia.pokerdeluxe.DialogBase implements View.OnClickListener {

    private TextView tip;
    private String name;
    private long nowGetChip;
    private long everyDayGetChip;

    /**
     * who is narrowed to short to match the template keys. MvpStoreTemplate must already be
     * initialized and hold that id, because the returned template is read at once. The values are
     * copied here, so the dialog keeps what was loaded at construction.
     */
    public DialogMvpPropsActive(Context context, int who) {
        super(context, R.style.dialog_no_frame);
        MvpStoreTemplate.MvpStoreItemTemplate itemTemplate = MvpStoreTemplate.findMvpStoreItemData((short) who);
        name = itemTemplate.name;
        nowGetChip = itemTemplate.nowGetChip;
        everyDayGetChip = itemTemplate.everyDayGetChip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_props_active);
        tip = (TextView) findViewById(R.id.dialog_props_active_tip);

        Button btnClose = (Button) findViewById(R.id.dialog_props_active_close);
        btnClose.setOnClickListener(this);

        Button btnOk = (Button) findViewById(R.id.dialog_props_active_okay);
        btnOk.setOnClickListener(this);

        // The resource gets three arguments in this order: the item name, then the immediate chip
        // amount and the daily chip amount, each passed through StringUtil.getValueWithComma.
        tip.setText(getContext().getResources().getString(R.string.dialog_props_active_tip, name, StringUtil.getValueWithComma(nowGetChip), StringUtil.getValueWithComma(everyDayGetChip)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_props_active_close:
            case R.id.dialog_props_active_okay:
                dismiss();
                break;
            default:
                break;
        }
    }
}
