/*
 * Base for the app's dialogs: it removes the title bar, makes the window fullscreen and lets
 * touches outside cancel it. On each start it stretches the window to fill the screen. ok and
 * close notify an optional DialogListener and then dismiss.
 */
package com.syvitia.pokerdeluxe;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class DialogBase extends Dialog {

    public DialogBase(Context context) {
        super(context);
        // requestFeature only works before content is added, so it runs here in the constructor,
        // ahead of any setContentView in a subclass.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(true);
    }

    public DialogBase(Context context, int theme) {
        super(context, theme);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window size is rewritten on every start, so the window spans the full screen width
        // and height whatever size the theme gives it.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wl);
    }

    private DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called first, then the dialog is dismissed; ok and close differ only in
     * which callback fires.
     */
    public void ok() {
        if (listener != null)
            listener.onOkClicked();
        dismiss();
    }

    public void close() {
        if (listener != null) {
            listener.onCloseClicked();
        }
        dismiss();
    }

    public interface DialogListener {
        void onOkClicked();

        void onCloseClicked();
    }
}
