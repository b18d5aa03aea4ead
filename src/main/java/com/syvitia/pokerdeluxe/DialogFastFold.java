/*
 * A dialog offering a play-now action with two lines of tip text. The constructor takes three
 * string resource ids, resolves them at once and builds the whole view, and onStart writes the
 * texts into the views. Play now fires the optional listener, and either button dismisses the
 * dialog.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.poker.resource.R;

public class DialogFastFold extends DialogBase implements View.OnClickListener, DialogInterface.OnDismissListener {
    private Button btnPlayNow;
    private TextView tvTip, tvTip1;

    private String playNow;
    private String tip;
    private String tip1;

    public DialogFastFold(Context context, int playNowId, int tipId, int tip1Id) {
        super(context, R.style.dialog_no_frame);
        // The layout is set in the constructor rather than in onCreate, so the views can be found
        // right away.
        setContentView(R.layout.dialog_fast_fold);

        findViewById(R.id.dialog_close).setOnClickListener(this);
        findViewById(R.id.dialog_okay).setOnClickListener(this);

        tvTip = (TextView) findViewById(R.id.textView1);
        tvTip1 = (TextView) findViewById(R.id.textView2);
        btnPlayNow = (Button) findViewById(R.id.dialog_okay);
        btnPlayNow.setOnClickListener(this);

        // The ids are resolved once here. An id with no string resource makes getString throw
        // Resources.NotFoundException, so construction fails.
        playNow = context.getResources().getString(playNowId);
        tip = context.getResources().getString(tipId);
        tip1 = context.getResources().getString(tip1Id);
        setOnDismissListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        tvTip.setText(tip);
        tvTip1.setText(tip1);
        btnPlayNow.setText(playNow);
    }

    private OnFastFoldClickListener listener;

    public void setListener(OnFastFoldClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The view is compared by identity with btnPlayNow, so only the okay button fires
        // onPlayNow. The close button, or any click when no listener is set, just dismisses.
        if (listener != null && view == btnPlayNow) {
            listener.onPlayNow();
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public interface OnFastFoldClickListener {
        void onPlayNow();
    }
}
