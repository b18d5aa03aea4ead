/*
 * Dialog that shows an HTML-formatted tip with a download view and a close button. Tapping the
 * download view opens the URL from Configuration.getDownloadVipUrl(true) with an ACTION_VIEW
 * intent and then dismisses the dialog; close only dismisses it.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogGuide2Vip extends DialogBase implements View.OnClickListener {

    Context    context;
    View downloadView;
    /**
     * Keeps the constructor's context because onGuideVipClicked starts the view activity from it.
     */
    public DialogGuide2Vip(Context context) {
        super(context, R.style.dialog_no_frame);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_guide_to_vip);

        TextView tv = (TextView) findViewById(R.id.dialog_guide2vip_tip);
        // Html.fromHtml turns the tip resource's markup into styled text rather than showing the
        // tags.
        tv.setText(Html.fromHtml(getContext().getString(R.string.dialog_guide2vip_tip)));

        downloadView = findViewById(R.id.dialog_guide2vip_download);
        downloadView.setOnClickListener(this);

        Button btn = (Button) findViewById(R.id.dialog_guide2vip_close);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both handled ids dismiss the dialog; the download id first opens the VIP link. Any other
        // id is ignored.
        switch (v.getId()) {
        case R.id.dialog_guide2vip_download:
            onGuideVipClicked();
            dismiss();
            break;

        case R.id.dialog_guide2vip_close:
            dismiss();
            break;
        }

    }

    private void onGuideVipClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Configuration.getDownloadVipUrl(true)));
        context.startActivity(intent);
    }

}
