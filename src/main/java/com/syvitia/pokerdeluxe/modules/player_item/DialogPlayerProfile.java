/*
 * Shows the main player's profile as a frameless dialog with three tabs (profile statistics, owned
 * items and week tournament decorations) held as children of a ViewFlipper. Selecting a tab
 * highlights its button, flips to its page and asks HandlerPlayerItems for that page's data while
 * a progress bar is shown. The handlers' answers arrive through the listener methods registered in
 * onStart, and PageView routes them to the matching page. Item pages are built as pagers of
 * ten-item grids; a click asks to use or take off an item. The regular trinket and the week
 * tournament trinket each keep their own highlighted cell, held in dialog-wide fields shared by
 * both item pages.
 */
package com.syvitia.pokerdeluxe.modules.player_item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerPlayerItems;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.PlayerExpTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRespUserProfileInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.BestCardView;
import com.syvitia.pokerdeluxe.widget.HorizontalPager;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressBar;
import com.syvitia.pokerdeluxe.widget.RowPageLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog that listens to HandlerPlayerItems and HandlerGameRoom only between onStart and onStop,
 * and forwards every callback to its single PageView.
 */
public class DialogPlayerProfile extends DialogBase implements HandlerPlayerItems.OnProfileInfoListener,
        HandlerPlayerItems.OnReceiveItemListListener, HandlerPlayerItems.OnUseItemListener,
        HandlerGameRoom.OnReceivePlayerTrinketListener {
    private PageView pageView;
    private Button btnClose;

    /**
     * Cell of the regular trinket in use, set by MyAdapter.getView when the player's trinket
     * matches a cell and by clicks; null when none is highlighted.
     */
    private Holder curHolder;
    /**
     * Cell of the week tournament trinket in use, kept apart from curHolder so one of each kind
     * can be highlighted at once.
     */
    private Holder curWeekTournamentHolder;
    private LayoutInflater inflater;
    /**
     * Item bitmaps keyed by item type; only non week tournament bitmaps that were created
     * successfully are stored, and they live as long as the dialog.
     */
    private Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    public interface GoWeekTournamentListener {
        void onGoWeekTournament(int position);
    }

    /**
     * Listener told the position of a locked week tournament trinket when the player follows the
     * unlock prompt; without one, the prompt's button does nothing.
     */
    public void setGoWeekTournamentListener(GoWeekTournamentListener listener) {
        goWeekTournamentListener = listener;
    }

    private GoWeekTournamentListener goWeekTournamentListener;

    public DialogPlayerProfile(Context context) {
        super(context, R.style.dialog_no_frame);
        inflater = LayoutInflater.from(context);
    }

    /**
     * setupControls needs the views from the content layout, so it must run after setContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_playerprofile);
        setupControls();
    }

    /**
     * Listeners are added before updateUI so trinket and profile updates that arrive while the
     * dialog is visible reach the page views.
     */
    protected void onStart() {
        HandlerPlayerItems.getInstance().addOnProfileInfoListener(this);
        HandlerPlayerItems.getInstance().addOnReceiveItemListListener(this);
        HandlerPlayerItems.getInstance().addOnUseItemListener(this);
        HandlerGameRoom.getInstance().addOnReceivePlayerTrinketListener(this);
        pageView.updateUI();
        super.onStart();
    }

    /**
     * Removes exactly the four listeners added in onStart so the handler singletons stop calling a
     * hidden dialog.
     */
    protected void onStop() {
        super.onStop();
        HandlerPlayerItems.getInstance().removeOnProfileInfoListener(this);
        HandlerPlayerItems.getInstance().removeOnReceiveItemListListener(this);
        HandlerPlayerItems.getInstance().removeOnUseItemListener(this);
        HandlerGameRoom.getInstance().removeOnReceivePlayerTrinketListener(this);
    }

    /**
     * Building PageView also selects the profile tab, which sends the first profile request and
     * shows the progress bar.
     */
    private void setupControls() {
        pageView = new PageView();
        pageView.selectDefalut();
        btnClose = (Button) findViewById(R.id.dialog_playerprofile_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void onReceiveProfileInfo(MsgRespUserProfileInfo rupi) {
        pageView.onReceiveProfileInfo(rupi);
    }

    @Override
    public void onReceiveItemList() {
        pageView.onItemReceiveItemList();
    }

    // Week tournament trinkets are composed on the fly; other items are cached per type.
    private Bitmap getBitmap(int itemType) {
        Bitmap bm;
        if (HandlerWeekTournament.getInstance().isWeekTournamentTrinketId(itemType)) {
            bm = HandlerWeekTournament.getInstance().weekTournamentSynthesizingBitmap(itemType);
        } else {
            bm = bitmapCache.get(itemType);
            if (bm == null) {
                bm = GiftShopTemplate.createGiftShopItemBitmap(itemType);
                if (bm != null) {
                    bitmapCache.put(itemType, bm);
                }
            }
        }

        return bm;
    }

    @Override
    public void onUseItem() {
        pageView.updateTrinket();
    }

    @Override
    public void onUseWeekTournamentTrinket() {
        pageView.updateWeekTournamentTrinket();
    }

    @Override
    public void onReceivePlayerTrinket() {
        pageView.updateTrinket();
    }

    /**
     * Owns the header views, the flipper and the three tabs keyed by their index; it is the select
     * listener of every tab and the router for handler callbacks.
     */
    class PageView implements OnPageItemViewSelectListener {
        static final int INDEX_PROFILE = 0;
        static final int INDEX_ITEMS = 1;
        static final int INDEX_DECORATION = 2;
        /**
         * Count of tabs; the indexes 0 to 2 double as the ViewFlipper child positions.
         */
        static final int NUMBER_OF_ITEMS = 3;

        /**
         * Tab views keyed by INDEX_PROFILE, INDEX_ITEMS and INDEX_DECORATION; the typed getters
         * below cast the entries by these keys.
         */
        Map<Integer, PageItemView> pageItemViewMap = new HashMap<Integer, PageItemView>();
        private TextView tvName;
        private TextView tvChips;
        private TextView tvLevelAlias;
        private TextView tvExp;
        private HorizontalProgressBar pgExp;
        private TextView tvLevel;
        private ImageView profileIcon;
        private ImageView giftIcon;

        ViewFlipper viewFlipper;
        ProgressBar mProgressBar;

        /**
         * Views are looked up first because the tabs need viewFlipper. Tabs are added in index
         * order 0, 1, 2, since ViewGroup.addView with an index larger than the current child count
         * throws.
         */
        public PageView() {
            setupView();

            ProfilePageItemView profilePageItemView = new ProfilePageItemView();
            profilePageItemView.setListener(this);
            addViewFlipperSubView(profilePageItemView.getContentView(), profilePageItemView.getIndex());
            pageItemViewMap.put(profilePageItemView.getIndex(), profilePageItemView);

            // The items tab uses the same grid class as the decoration tab, only with its own
            // button and layout.
            DecorationPageItemView itemsPageItemView = new DecorationPageItemView(INDEX_ITEMS,
                    R.id.dialog_playerprofile_btn_items, R.layout.dialog_playerprofile_items);
            itemsPageItemView.setListener(this);
            addViewFlipperSubView(itemsPageItemView.getContentView(), itemsPageItemView.getIndex());
            pageItemViewMap.put(itemsPageItemView.getIndex(), itemsPageItemView);

            DecorationPageItemView decorationPageItemView = new DecorationPageItemView(INDEX_DECORATION,
                    R.id.dialog_playerprofile_btn_decoration, R.layout.dialog_playerprofile_decoration);
            decorationPageItemView.setListener(this);
            addViewFlipperSubView(decorationPageItemView.getContentView(), decorationPageItemView.getIndex());
            pageItemViewMap.put(decorationPageItemView.getIndex(), decorationPageItemView);
        }

        private void setupView() {
            tvName = (TextView) findViewById(R.id.dialog_playerprofile_name);
            tvChips = (TextView) findViewById(R.id.dialog_playerprofile_chips);
            tvLevelAlias = (TextView) findViewById(R.id.dialog_playerprofile_levelalias);
            tvExp = (TextView) findViewById(R.id.dialog_playerprofile_exp);
            pgExp = (HorizontalProgressBar) findViewById(R.id.dialog_playerprofile_exp_progress);
            tvLevel = (TextView) findViewById(R.id.dialog_playerprofile_level);
            profileIcon = (ImageView) findViewById(R.id.dialog_playerprofile_icon);
            giftIcon = (ImageView) findViewById(R.id.dialog_playerprofile_item_icon);
            viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
            mProgressBar = (ProgressBar) findViewById(R.id.dialog_playerprofile_progress);
        }

        /**
         * The index is also the tab's key, so flipper child position and map key stay the same.
         */
        private void addViewFlipperSubView(ViewGroup subView, int index) {
            viewFlipper.addView(subView, index);
        }

        private void leftAnimation() {
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in));
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out));
        }

        private void rightAnimation() {
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in));
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out));
        }

        @Override
        public void onPageItemViewSelected(PageItemView view) {
            for (int index : pageItemViewMap.keySet()) {
                if (index != view.getIndex()) {
                    pageItemViewMap.get(index).unSelect();
                }
            }

            int displayedIndex = viewFlipper.getDisplayedChild();
            if (displayedIndex != view.getIndex()) {
                if (displayedIndex > view.getIndex()) {
                    rightAnimation();
                } else {
                    leftAnimation();
                }
                viewFlipper.setDisplayedChild(view.getIndex());
            }
        }

        @Override
        public void showProgressDialog() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideProgressDialog() {
            mProgressBar.setVisibility(View.GONE);
        }

        /**
         * Trinket -1 means none is worn and the default gift icon is shown; if no bitmap can be
         * built the previous image stays.
         */
        private void updateTrinket() {
            if (RoleMainPlayer.getInstance().getTrinket() == -1) {
                giftIcon.setImageResource(R.drawable.gift_ico);
            } else {
                Bitmap bitmap = getBitmap(RoleMainPlayer.getInstance().getTrinket());
                if (bitmap != null) {
                    giftIcon.setImageBitmap(bitmap);
                }
            }
        }

        private ProfilePageItemView getProfilePageItemView() {
            return (ProfilePageItemView) pageItemViewMap.get(INDEX_PROFILE);
        }

        /**
         * Fills the header from RoleMainPlayer; with no player instance nothing changes.
         */
        public void updateUI() {
            PlayerInfo pi = RoleMainPlayer.getInstance();
            if (pi == null) {
                return;
            }

            tvName.setText(pi.getName());
            String strChips = "$" + StringUtil.getValueWithComma(pi.getChips());
            tvChips.setText(strChips);

            String strExp = pi.getExp() + "/" + PlayerExpTemplate.getNextExp(pi.getLevel());
            tvExp.setText(strExp);
            // Percentage of the way to the next level, cast down. Example: 250 exp with 1000
            // needed gives 0.25 * 100 = 25.
            int progress = (int) ((float) pi.getExp() / (float) PlayerExpTemplate.getNextExp(pi.getLevel()) * 100);
            pgExp.setProgress(progress);

            String levelTitle = PlayerExpTemplate.getLevelTitle(pi.getLevel());
            tvLevelAlias.setText(levelTitle);
            tvLevel.setText(String.valueOf(pi.getLevel()));

            // Unlike updateTrinket, a trinket of -1 leaves the current icon in place here.
            if (pi.getTrinket() != -1) {
                giftIcon.setImageBitmap(getBitmap(pi.getTrinket()));
            }
            if (pi.getVendorPortrait() != null) {
                profileIcon.setImageBitmap(RoleMainPlayer.getInstance().getVendorPortraitWithFrame());
            }
        }

        public void onReceiveProfileInfo(MsgRespUserProfileInfo rupi) {
            getProfilePageItemView().onReceiveProfileInfo(rupi);
        }

        /**
         * Splits the owned items: week tournament types fill the default decoration entries, and
         * the rest go to the items tab only if the gift shop knows their type. Owned items whose
         * type is in neither list are not shown.
         */
        public void onItemReceiveItemList() {
            List<NetItemInfo> items = new ArrayList<NetItemInfo>();
            Map<Integer, NetItemInfo> weekWinnerDecorationMap = HandlerWeekTournament.getInstance()
                    .createDefalutWeekTournamentTrinketItems();
            Map<Long, NetItemInfo> infoMap = PlayerItemMgr.getInstance().getItems();

            // Owned week tournament trinkets activate their default entry; other known shop items go to the items page.
            for (NetItemInfo info : infoMap.values()) {
                if (weekWinnerDecorationMap.keySet().contains(info.itemType)) {
                    NetItemInfo netItemInfo = weekWinnerDecorationMap.get(info.itemType);
                    netItemInfo.setActive(true);
                    netItemInfo.update(info);
                } else {
                    if (GiftShopTemplate.findGiftShopItemData(info.itemType) != null) {
                        items.add(info);
                    }
                }
            }

            getItemsPageItemView().onRecieveItemList(items);

            // Includes every default decoration entry, owned or not, so locked ones can be shown
            // greyed out.
            List<NetItemInfo> decorationList = new ArrayList<NetItemInfo>(weekWinnerDecorationMap.values());
            Collections.sort(decorationList, new Comparator<NetItemInfo>() {
                @Override
                public int compare(NetItemInfo lhs, NetItemInfo rhs) {
                    // Sorts by item type from highest to lowest. Example: types 3, 7, 5 come out
                    // as 7, 5, 3.
                    return rhs.itemType - lhs.itemType;
                }
            });
            getDecorationPageItemView().onRecieveItemList(decorationList);
        }

        private DecorationPageItemView getItemsPageItemView() {
            return (DecorationPageItemView) pageItemViewMap.get(INDEX_ITEMS);
        }

        private DecorationPageItemView getDecorationPageItemView() {
            return (DecorationPageItemView) pageItemViewMap.get(INDEX_DECORATION);
        }

        /**
         * Must run after the constructor has set every tab's listener, since select calls the
         * listener without a null check.
         */
        public void selectDefalut() {
            getProfilePageItemView().select();
        }

        /**
         * The week tournament trinket is drawn through the header, so a full header refresh is
         * used.
         */
        public void updateWeekTournamentTrinket() {
            updateUI();
        }
    }

    /**
     * Implemented by PageView: tabs report selection to it and use it to show or hide the shared
     * progress bar around their requests.
     */
    interface OnPageItemViewSelectListener {
        void onPageItemViewSelected(PageItemView view);

        void showProgressDialog();

        void hideProgressDialog();
    }

    /**
     * One tab: a button in the dialog layout and a content view inflated from its own layout and
     * placed in the flipper. Subclasses fetch data in onSelected and look up their views in
     * setupView.
     */
    abstract class PageItemView implements View.OnClickListener {
        int index;
        Button button;
        ViewGroup contentView;

        private OnPageItemViewSelectListener listener;

        public void setListener(OnPageItemViewSelectListener listener) {
            this.listener = listener;
        }

        public OnPageItemViewSelectListener getListener() {
            return listener;
        }

        public int getIndex() {
            return index;
        }

        /**
         * setupView is called from inside this constructor, before subclass field initializers
         * run, so subclasses may only assign views there and must not rely on their own
         * initialized fields.
         */
        public PageItemView(int index, int buttonRes, int layoutRes) {
            this.index = index;
            button = (Button) findViewById(buttonRes);
            button.setOnClickListener(this);
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
            setupView();
        }

        /**
         * The button background depends on position: profile is the left tab, decoration the right
         * tab and items the middle one.
         */
        public void select() {
            if (index == PageView.INDEX_PROFILE) {
                setViewBackground(button, R.drawable.tab_left_select);
            } else if (index == PageView.INDEX_DECORATION) {
                setViewBackground(button, R.drawable.tab_right_select);
            } else {
                setViewBackground(button, R.drawable.tab_center_select);
            }

            // unSelect hid this page's content, so it is shown again.
            contentView.setVisibility(View.VISIBLE);
            // The listener deselects the other tabs and flips to this one before onSelected sends
            // the request.
            listener.onPageItemViewSelected(this);
            onSelected();
        }

        public void unSelect() {
            if (index == PageView.INDEX_PROFILE) {
                setViewBackground(button, R.drawable.tab_left);
            } else if (index == PageView.INDEX_DECORATION) {
                setViewBackground(button, R.drawable.tab_right);
            } else {
                setViewBackground(button, R.drawable.tab_center);
            }

            // Hiding content here is what select undoes when the tab is picked again.
            contentView.setVisibility(View.GONE);
            onUnSelected();
        }

        @Override
        public void onClick(View v) {
            select();
        }

        public ViewGroup getContentView() {
            return contentView;
        }

        public abstract void onSelected();

        public abstract void onUnSelected();

        public abstract void setupView();
    }

    // profile ///////////////////////////////////////////////////////////////////////////////////

    class ProfilePageItemView extends PageItemView {
        private ScrollView panelProfile;
        private LinearLayout bestCardLayout;
        private TextView tvHighestChips;
        private TextView tvPlayersince;
        private TextView tvBiggestpot;
        private TextView tvBuddies;
        private TextView tvHandplayed;
        private TextView tvHandswon;
        private TextView tvWinrate;
        private TextView tvSitngowins;
        private TextView tvShootoutwins;

        public ProfilePageItemView() {
            super(PageView.INDEX_PROFILE, R.id.dialog_playerprofile_btn_profile, R.layout.dialog_playerprofile_profile);
        }

        @Override
        public void onSelected() {
            // The progress bar stays visible until onReceiveProfileInfo hides it.
            HandlerPlayerItems.getInstance().requestProfileInfo();
            if (getListener() != null) {
                getListener().showProgressDialog();
            }
        }

        @Override
        public void onUnSelected() {

        }

        @Override
        public void setupView() {
            panelProfile = (ScrollView) contentView.findViewById(R.id.dialog_playerprofile_profile_panel);
            bestCardLayout = (LinearLayout) contentView.findViewById(R.id.dialog_playerprofile_besthand);
            tvHighestChips = (TextView) contentView.findViewById(R.id.dialog_playerprofile_highestchips);
            tvPlayersince = (TextView) contentView.findViewById(R.id.dialog_playerprofile_playersince);
            tvBiggestpot = (TextView) contentView.findViewById(R.id.dialog_playerprofile_biggestpot);
            tvBuddies = (TextView) contentView.findViewById(R.id.dialog_playerprofile_buddies);
            tvHandplayed = (TextView) contentView.findViewById(R.id.dialog_playerprofile_handplayed);
            tvHandswon = (TextView) contentView.findViewById(R.id.dialog_playerprofile_handswon);
            tvWinrate = (TextView) contentView.findViewById(R.id.dialog_playerprofile_winrate);
            tvSitngowins = (TextView) contentView.findViewById(R.id.dialog_playerprofile_sitngowins);
            tvShootoutwins = (TextView) contentView.findViewById(R.id.dialog_playerprofile_shootoutwins);
        }

        /**
         * Scrolls back to the top, replaces the best hand view and fills each statistic; the
         * highest chips value comes from the local player, not from the message.
         */
        public void onReceiveProfileInfo(MsgRespUserProfileInfo rupi) {
            panelProfile.scrollTo(0, 0);
            PlayerInfo pi = RoleMainPlayer.getInstance();

            // Old best hand views are removed so repeated responses do not stack cards.
            bestCardLayout.removeAllViews();
            BestCardView bestCardView = new BestCardView(getContext(), rupi.bestHand, 1);
            bestCardLayout.addView(bestCardView);

            if (pi != null) {
                tvHighestChips.setText("$" + StringUtil.getValueWithComma(pi.getMaxChips()));
            } else {
                tvHighestChips.setText("-");
            }

            // playerSince is in seconds
            long curTime = 1000L * (long) rupi.playerSince;
            // Formatted in the device's default time zone. Example: 86400 seconds becomes
            // 86,400,000 ms, one day after the epoch.
            Date date = new Date(curTime);
            tvPlayersince.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));

            String strChips = "$" + StringUtil.getValueWithComma(rupi.biggestPotWon);
            tvBiggestpot.setText(strChips);

            tvBuddies.setText(String.valueOf(rupi.buddyCount));

            tvHandplayed.setText(String.valueOf(rupi.handsPlayed));
            tvHandswon.setText(String.valueOf(rupi.handsWon));

            // The 100.0F factor makes the division floating point, and the cast truncates.
            // Example: 2 won of 3 played gives 66.66, shown as 66%.
            int rate = (int) (100.0F * rupi.handsWon / rupi.handsPlayed);
            tvWinrate.setText(rate + "%");

            tvSitngowins.setText(String.valueOf(rupi.sngWon));
            tvShootoutwins.setText(String.valueOf(rupi.shootoutWon));

            if (getListener() != null) {
                getListener().hideProgressDialog();
            }
        }
    }

    // decoration //////////////////////////////////////////////////////////////////////////

    class DecorationPageItemView extends PageItemView implements RowPageLayout.OnItemClickListener {
        /**
         * Number of items on one pager page; each page is a RowPageLayout with rows of five.
         */
        private final int NUM_PAGE = 10;

        public DecorationPageItemView(int index, int buttonRes, int layoutRes) {
            super(index, buttonRes, layoutRes);
        }

        @Override
        public void onSelected() {
            // Both the items tab and the decoration tab send the same item list request; the
            // answer fills both through PageView.
            HandlerPlayerItems.getInstance().requestPlayItemList();
            if (getListener() != null) {
                getListener().showProgressDialog();
            }
        }

        @Override
        public void onUnSelected() {

        }

        @Override
        public void setupView() {

        }

        /**
         * Hides the progress bar before anything else, so it also goes away when the decoration
         * tab is skipped because week tournaments are disabled.
         */
        public void onRecieveItemList(List<NetItemInfo> items) {
            if (getListener() != null) {
                getListener().hideProgressDialog();
            }
            if (!Configuration.weekTournamentEnable() && index == PageView.INDEX_DECORATION) {
                return;
            }

            // The old pager is removed; with an empty list nothing is added back, so the page
            // stays blank.
            contentView.removeAllViews();

            // One page of NUM_PAGE items per pager child
            HorizontalPager pager = (HorizontalPager) inflater.inflate(R.layout.horizontal_pager, null);
            int size = items.size();
            // Page count rounds up. Example: 23 items give ceil(2.3) = 3 pages holding 10, 10 and
            // 3 items.
            int num = (int) Math.ceil((double) size / (double) NUM_PAGE);
            for (int i = 0; i < num; i++) {
                List<NetItemInfo> datas = new ArrayList<NetItemInfo>();
                // This local index shadows the tab's index field inside the loop.
                int index = i * NUM_PAGE;
                for (int j = 0; j < NUM_PAGE && index < size; j++, index++) {
                    datas.add(items.get(index));
                }
                RowPageLayout layout = new RowPageLayout(getContext());
                layout.setOnItemClickListener(this);
                layout.setRowCount(5);
                layout.setAdapter(new MyAdapter(datas));

                // Each page is tagged with its page number, starting at 0.
                layout.setTag(i);
                pager.addView(layout);
            }

            if (num > 0) {
                contentView.addView(pager);
            }
        }

        @Override
        public void onItemClick(RowPageLayout parent, View view, int position) {
            Holder holder = (Holder) view.getTag();

            NetItemInfo info = (NetItemInfo) parent.getAdapter().getItem(position);
            if (curHolder == holder || holder == curWeekTournamentHolder) {
                // Clicking the item in use takes it off
                if (info.isWeekTournamentTrinket()) {
                    HandlerPlayerItems.getInstance().requestCancelWeekTournamentTrinket(info.itemType);
                    if (curWeekTournamentHolder != null) {
                        setViewBackground(curWeekTournamentHolder.parent, R.drawable.profile_item_block);
                        curWeekTournamentHolder = null;
                    }
                    // The local player is updated without waiting for the server, and the header
                    // is refreshed at once.
                    RoleMainPlayer.getInstance().updateWeekTournamentTrinket(-1);
                    onUseWeekTournamentTrinket();

                } else {
                    // -1L asks to use no item; the header is updated later through onUseItem.
                    HandlerPlayerItems.getInstance().requestUseItem(-1L);
                    if (curHolder != null) {
                        setViewBackground(curHolder.parent, R.drawable.profile_item_block);
                        curHolder = null;
                    }
                }
            } else {

                // A locked trinket is not used; it only shows the unlock prompt below.
                if (!info.isUnActiveWeekTournamentTrinket()) {
                    HandlerPlayerItems.getInstance().requestUseItem(info.itemID);
                }

                if (info.isWeekTournamentTrinket()) {
                    if (info.isUnActiveWeekTournamentTrinket()) {
                        DialogAlertUnlockWeekTournamentTrinket dialogAlert = new DialogAlertUnlockWeekTournamentTrinket(
                                getContext());
                        dialogAlert.setClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The profile dialog is dismissed only when a listener is set.
                                if (goWeekTournamentListener != null) {
                                    goWeekTournamentListener.onGoWeekTournament(position);
                                    dismiss();
                                }
                            }
                        });
                        dialogAlert.show();
                        // Returning here keeps the old highlight, since a locked trinket was not
                        // put on.
                        return;
                    }
                    // Only the highlight of the same kind is cleared, so a regular trinket and a
                    // week tournament trinket can stay highlighted together.
                    if (curWeekTournamentHolder != null) {
                        setViewBackground(curWeekTournamentHolder.parent, R.drawable.profile_item_block);
                    }
                    curWeekTournamentHolder = holder;
                } else {
                    if (curHolder != null) {
                        setViewBackground(curHolder.parent, R.drawable.profile_item_block);
                    }
                    curHolder = holder;
                }

                setViewBackground(holder.parent, R.drawable.profile_item_select);

            }
        }

    }

    /**
     * View pair for one grid cell: parent gets the selected or normal background, image shows the
     * item bitmap.
     */
    private class Holder {
        View parent;
        ImageView image;
    }

    /**
     * Adapter for one grid page. getView inflates a new cell on every call and tags it with its
     * Holder for onItemClick.
     */
    private class MyAdapter extends BaseAdapter {
        private List<NetItemInfo> items;

        public MyAdapter(List<NetItemInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; clicks look items up by position through getItem.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View view = inflater.inflate(R.layout.dialog_playerprofile_item, null);
            holder.parent = view.findViewById(R.id.dialog_playerprofile_item_root);
            holder.image = (ImageView) view.findViewById(R.id.dialog_playerprofile_item_icon);
            view.setTag(holder);

            NetItemInfo item = items.get(position);
            Bitmap bm = getBitmap(item.itemType);
            // Locked week tournament trinkets are drawn in grey.
            if (item.isUnActiveWeekTournamentTrinket()) {
                bm = BitmapUtil.toGrayscale(bm);
            }
            // A trinket that is both locked and invalid gets a hidden cell, though it still counts
            // in the adapter.
            if (item.isUnActiveWeekTournamentTrinket() && item.isInvalidWeekTournamentTrinket()) {
                view.setVisibility(View.GONE);
            }
            if (bm != null) {
                holder.image.setImageBitmap(bm);
            }
            // Building a cell for the item in use makes it the current cell, so the click handler
            // can recognise it later.
            if (RoleMainPlayer.getInstance().getTrinket() == item.itemType) {
                curHolder = holder;
                setViewBackground(holder.parent, R.drawable.profile_item_select);
            }
            if (RoleMainPlayer.getInstance().getWeekTournamentTrinket() == item.itemType) {
                curWeekTournamentHolder = holder;
                setViewBackground(holder.parent, R.drawable.profile_item_select);
            }
            return view;
        }
    }

    /**
     * Does nothing for a null view; an OutOfMemoryError while loading the drawable is printed and
     * the old background stays.
     */
    private void setViewBackground(View view, int bgRes) {
        if (view != null) {
            try {
                view.setBackgroundResource(bgRes);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }
}
