/*
 * Lobby for normal cash-game rooms: a tab bar picks a room tier, and picking a tier saves it, asks
 * HandlerRoomList for that tier's list and shows a progress dialog. A RoomListFragment shows the
 * list and is told to refresh when the handler reports an update; player-info changes refresh the
 * header panel. On each resume while logged in, the tier comes from the launching intent or from
 * the saved preference. Returning from a child activity with result code 14 can show a lobby
 * offer.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.UserInfoActivity;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.offer.IOffer;
import com.syvitia.pokerdeluxe.offer.OfferMgr;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

public class ActivityRoomListNormal extends UserInfoActivity implements
        RoomListFragment.RoomListListener, SwitchTab.Listener,
        HandlerRoomList.OnRoomListUpdatedListener,
        HandlerHome.OnPlayerInfoChangedLisener
{
    /**
     * Tab indexes of the switch tab, also stored as the saved room-type preference; they are not
     * the codes sent with requestRoomList.
     */
    public static final int ROOM_TYPE_UNKNOWN = -1;
    public static final int ROOM_TYPE_BEGINEER = 0;
    public static final int ROOM_TYPE_REGULAR = 1;
    public static final int ROOM_TYPE_EXPERT = 2;
    public static final int ROOM_TYPE_MASTER = 3;
    public static final int ROOM_TYPE_FAST = 4;
    public static final int NUM_ROOM_TYPE = 5;

    private SwitchTab switchTab;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Last tier for which a list was requested; switchRoomList acts only when the selected index
     * differs from it.
     */
    private int currRoomType = ROOM_TYPE_UNKNOWN;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DebugUtil.debug("ActivityRoomNormal onCreate bundle="
                + savedInstanceState);

        setContentView(R.layout.layout_room_list_normal);

        // The header panel and the list fragment are added only when there is no saved state. On
        // recreation the fragment manager restores the fragment it already holds, and the fragment
        // built below is not added.
        if (savedInstanceState == null)
        {
            addUserInfoPanel(false);
        }
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // The fragment gets two filter labels and their checked states, read from the saved
        // hide-full and hide-empty preferences with false as the default; onFullTablesClicked and
        // onEmptyTablesClicked write them back.
        RoomListFragment roomList = RoomListFragment.newInstance(
                new int[]
                { R.string.room_filter_full_tables,
                        R.string.room_filter_empty_tables },
                new boolean[]
                { PreferencesMgr.getInstance().getBoolean(
                        getApplicationContext(),
                        PreferencesMgr.HIDE_NORMAL_FULL_TABLE, false),
                        PreferencesMgr.getInstance().getBoolean(
                                getApplicationContext(),
                                PreferencesMgr.HIDE_NORMAL_EMPTY_TABLE, false) });
        if (savedInstanceState == null)
        {
            fragmentTransaction.add(R.id.room_list, roomList);
        }
        fragmentTransaction.commitAllowingStateLoss();

        // Both listeners are registered here and removed in onDestroy, so the handler singletons
        // stop calling this activity after it is destroyed.
        HandlerRoomList.getInstance().addOnRoomListUpdatedListener(this);
        HandlerHome.getInstance().addOnPlayerInfoChangedListener(this);

        setupControls();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        ProgressDialog mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(getResources().getString(R.string.dialog_message));
        return mSpinner;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        DebugUtil.debug("ActivityRoomNormal onDestory");
        HandlerRoomList.getInstance().removeOnRoomListUpdatedListener(this);
        HandlerHome.getInstance().removeOnPlayerInfoChangedListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (MyApplication.getInstance().isLogin())
        {
            // Clearing the current tier lets the next selection of any tab request a fresh list,
            // even the tab already shown.
            currRoomType = ROOM_TYPE_UNKNOWN;
            int roomType = PreferencesMgr.getInstance().getInt(
                    getApplicationContext(), PreferencesMgr.ROOM_TYPE,
                    ROOM_TYPE_BEGINEER);
            Intent intent = getIntent();
            if (intent != null)
            {
                // A ROOM_TYPE extra in the intent takes priority over the saved preference; this
                // activity never removes the extra, so it applies again on every resume.
                int newRoomType = intent.getIntExtra("ROOM_TYPE",
                        ROOM_TYPE_UNKNOWN);
                if (newRoomType != ROOM_TYPE_UNKNOWN)
                {
                    roomType = newRoomType;
                }
            }

            switchTab.setSelection(roomType);
            OfferMgr.getInstance().doResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        OfferMgr.getInstance().doPause();
    }

    private void setupControls()
    {
        switchTab = (SwitchTab) findViewById(R.id.lobby_normal_switchtab);
        switchTab.setLisntener(this);
    }

    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }


    @Override
    public void onItemSelected(View view, int index)
    {
        switchRoomList(index);
    }

    private void switchRoomList(int roomType)
    {
        if (currRoomType != roomType)
        {
            currRoomType = roomType;
            
        	PreferencesMgr.getInstance().putInt(getApplicationContext(),
        			PreferencesMgr.ROOM_TYPE, roomType);

            // Tab indexes 0 to 3 send request codes 0 to 3, while the fast tab (index 4) sends
            // code 6.
            switch (roomType)
            {
                case ROOM_TYPE_BEGINEER:
                    HandlerRoomList.getInstance().requestRoomList(0);
                    break;
                case ROOM_TYPE_REGULAR:
                    HandlerRoomList.getInstance().requestRoomList(1);
                    break;
                case ROOM_TYPE_EXPERT:
                    HandlerRoomList.getInstance().requestRoomList(2);
                    break;
                case ROOM_TYPE_MASTER:
                    HandlerRoomList.getInstance().requestRoomList(3);
                    break;
                case ROOM_TYPE_FAST:
                    HandlerRoomList.getInstance().requestRoomList(6);
                    break;
                default:
                    break;
            }
            showProgressDialog(true);
        }
    }

    /**
     * Assumes the room_list container holds a RoomListFragment, which onCreate places there.
     */
    @Override
    public void onRoomListUpdated()
    {
        ((RoomListFragment)fragmentManager.findFragmentById(R.id.room_list))
                .OnRoomListUpdate(true);
    }

    @Override
    public void onPlayerInfoChanged()
    {
        updateUserInfo();
    }

    @Override
    public void onRoomClicked(int roomId)
    {
        ActivityGameRoom.startGameByRoomId(this, roomId);
    }

    /**
     * Lets the fragment show or hide the base activity's progress dialog through a single boolean.
     */
    @Override
    public void showProgressDialog(boolean show)
    {
        if (show)
        {
            showProgressDialog();
        }
        else
        {
            hideProgressDialog();
        }
    }

    @Override
    public void onFullTablesClicked(boolean check)
    {
        PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
                PreferencesMgr.HIDE_NORMAL_FULL_TABLE, check);
    }

    @Override
    public void onEmptyTablesClicked(boolean check)
    {
        PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
                PreferencesMgr.HIDE_NORMAL_EMPTY_TABLE, check);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result code 14 from a finished child activity is handled as leaving a game room; any
        // other result goes to the base class.
        if (resultCode == 14)
        {
            onLeaveGameRoom();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 离开游戏后，进行强offer检测（根据发送规则）
     */
    private void onLeaveGameRoom()
    {
        showForceOffer(IOffer.CurrentOffers.APPLOVIN,
                IOffer.OfferType.LOBBY);
    }

    /**
     * 展示强offer
     */
    private void showForceOffer(IOffer.CurrentOffers co, IOffer.OfferType type)
    {
        // The offer is shown only when OfferMgr allows a forced offer for this player's ID,
        // provider and placement.
        if (OfferMgr
                .getInstance()
                .forceOfferEnable(getApplicationContext(),
                        RoleMainPlayer.getInstance().getIggId(), co, type))
        {
            OfferMgr.getInstance().showOffer(this, co, type);
        }
    }

    @Override
    public void showMoreChipsDialog()
    {
        showGetMoreChipsDialog();
    }

}
