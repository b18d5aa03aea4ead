/*
 * A notice dialog that shows a message next to an icon chosen by the item type fixed at
 * construction. setMsg stores the text, and onStart sets both the icon and the text each time the
 * dialog starts. Both buttons only dismiss, and no listener is involved.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogNoticeBuy extends DialogBase implements View.OnClickListener {
    /**
     * The type picks the icon shown in onStart; it is fixed by the constructor and has no setter.
     */
    public enum ItemType {
        CHIP,
        GOLD,
        TICKET
    }

    private ImageView iconView;
    private TextView tvmsg;
    private String msg;
    private ItemType mType;

    public DialogNoticeBuy(Context context, ItemType type) {
        super(context, R.style.dialog_no_frame);
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice_buy);
        tvmsg = (TextView) findViewById(R.id.dialog_notice_msg);

        Button btnClose = (Button) findViewById(R.id.dialog_notice_close);
        btnClose.setOnClickListener(this);

        Button btnOkay = (Button) findViewById(R.id.dialog_notice_ok);
        btnOkay.setOnClickListener(this);

        iconView = (ImageView) findViewById(R.id.dialog_notice_icon);
    }

    /**
     * The text is only stored here and reaches the view in onStart, so call this before show.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CHIP and the default case both use ico_chips2. A null mType would make this switch throw
        // NullPointerException when the dialog starts.
        switch (mType) {
            case TICKET:
                iconView.setImageResource(R.drawable.ico_ticket);
                break;
            case CHIP:
                iconView.setImageResource(R.drawable.ico_chips2);
                break;
            case GOLD:
                iconView.setImageResource(R.drawable.ico_gold);
                break;
            default:
                iconView.setImageResource(R.drawable.ico_chips2);
                break;
        }

        tvmsg.setText(msg);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onClick(View view) {
        // Both buttons only dismiss, so the caller cannot tell which one was pressed.
        switch (view.getId()) {
            case R.id.dialog_notice_close:
                dismiss();
                break;
            case R.id.dialog_notice_ok:
                dismiss();
                break;
        }
    }
}
