/*
 * Screen for the fast-fold room. On creation it asks HandlerFastFold for room info; the reply
 * arrives through onFastFoldRoomInfo, which builds a DialogBuyinFastFold with a buy-in range
 * derived from the player's chips. On the first visit a one-time tip dialog appears, and its
 * play-now action records the visit and opens the buy-in dialog; later visits open the buy-in
 * dialog directly. The dialog's callbacks store the auto-rebuy choice and amount, then startGame
 * launches the game room and closes this screen.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.DialogFastFold;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerFastFold;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRespFastFoldRoomInfo;

public class ActivityFastFold extends BaseActivity implements DialogBuyinFastFold.DialogBuyInListener, HandlerFastFold.OnFastFoldRoomInfoListener {

    HandlerFastFold fastFoldHandler;
    DialogBuyinFastFold buyinFastFold;
    private View bgView;
    /**
     * The amount picked in the dialog, passed to the game room as "chips". It can be any value in
     * the dialog's range, not only the minimum.
     */
    private long fastFoldMinBuyIn;
    private boolean autoBuyIn = true;//default

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fast_fold);

        this.bgView = findViewById(R.id.LinearLayout1);

        // The listener set here is cleared in onDestroy.
        fastFoldHandler = new HandlerFastFold();
        fastFoldHandler.setListener(this);
        fastFoldHandler.requestFastFoldRoomInfo();

        try {
            // An OutOfMemoryError while loading the background image is swallowed, so the screen
            // still opens without it.
            this.bgView.setBackgroundResource(R.drawable.room_bg_fast_fold);
        }catch (OutOfMemoryError error)
        {

        }
    }

    private boolean isFirstPlayFastFold() {
        // Returns true when the tip was shown, in which case its callback opens the buy-in dialog.
        // Returns false when the caller should open the buy-in dialog itself.
        boolean firstFastFold = PreferencesMgr.getInstance().getBoolean(getApplicationContext(), "first_fast_fold");
        boolean ret;
        if (!firstFastFold) {//首次进入时显示提示
            DialogFastFold dialogFastFold = new DialogFastFold(this, R.string.dialog_fast_fold_play_now, R.string.dialog_fast_fold_tip, R.string.dialog_fast_fold_tip1);
            dialogFastFold.setListener(new DialogFastFold.OnFastFoldClickListener() {
                @Override
                public void onPlayNow() {
                    PreferencesMgr.getInstance().putBoolean(getApplicationContext(), "first_fast_fold", true);
                    onSitClicked(null);
                }
            });
            dialogFastFold.show();
            ret = true;

        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onAddChipsClicked() {
        showDialogMall(true);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBuyInClicked(long buyin, int seat) {
        fastFoldMinBuyIn = buyin;
        startGame();
    }

    private void startGame() {
        Intent intent = new Intent(this, ActivityGameRoom.class);
        intent.putExtra("key_room_id", MsgRequestJoinRoom.ENTER_ROOM_FAST_FOLD);
        intent.putExtra("chips", fastFoldMinBuyIn);
        intent.putExtra("autoRebuy", autoBuyIn);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSetAutoRebuy(boolean auto) {
        autoBuyIn = auto;
    }

    @Override
    public void onFastFoldRoomInfo(MsgRespFastFoldRoomInfo info) {
        buyinFastFold = new DialogBuyinFastFold(this);
        // The upper bound is the player's chips, raised to the minimum when chips fall below it.
        // The default is a third of the bound once the bound exceeds three times the minimum. For
        // example, minimum 1,000 with chips 9,000 gives 1,000–9,000 and default 3,000; chips 2,500
        // gives default 1,000; chips 500 gives 1,000–1,000, and the dialog then disables buy-in.
        long maxBuyin = RoleMainPlayer.getInstance().getChips();
        if (info.miniBuyIn > maxBuyin) {//如果本币小于最小买入
            maxBuyin = info.miniBuyIn;
        }
        long defaultBuyin = info.miniBuyIn;
        if (maxBuyin > 3 * info.miniBuyIn) {//如果大于3倍最小买入
            defaultBuyin = maxBuyin / 3;
        }

        buyinFastFold.setBuyInRange(info.miniBuyIn, maxBuyin, defaultBuyin);
        buyinFastFold.setListener(this);
        if (!isFirstPlayFastFold()) {//不是首次,直接显示买入
            onSitClicked(null);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fastFoldHandler != null) {
            fastFoldHandler.setListener(null);
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It needs buyinFastFold, which only
     * onFastFoldRoomInfo creates.
     */
    public void onSitClicked(View view) {
        buyinFastFold.show();
    }

    @Override
    public void onCloseClicked() {
        finish();
    }
}
