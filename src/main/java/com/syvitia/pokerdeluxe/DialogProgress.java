/*
 * A full-screen progress dialog that ignores touches outside it, overriding the DialogBase
 * default, while the back key can still cancel it because cancelable is left at its default.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Bundle;

import com.syvitia.poker.resource.R;

public class DialogProgress extends DialogBase {

    public DialogProgress(Context context) {
        super(context, R.style.dialog_no_frame);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
    }
}
