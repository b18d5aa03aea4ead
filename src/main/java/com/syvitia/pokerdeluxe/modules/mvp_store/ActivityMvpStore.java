/*
 * Runs the store screen, whose four tabs share two list views: the two prop tabs fill propsData
 * from MvpStoreTemplate, and the goods and record tabs ask HandlerMvpStore for lists and get them
 * back through callbacks that copy MvpStoreMgr data into goodsListData. A purchase checks gold
 * locally, then queues a message on MessageSender. The reply comes back through OnRespMvpListener
 * and opens a dialog whose listener routes back here: a buy success can lead to a use request, and
 * a coupon use finishes the activity with result 7. Message registration spans onCreate to
 * onDestroy, while the response listener is attached only between onResume and onStop.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerMvpStore;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreTemplate.MvpStoreItemTemplate;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyCoupon;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyMvpProps;
import com.syvitia.pokerdeluxe.msg.MsgUseMvpGoods;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.widget.Counter;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for the tab bar, the server response handler and three result dialogs, so
 * every reply and dialog choice ends up in a method of this class.
 */
public class ActivityMvpStore extends BaseActivity implements View.OnClickListener,
        HandlerMvpStore.OnRespMvpListener, SwitchTab.Listener,
        DialogBuyDiamondSuccess.OnMvpDialondActiviteListener,
        DialogBuySpecialSuccess.OnSpecialSuccessListener,
        DialogUseSpecialSuccess.OnUseSpecialSuccessListener {
    private LayoutInflater inflater;
    private SwitchTab switchTab;
    private ListView diamondListView;
    private ListView goodsListView;

    private MyAdapter propsAdapter;
    private MyAdapter1 goodsAdapter;

    /**
     * Holds the rows of whichever prop tab is showing, rebuilt on each selection. The adapter
     * writes row state (expend, buyCount) straight onto these template objects.
     */
    private List<MvpStoreItemTemplate> propsData = new ArrayList<MvpStoreItemTemplate>();
    /**
     * Holds goods or purchase records depending on the tab; both tabs bind it through
     * goodsAdapter.
     */
    private List<MvpGoodsInfo> goodsListData = new ArrayList<MvpGoodsInfo>();
    private boolean isReflushGoodsList = false;
    private boolean isReflushRecordList = false;
    /**
     * Set by onItemSelected before any list request goes out, so onGoodsListUpdate can drop goods
     * replies that arrive while the record tab is shown.
     */
    private int selectedTab = ITEM_TYPE_DIAMOND;

    /**
     * Tab positions as used by onItemSelected and the MVP_TAG intent extra. The two prop tabs pass
     * their index plus one to MvpStoreTemplate.getItemsByType, so the diamond tab lists type 1 and
     * the special tab type 2.
     */
    public static final int ITEM_TYPE_DIAMOND = 0;
    public static final int ITEM_SPECIAL = 1;
    public static final int ITEM_TYPE_GOODS = 2;
    public static final int ITEM_TYPE_RECORD = 3;
    public static final int NUM_ITEM_TYPES = 4;

    Handler handler = new Handler();
    /**
     * Formats purchase dates for the record rows as year/month/day.
     */
    SimpleDateFormat ff = new SimpleDateFormat("yyyy/MM/dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mvp_store);
        inflater = LayoutInflater.from(this);
        setupControls();
        // Paired with unRegisterMsg in onDestroy, so message registration lasts for the whole life
        // of the activity.
        HandlerMvpStore.getInstance().registerMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The launch tab from the intent, defaulting to diamonds, is applied again on every
        // resume, not just the first.
        int category = intent.getIntExtra("MVP_TAG", ITEM_TYPE_DIAMOND);
        switchTab.setSelection(category);
        // Removed again in onStop, so replies that arrive while the screen is stopped do not reach
        // this activity.
        HandlerMvpStore.getInstance().addOnRespMvpistener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isReflushGoodsList = false;
        isReflushRecordList = false;
        HandlerMvpStore.getInstance().removeOnRespMvpListener(this);
    }

    private void setupControls() {
        switchTab = (SwitchTab) findViewById(R.id.layout_mvp_store_switchtab);
        switchTab.setLisntener(this);
        diamondListView = (ListView) findViewById(R.id.layout_mvp_store_diamonds_list);
        goodsListView = (ListView) findViewById(R.id.layout_mvp_store_goods_list);
        propsAdapter = new MyAdapter();
        diamondListView.setAdapter(propsAdapter);
        goodsAdapter = new MyAdapter1();
        goodsListView.setAdapter(goodsAdapter);
    }

    /**
     * Handles only the Use button of goods rows; its tag is the MvpGoodsInfo bound in
     * MyAdapter1.getView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.mvp_goods_item_use:
            MvpGoodsInfo info = (MvpGoodsInfo) v.getTag();
            requestUseItem(info.type);
            break;
        default:
            break;
        }
    }

    private void requestMyGoodList() {
        HandlerMvpStore.getInstance().requestMyGoodList();
    }

    private void requestPurchaseRecordList() {
        HandlerMvpStore.getInstance().requestPurchaseRecordList();
    }

    /**
     * Cost is count times unit price, worked out as a long: 3 items at 500 gold need 1500 gold on
     * RoleMainPlayer. If the player has less, the more-gold dialog opens and nothing is sent; a
     * server refusal can still come back as result 2 in onBuyItemResponse.
     */
    private void requestBuyItem(short type, int count, long gold) {
        if (!goldEnough(count * gold)) {
            showMoreGoldDialog();
        } else {
            buyItem(type, count);
        }
    }

    private void buyItem(short type, int count) {
        // 4001 is the coupon goods id
        if (type == 4001) {
            MsgRequestBuyCoupon mrbc = new MsgRequestBuyCoupon(count);
            MessageSender.getInstance().addMessage(mrbc);
        } else {
            MsgRequestBuyMvpProps mrbmp = new MsgRequestBuyMvpProps(type, count);
            MessageSender.getInstance().addMessage(mrbmp);
        }
    }

    /**
     * Opens the mall without any extra option when the user asks for more gold from the dialog.
     */
    private DialogMoreGold.DialogGetGoldListener dialogGetGoldLis = new DialogMoreGold.DialogGetGoldListener() {
        @Override
        public void onShowDialogGold() {
            showDialogMall(false);
        }
    };

    private void showMoreGoldDialog() {
        DialogMoreGold dialogMoreGold = new DialogMoreGold(this);
        dialogMoreGold.setListener(dialogGetGoldLis);
        dialogMoreGold.show();
    }

    private boolean goldEnough(long gold) {
        return gold <= RoleMainPlayer.getInstance().getGolds();
    }

    /**
     * The coupon id never reaches the server as a use message: it goes straight to
     * onUseSpecialSuccess, which closes the screen with result 7. Any other type sends
     * MsgUseMvpGoods, and the answer arrives in onUseItemResponse.
     */
    private void requestUseItem(int type) {
        isReflushGoodsList = true;
        if (type == 4001) {
            onUseSpecialSuccess();
        } else {
            MsgUseMvpGoods mumg = new MsgUseMvpGoods(type);
            MessageSender.getInstance().addMessage(mumg);
        }
    }

    /**
     * Rebuilds the prop list for the given template type and expands the first row, so its
     * description shows as soon as the tab opens.
     */
    private void onPropsSelected(int type) {
        diamondListView.setVisibility(View.VISIBLE);
        goodsListView.setVisibility(View.GONE);
        propsData.clear();
        propsData.addAll(createListData(type));
        if (propsData.size() > 0) {
            propsData.get(0).expend = true;
        }
        propsAdapter.notifyDataSetChanged();
    }

    /**
     * The goods list is not filled here; rows appear when the reply reaches onGoodsListUpdate.
     */
    private void onGoodsSelected() {
        diamondListView.setVisibility(View.GONE);
        goodsListView.setVisibility(View.VISIBLE);
        requestMyGoodList();
    }

    private void onPurchaseRecordSelected() {
        diamondListView.setVisibility(View.GONE);
        // The record tab reuses the goods list view, its adapter and goodsListData. Each update
        // callback replaces the whole list, and a goods response is ignored while this tab is shown.
        goodsListView.setVisibility(View.VISIBLE);
        requestPurchaseRecordList();
    }

    @Override
    public void onBackClicked(View view) {
        goHome();
    }

    private void goHome() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Returns an empty list when the template has no ids for the type and skips ids with no
     * template data. Each kept item has buyCount reset to 1, so the counter starts at one every
     * time the tab is opened.
     */
    private List<MvpStoreItemTemplate> createListData(int type) {
        List<MvpStoreItemTemplate> list = new ArrayList<MvpStoreItemTemplate>();
        short[] itemIds = MvpStoreTemplate.getItemsByType(type);
        if (itemIds != null) {
            for (short id : itemIds) {
                MvpStoreItemTemplate data = MvpStoreTemplate.findMvpStoreItemData(id);
                if (data != null) {
                    data.buyCount = 1;
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * An OutOfMemoryError while loading the icon is swallowed and yields null. MyAdapter then sets
     * a null bitmap, while MyAdapter1 skips setting the icon.
     */
    private Bitmap getBitmap(Short id) {
        Bitmap bm = null;
        try {
            bm = MvpBitmapCache.getInstance().getBitmap(id, ActivityMvpStore.this);
        } catch (OutOfMemoryError e) {
        }
        return bm;
    }

    /**
     * Binds prop rows. Each row can expand to show a description, and its buy button takes the
     * amount from a counter; both clicks find their item through view tags set in getView.
     */
    class MyAdapter extends BaseAdapter implements View.OnClickListener, Counter.CounterChangeListener {

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return propsData.size();
        }

        @Override
        public Object getItem(int position) {
            return propsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the template id as the row id, unlike MyAdapter1, which uses the position.
            return propsData.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder ;
            // A recycled row keeps its Holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new Holder();
                convertView = (LinearLayout) inflater.inflate(R.layout.listitem_mvp_diamond, null);
                convertView.setTag(holder);
                holder.itemPanel = convertView.findViewById(R.id.mvp_item_panel);
                holder.stretch = (ImageView) convertView.findViewById(R.id.mvp_item_stretch);
                holder.icon = (ImageView) convertView.findViewById(R.id.mvp_item_logo);
                holder.name = (TextView) convertView.findViewById(R.id.mvp_item_name);
                holder.counter = (Counter) convertView.findViewById(R.id.mvp_item_counter);
                holder.buy = (Button) convertView.findViewById(R.id.mvp_item_buy);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.mvp_item_logo_biger);
                holder.description = (TextView) convertView.findViewById(R.id.mvp_item_description);
                holder.descriptionPanel = convertView.findViewById(R.id.mvp_item_description_panel);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Even rows use the first background and odd rows the second, for both the header and
            // the description panel.
            if (position % 2 == 0) {
                holder.itemPanel.setBackgroundResource(R.drawable.buddies_listbg1);
                holder.descriptionPanel.setBackgroundResource(R.drawable.buddies_listbg1);
            } else {
                holder.itemPanel.setBackgroundResource(R.drawable.buddies_listbg2);
                holder.descriptionPanel.setBackgroundResource(R.drawable.buddies_listbg2);
            }

            MvpStoreItemTemplate itemTemplate = propsData.get(position);
            Bitmap bitmap = getBitmap(itemTemplate.id);
            // The expanded state lives on the template, not the view, so a recycled row shows the
            // right state for whichever item it is bound to.
            if (!itemTemplate.expend) {
                holder.descriptionPanel.setVisibility(View.GONE);
                holder.stretch.setImageResource(R.drawable.listitem_expend);
            } else {
                holder.descriptionPanel.setVisibility(View.VISIBLE);
                holder.stretch.setImageResource(R.drawable.list_more_view);
            }

            // Builds a tag chain (icon or name to stretch arrow, arrow to description panel, panel
            // to template) that onClick follows. The chain is reset on every bind, so a recycled
            // row points at its current item.
            holder.descriptionPanel.setTag(itemTemplate);
            holder.stretch.setTag(holder.descriptionPanel);
            holder.icon.setTag(holder.stretch);
            holder.name.setTag(holder.stretch);
            holder.stretch.setOnClickListener(this);
            holder.icon.setOnClickListener(this);
            holder.name.setOnClickListener(this);
            holder.icon.setImageBitmap(bitmap);
            holder.icon2.setImageBitmap(bitmap);
            holder.name.setText(itemTemplate.name);
            holder.description.setText(itemTemplate.description);

            // Tagging the counter with its template lets onCounterChange write the chosen amount
            // back, and setValue restores that amount when the row scrolls back into view.
            holder.counter.setTag(itemTemplate);
            holder.counter.setGold((int) itemTemplate.golds, (int) itemTemplate.costgold);
            holder.counter.setValue(itemTemplate.buyCount);
            holder.counter.update();
            holder.counter.setListener(this);

            holder.buy.setOnClickListener(this);
            // The buy button carries its row's counter, from which onClick reads both the amount
            // and the template.
            holder.buy.setTag(holder.counter);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.mvp_item_stretch:
            case R.id.mvp_item_logo:
            case R.id.mvp_item_name:
                ImageView stretchView;
                // A click on the arrow uses that view directly, while a click on the icon or name
                // reaches the arrow through its tag. The panel is then toggled and expend flipped,
                // so the next bind agrees with what is on screen.
                if (v.getId() == R.id.mvp_item_stretch) {
                    stretchView = (ImageView) v;
                } else {
                    stretchView = (ImageView) v.getTag();
                }
                View descriptionPanel = (View) stretchView.getTag();
                MvpStoreItemTemplate itemTemplate = (MvpStoreItemTemplate) descriptionPanel.getTag();
                if (!itemTemplate.expend) {
                    descriptionPanel.setVisibility(View.VISIBLE);
                    stretchView.setImageResource(R.drawable.list_more_view);
                } else {
                    descriptionPanel.setVisibility(View.GONE);
                    stretchView.setImageResource(R.drawable.listitem_expend);
                }
                itemTemplate.expend = !itemTemplate.expend;
                break;
            // Charges the template's golds per unit; for example, counter 2 with golds 300 asks
            // requestBuyItem to check 600 gold.
            case R.id.mvp_item_buy:
                Counter counter = (Counter) v.getTag();
                int count = counter.getCountValue();
                itemTemplate = (MvpStoreItemTemplate) counter.getTag();
                requestBuyItem(itemTemplate.id, count, itemTemplate.golds);
                break;
            default:
                break;
            }
        }

        /**
         * Stores the new counter value on the template tagged on the counter, so it survives row
         * recycling until the next tab rebuild resets it to 1.
         */
        @Override
        public void onCounterChange(View view, short value) {
            MvpStoreItemTemplate itemTemplate = (MvpStoreItemTemplate) view.getTag();
            itemTemplate.buyCount = value;
        }
    }

    /**
     * View holder for prop rows, kept in each row's tag.
     */
    static public class Holder {
        public View itemPanel;
        public ImageView stretch;
        public ImageView icon;
        public ImageView icon2;
        public TextView name;
        public Counter counter;
        public Button buy;
        public TextView description;
        public View descriptionPanel;
    }

    /**
     * View holder for goods and record rows, kept in each row's tag.
     */
    static public class Holder1 {
        public View itemPanel;
        public ImageView icon;
        public TextView name;
        public TextView timeStamp;
        public TextView count;
        public Button use;
    }

    /**
     * Binds goods and purchase-record rows from goodsListData. A row shows either a Use button, a
     * used marker or a purchase date, depending on the entry.
     */
    class MyAdapter1 extends BaseAdapter {

        public MyAdapter1() {
        }

        @Override
        public int getCount() {
            return goodsListData.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder1 holder ;
            if (convertView == null) {
                holder = new Holder1();
                convertView = inflater.inflate(R.layout.listitem_mvp_goods, null);
                convertView.setTag(holder);
                holder.itemPanel = convertView.findViewById(R.id.mvp_goods_item_listitem);
                holder.icon = (ImageView) convertView.findViewById(R.id.mvp_goods_item_logo);
                holder.name = (TextView) convertView.findViewById(R.id.mvp_goods_item_name);
                holder.count = (TextView) convertView.findViewById(R.id.mvp_goods_item_count);
                holder.use = (Button) convertView.findViewById(R.id.mvp_goods_item_use);
                holder.timeStamp = (TextView) convertView.findViewById(R.id.mvp_record_item_time);
            } else {
                holder = (Holder1) convertView.getTag();
            }

            if (position % 2 == 0) {
                holder.itemPanel.setBackgroundResource(R.drawable.buddies_listbg1);
            } else {
                holder.itemPanel.setBackgroundResource(R.drawable.buddies_listbg2);
            }

            MvpGoodsInfo info = goodsListData.get(position);
            // A null entry is only logged; the row keeps whatever text and icon it last showed,
            // apart from its background.
            if (info == null) {
                DebugUtil.debug("mvp goods info is null");
            } else {
                Bitmap bitmap = getBitmap(info.type);
                // A timeStamp of -1 marks an owned item rather than a record: unused items get a
                // Use button wired to the activity's onClick, and used ones show the used label.
                // Any other value is treated as a purchase time.
                if (info.timeStamp == -1) {
                    if (!info.isUse) {
                        holder.use.setVisibility(View.VISIBLE);
                        holder.timeStamp.setVisibility(View.GONE);
                        holder.use.setText(R.string.button_use);
                        holder.use.setTag(info);
                        holder.use.setOnClickListener(ActivityMvpStore.this);
                    } else {
                        holder.use.setVisibility(View.GONE);
                        holder.timeStamp.setVisibility(View.VISIBLE);
                        holder.timeStamp.setText(R.string.list_item_used);
                    }
                } else {
                    holder.use.setVisibility(View.GONE);
                    holder.timeStamp.setVisibility(View.VISIBLE);
                    // timestamp is unsigned seconds
                    holder.timeStamp.setText(getString(R.string.purchase_time,
                            ff.format(new Date((info.timeStamp & 0xFFFFFFFFL) * 1000L))));
                }

                if (bitmap != null) {
                    holder.icon.setImageBitmap(bitmap);
                }
                // The display name comes from the store template by goods type; if none is found,
                // this is only logged and the name view is left unchanged.
                MvpStoreItemTemplate item = MvpStoreTemplate.findMvpStoreItemData(info.type);
                if (item != null) {
                    holder.name.setText(item.name);
                } else {
                    DebugUtil.debug("mvp goodsid=%d item is not found", info.type);
                }
                // Used items show the count with the rewards string and unused ones with the
                // amount string.
                holder.count.setText(
                        getString(info.isUse ? R.string.mvp_store_rewards : R.string.mvp_store_amount,
                                info.count));
            }
            return convertView;
        }
    }

    /**
     * Replaces the whole goods list with MvpStoreMgr's copy, unless the record tab is showing. A
     * positive coupon score adds an entry with the coupon id at the top, holding the score as its
     * count and marked not used; for example, score 5 puts a coupon row with count 5 first.
     */
    @Override
    public void onGoodsListUpdate() {
        if (selectedTab == ITEM_TYPE_RECORD) {
            return;
        }
        goodsListData.clear();
        goodsListData.addAll(MvpStoreMgr.getInstance().getGoodsList());
        int score = MvpStoreMgr.getInstance().getCouponScore();
        if (score > 0) {
            goodsListData.add(
                    0, new MvpGoodsInfo((short) 4001, (short) score, false));
        }
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Always replaces the shared list with the purchase records, whichever tab is selected.
     */
    @Override
    public void onPurchaseRecordUpdate() {
        goodsListData.clear();
        goodsListData.addAll(MvpStoreMgr.getInstance().getPurchaseRecordList());
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * The tab index is stored before dispatching, so a reply that arrives after the request
     * already sees the new tab.
     */
    @Override
    public void onItemSelected(View view, int index) {
        selectedTab = index;
        switch (index) {
        case ITEM_TYPE_DIAMOND:
            onPropsSelected(ITEM_TYPE_DIAMOND + 1);
            break;
        case ITEM_SPECIAL:
            onPropsSelected(ITEM_SPECIAL + 1);
            break;
        case ITEM_TYPE_GOODS:
            onGoodsSelected();
            break;
        case ITEM_TYPE_RECORD:
            onPurchaseRecordSelected();
            break;
        default:
            break;
        }
    }

    private void showCouponDialog(int count) {
        DialogBuySpecialSuccess buySpecialSuccess = new DialogBuySpecialSuccess(this, count);
        buySpecialSuccess.setListener(ActivityMvpStore.this);
        buySpecialSuccess.show();
    }

    private void showUseCouponDialog(long integral) {
        DialogUseSpecialSuccess useSpecialSuccess = new DialogUseSpecialSuccess(this, integral);
        useSpecialSuccess.setListener(ActivityMvpStore.this);
        useSpecialSuccess.show();
    }

    private void showBuyDiamondSuccessDialog(int type, int count) {
        DialogBuyDiamondSuccess dialogBuyDiamondSuccess = new DialogBuyDiamondSuccess(this, type, count);
        dialogBuyDiamondSuccess.setListener(this);
        dialogBuyDiamondSuccess.show();
    }

    private void showUnMvpDialog() {
        DialogUnMvp dialogUnMvp = new DialogUnMvp(this);
        dialogUnMvp.show();
    }

    private void showMvpPropsActive(int type) {
        DialogMvpPropsActive dialogMvpPropsActive = new DialogMvpPropsActive(this, type);
        dialogMvpPropsActive.show();
    }

    /**
     * Only result 0 with a type from 1 to 7 opens the success dialog; another type with result 0
     * does nothing. Result 1 opens the not-MVP dialog and result 2 the more-gold dialog. Example:
     * type 3, count 2, result 0 shows the dialog for two of item 3, and its OK button leads to
     * onDiamondActive(3), which sends a use request.
     */
    @Override
    public void onBuyItemResponse(int type, int count, int result) {
        switch (result) {
        case 0:
            switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                isReflushGoodsList = true;
                isReflushRecordList = true;
                showBuyDiamondSuccessDialog(type, count);
                break;
            default:
                break;
            }
            break;
        case 1:
            showUnMvpDialog();
            break;
        case 2:
            showMoreGoldDialog();
            break;
        default:
            break;
        }

    }

    /**
     * On success, shows the activation dialog, refreshes the goods rows from MvpStoreMgr and moves
     * to the goods tab. Results 1 and 2 show failure alerts, and other codes are ignored.
     */
    @Override
    public void onUseItemResponse(int type, int count, int result) {
        switch (result) {
        case 0:
            showMvpPropsActive(type);
            if (goodsAdapter != null) {
                onGoodsListUpdate();
            }
            switchTab.setSelection(ITEM_TYPE_GOODS);
            break;
        case 1:
            showAlertDialog(R.string.dialog_register_title, getString(R.string.mvp_item_use_faile));
            break;
        case 2:
            showAlertDialog(R.string.dialog_register_title, getString(R.string.mvp_item_not_found));
            break;
        default:
            break;
        }
    }

    /**
     * Called from the buy success dialog's OK button, so the item just bought is used at once.
     */
    @Override
    public void onDiamondActive(int type) {
        requestUseItem(type);
    }

    /**
     * Called from the coupon purchase dialog; moves to the goods tab, where the coupon row can be
     * used.
     */
    @Override
    public void onSpecialSuccess() {
        isReflushGoodsList = true;
        switchTab.setSelection(ITEM_TYPE_GOODS);
    }

    /**
     * Ends the screen with result code 7. It is reached both from the coupon use dialog and
     * directly from requestUseItem for the coupon id.
     */
    @Override
    public void onUseSpecialSuccess() {
        setResult(7);
        finish();
    }

    @Override
    public void onBuyCouponResponse(long integral, int count, byte result) {
        // The buy success dialog is shown only when the result byte is 0.
        isReflushGoodsList = true;
        if (result == 0) {
            showCouponDialog(count);
        }
    }

    /**
     * Pairs with registerMsg in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandlerMvpStore.getInstance().unRegisterMsg();
    }
}
