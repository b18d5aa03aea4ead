/*
 * Shows the game-room gift shop. It has four category tabs, and each tab's pager is built the
 * first time the tab is picked, ten gifts per page in five rows. Tapping a gift selects it and
 * works out two prices: one for a single gift, and one for a gift to every seated player. The buy
 * buttons check the player's chips or gold and open a top-up dialog if the balance falls short;
 * otherwise they send a purchase through HandlerGiftShop. A purchase for oneself first asks for
 * the player's item list, and if the gift is already owned, onReceiveItemList shows a confirmation
 * before buying. itemId, the two prices and curHolder hold the current selection; onStart resets
 * them, and onStop clears the bitmap cache and drops the item-list listener.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.DialogProgress;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerGiftShop;
import com.syvitia.pokerdeluxe.handler.HandlerPlayerItems;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalPager;
import com.syvitia.pokerdeluxe.widget.PageDotView;
import com.syvitia.pokerdeluxe.widget.RowPageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包弹出框
 */
public class DialogGiftShop extends DialogBase implements View.OnClickListener,
															RowPageLayout.OnItemClickListener,
															HorizontalPager.OnScrollListener,
															HandlerPlayerItems.OnReceiveItemListListener,
															DialogInterface.OnClickListener,
															DialogInterface.OnDismissListener{
	private final int BUY_PERSON_FOR_ME = 1;        //为自己买
	private final int BUY_PERSON_FOR_OTHER = 2;     //给他人买
	/**
	 * An item's index in its type list is page number times this value plus the cell position, so
	 * this constant must match the per-page slicing in createPagers.
	 */
	private final int NUM_PAGE = 10;                //每页十个礼品
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * One flag per tab index, true once createPagers has filled that tab's pager; selectPageByType
	 * uses it so each tab is built at most once per dialog instance.
	 */
	private boolean[] pagesFlag = new boolean[4];

	/**
	 * Indices 0 to 3 are food, luxury, smoke and entertainment; onClick and horizontalPagers use
	 * the same order.
	 */
	private Button[] btnTypes = new Button[4];	                                //礼品类型按钮
	private HorizontalPager[] horizontalPagers = new HorizontalPager[4];	        //礼品TAB对应的页面

	private Button[] btnBuys = new Button[2];	                                                            //购买按钮
    private PageDotView pageDotView;	                                                                    //滑页精灵控件

	//记录当前点击的座位
	private int seatId = -1;

	//自己购买还是赠送
	private int buyPerson = BUY_PERSON_FOR_ME;

	/**
	 * Holder of the highlighted grid cell, kept so its own block background (chips or gold) can be
	 * restored when another gift is picked, the same gift is tapped again, or the dialog restarts.
	 */
	private Holder curHolder;

	/**
	 * Id of the selected gift, or 0 when nothing is selected; it is sent in every buy request.
	 */
	private int itemId = 0;

	//购买单个礼物作自己的费用
	private long priceForMe = 0;

	//买礼物送给大家的费用 = 单价 * 人数
	private long priceForEveryOne = 0;

	//当前的TYPE
	private int eItemsType = 0;

	/**
	 * Passes a top-up request from the chips dialog on to the outer listener, if one has been set.
	 */
	private DialogMoreChips.DialogGetMoreListener dialogGetMore = new DialogMoreChips.DialogGetMoreListener() {

		@Override
		public void onShowDialogMall() {
			if(dialogGiftShopLis != null) {
				dialogGiftShopLis.onShowGetChipMall();
			}
		}
	};

	private DialogMoreGold.DialogGetGoldListener dialogGetGold = new DialogMoreGold.DialogGetGoldListener(){

		@Override
		public void onShowDialogGold() {
			if(dialogGiftShopLis != null) {
				dialogGiftShopLis.onShowGetGoldMall();
			}
		}
	};

	/**
	 * Created anew for each purchase for oneself and closed when the item list arrives in
	 * onReceiveItemList.
	 */
	private DialogProgress dialogProgress;
	private DialogAlert dialogAlert;


	/**
	 * Both alert buttons call back into onClick(DialogInterface, int) below, which tells them
	 * apart by the button constant.
	 */
	public DialogGiftShop(Activity context) {
		super(context, R.style.dialog_no_frame);
		activity = context;
		inflater = LayoutInflater.from(context);
		dialogAlert = new DialogAlert(context);
		dialogAlert.setPositiveClickListener(this, activity.getString(R.string.button_continue));
		dialogAlert.setNegtiveClickListener(this, activity.getString(R.string.button_cancel));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_giftshop);
		// Makes every dismissal, whatever its cause, clear the gift bitmap cache.
		setOnDismissListener(this);
		setupControls();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registered here and removed in onStop, so item-list replies reach this dialog only while
		// it is showing.
		HandlerPlayerItems.getInstance().addOnReceiveItemListListener(this);
		itemId = 0;
		priceForMe = 0;
		priceForEveryOne = 0;
		// The selection was just cleared above, so the previously highlighted cell gets its normal
		// background back.
		if(curHolder != null){
			setBackgroundResource(curHolder.parent, curHolder.bgDrawableId);
			curHolder = null;
		}

		// Also builds the food pager on the first show, since nothing has been built before this
		// call.
		selectPageByType(0);
		horizontalPagers[0].setCurrentPage(0);

		// Only pagers that were already built are reset; unbuilt tabs have no pages yet.
		if(pagesFlag[2]) {
			horizontalPagers[2].setCurrentPage(0);
		}

		if(pagesFlag[3]) {
			horizontalPagers[3].setCurrentPage(0);
		}

		if(pagesFlag[1]) {
			horizontalPagers[1].setCurrentPage(0);
		}

		updateGiftShopButtons();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GiftBitmapCache.getInstance().clearCache();
		HandlerPlayerItems.getInstance().removeOnReceiveItemListListener(this);
	}


	/**
	 * Decides who a single gift goes to: the player's own seat means buying for oneself, and any
	 * other seat means a gift to whoever sits there.
	 */
	public void setSeatId(int nSeatId){
		seatId = nSeatId;
		if(seatId == GameRoomMgr.getInstance().getRoleMainPlayerSeatId()){
			buyPerson = BUY_PERSON_FOR_ME;
		}
		else {
			buyPerson = BUY_PERSON_FOR_OTHER;
		}
	}

	private void setupControls() {
		//礼品类型按钮
		btnTypes[0] = (Button) findViewById(R.id.dialog_giftshop_food);
		btnTypes[0].setOnClickListener(this);
		btnTypes[1] = (Button) findViewById(R.id.dialog_giftshop_luxury);
		btnTypes[1].setOnClickListener(this);
		btnTypes[2] = (Button) findViewById(R.id.dialog_giftshop_smoke);
		btnTypes[2].setOnClickListener(this);
		btnTypes[3] = (Button) findViewById(R.id.dialog_giftshop_entertainment);
		btnTypes[3].setOnClickListener(this);

		//礼品页面
		horizontalPagers[0] = (HorizontalPager) findViewById(R.id.dialog_giftshop_horizontalpager_food);
		horizontalPagers[1] = (HorizontalPager) findViewById(R.id.dialog_giftshop_horizontalpager_luxury);
		horizontalPagers[2] = (HorizontalPager) findViewById(R.id.dialog_giftshop_horizontalpager_smoke);
		horizontalPagers[3] = (HorizontalPager) findViewById(R.id.dialog_giftshop_horizontalpager_entertaiment);

		btnBuys[0] = (Button) findViewById(R.id.dialog_giftshop_buy_me);
		btnBuys[0].setOnClickListener(this);

		btnBuys[1] = (Button) findViewById(R.id.dialog_giftshop_buy_everyone);
		btnBuys[1].setOnClickListener(this);

		Button btnClose = (Button) findViewById(R.id.dialog_giftshop_close);
		btnClose.setOnClickListener(this);

		pageDotView = (PageDotView) findViewById(R.id.dialog_giftshop_page_dot);

		// The views were just looked up after setContentView, so no tab has pages yet.
		for(int i = 0 ; i < pagesFlag.length ; i++){
			pagesFlag[i] = false;
		}
	}

	/**
	 * 玩家未坐下时，隐藏送给所有人按钮
	 */
	public void updateGiftShopButtons(){
        // btnBuys is filled only in setupControls, so calling this before onCreate does nothing.
        if (btnBuys[1] != null){
            if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown()){
                btnBuys[1].setVisibility(View.VISIBLE);
            }
            else {
                btnBuys[1].setVisibility(View.GONE);
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_giftshop_food:
			selectPageByType(0);
			break;
		case R.id.dialog_giftshop_smoke:
			selectPageByType(2);
			break;
		case R.id.dialog_giftshop_luxury:
			selectPageByType(1);
			break;
		case R.id.dialog_giftshop_entertainment:
			selectPageByType(3);
			break;
		case R.id.dialog_giftshop_buy_me:
			onForMeClicked(v);
			break;
		case R.id.dialog_giftshop_buy_everyone:
			onForEveryOneClicked(v);
			break;
		case R.id.dialog_giftshop_close:
			dismissThis();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every pager loses this scroll listener, and only the chosen one gets it back, so the page
	 * dots follow the visible pager only; itemId is cleared so a gift from the previous tab is not
	 * bought.
	 */
	private void selectPageByType(int nType) {
		if(pagesFlag[nType] == false) {
			createPagers(nType);
			pagesFlag[nType] = true;
		}

        eItemsType = nType;
		itemId = 0;
		for(int i = 0 ; i < btnTypes.length ; i++) {
			horizontalPagers[i].removeOnScrollListener(this);
			if(i == nType) {
				// The tab background depends on position: index 0 uses the left shape, the last
				// index (3) the right shape, and 1 and 2 the middle shape.
				if(i == 0 ) {
					setBackgroundResource(btnTypes[i], R.drawable.tab_left_select);
				}else if(i  == (btnTypes.length-1)) {
					setBackgroundResource(btnTypes[i], R.drawable.tab_right_select);
				}else {
					setBackgroundResource(btnTypes[i], R.drawable.tab_center_select);
				}
				horizontalPagers[i].setVisibility(View.VISIBLE);
				horizontalPagers[i].addOnScrollListener(this);
				horizontalPagers[i].setCurrentPage(0);
			}
			else {
				if(i == 0 ) {
					setBackgroundResource(btnTypes[i], R.drawable.btn_tab_left);
				}else if(i  == (btnTypes.length-1)) {
					setBackgroundResource(btnTypes[i], R.drawable.btn_tab_right);
				}else {
					setBackgroundResource(btnTypes[i], R.drawable.btn_tab_middle);
				}
				horizontalPagers[i].setVisibility(View.GONE);
				horizontalPagers[i].setCurrentPage(0);
			}
		}
	}

    /**
     * 为指定类型创建礼品分页
     */
	private void createPagers(int nType) {
		// Ids that have no template are skipped, so a page can hold fewer entries than the raw id
		// list.
		List<GiftShopItemTemplate> dataList = new ArrayList<GiftShopItemTemplate>();

		//读取对应类型的物品列表
		int[] itemsList = GiftShopTemplate.getItemsByType(nType);
		if(itemsList != null) {

			//根据物品ID取得对应的数据
			for(int id : itemsList) {
				GiftShopItemTemplate data = GiftShopTemplate.findGiftShopItemData(id);
				if(data != null) {
					dataList.add(data);
				}
			}

			// Page count rounds up; for example, 23 gifts give ceil(2.3) = 3 pages, and the last
			// page holds entries 20 to 22.
			int col = (int) Math.ceil(dataList.size() / (NUM_PAGE * 1f));
			for(int i = 0 ; i < col ; i++) {
				List<GiftShopItemTemplate> typeList = new ArrayList<GiftShopItemTemplate>();
				// j counts cells within the page and stops at NUM_PAGE, while k is the index in
				// dataList and stops at its size.
				for(int j = 0, k = i * NUM_PAGE ; j < NUM_PAGE && k < dataList.size(); j++, k++) {
					typeList.add(dataList.get(k));
				}

				RowPageLayout rowPageLayout = new RowPageLayout(getContext());
				rowPageLayout.setRowCount(5);
				rowPageLayout.setAdapter(new GridAdapter(typeList));
				// onItemClick reads this page number back to turn a cell position into an index.
				rowPageLayout.setTag(i);
				rowPageLayout.setOnItemClickListener(this);
				horizontalPagers[nType].addView(rowPageLayout);
			}
		}
	}

	/**
	 * Does nothing unless a gift is selected and its price is set, since priceForMe is 0 until a
	 * gift is picked.
	 */
	private void onForMeClicked(View v){
		GiftShopItemTemplate item = GiftShopTemplate.findGiftShopItemData(itemId);
		PlayerInfo playerInfo = RoleMainPlayer.getInstance();
		if(item != null && playerInfo != null && priceForMe != 0) {

			// 点击购买时，chips不足提示
			if (item.chips > 0){
				if (playerInfo.getChips() < priceForMe){
					dismissThis();
					final DialogMoreChips dialogMoreChips = new DialogMoreChips(getContext());
					dialogMoreChips.setListener(dialogGetMore);
					dialogMoreChips.show();
					return;
				}
			}
			else if (item.golds > 0) {
				if (playerInfo.getGolds() < priceForMe) {
					dismissThis();
					final DialogMoreGold dialogMoreGold = new DialogMoreGold(getContext());
					dialogMoreGold.setListener(dialogGetGold);
					dialogMoreGold.show();
					return;
				}
			}

			//买给自己
			if(buyPerson == BUY_PERSON_FOR_ME) {
				// 拉取玩家物品列表，收到后再判断是否需要确认
				HandlerPlayerItems.getInstance().requestPlayItemList();
				dialogProgress = new DialogProgress(getContext());
				dialogProgress.show();
			}
			else {
				// Looks up the player in the target seat; if that player reports isPd2, a toast is
				// shown and no request is sent.
				PlayerInfo seatPInfo = GameRoomMgr.getInstance().findRoomPlayer
						(GameRoomMgr.getInstance().getSeatInfo(seatId).getUserID());
				if (seatPInfo != null && seatPInfo.isPd2() == true){
					ActivityGameRoom.getInstance().showToastMsgBox(activity.getString(R.string.unsupport_send_gift, seatPInfo.getName()));
					dismissThis();
				}
				else {
					HandlerGiftShop.getInstance().requestBuyItem(itemId, seatId);
					//赠送后退出礼物界面，等待服务器消息，防多次点击购买
					dismissThis();
				}
			}
		}
	}

	/**
	 * Same flow as onForEveryOneClicked's single-gift counterpart, but the balance is checked
	 * against the total for all seated players.
	 */
	private void onForEveryOneClicked(View v){

		GiftShopItemTemplate item = GiftShopTemplate.findGiftShopItemData(itemId);
		PlayerInfo playerInfo = RoleMainPlayer.getInstance();
		if(item != null && playerInfo != null && priceForEveryOne != 0) {

			//判断钱不够的情况下跳转并提示充值Chips或者Gold
			if (item.chips > 0){
				if (playerInfo.getChips() < priceForEveryOne){
					dismissThis();
					final DialogMoreChips dialogMoreChips = new DialogMoreChips(getContext());
					dialogMoreChips.setListener(dialogGetMore);
					dialogMoreChips.show();
					return;
				}
			}
			else if (item.golds > 0) {
				if (playerInfo.getGolds() < priceForEveryOne) {
					dismissThis();
					final DialogMoreGold dialogMoreGold = new DialogMoreGold(getContext());
					dialogMoreGold.setListener(dialogGetGold);
					dialogMoreGold.show();
					return;
				}
			}

			//赠送给所有人，seatId设置为-1
			HandlerGiftShop.getInstance().requestBuyItem(itemId, -1);
			//赠送后退出礼物界面，等待服务器消息，防多次点击购买
			dismissThis();

			// Lets the game-room activity react to a gift sent to everyone.
			if(activity != null && activity instanceof ActivityGameRoom) {
				((ActivityGameRoom) activity).onForEveryOneGift();
			}
		}
	}

	/**
	 * Maps the tapped cell to a gift id through the page tag, and toggles the selection off when
	 * the same gift is tapped twice; the bitmap cache is cleared on every tap.
	 */
	@Override
	public void onItemClick(RowPageLayout parent, View view, int position) {
		freeIconMemory();

		int[] itemsList = GiftShopTemplate.getItemsByType(eItemsType);
		if(itemsList != null) {

			Integer page = (Integer) parent.getTag();
			if(page != null) {
				// For example, page 2 at position 3 gives index 2 * 10 + 3 = 23 in the type's id
				// list.
				int index = page.intValue() * NUM_PAGE + position;
				if(index >= 0 && index < itemsList.length) {

					int id = itemsList[index];
					Holder holder = (Holder) view.getTag();

					if(id == itemId) {	//再次点击这个条目 取消选中
						itemId = 0;
						priceForMe = 0;
						priceForEveryOne = 0;
						setBackgroundResource(view, holder.bgDrawableId);
						curHolder = null;
					} 
					else {

						itemId = id;
						setBackgroundResource(view, R.drawable.gifts_block_select);
						if(curHolder != null) {
							setBackgroundResource(curHolder.parent, curHolder.bgDrawableId);
						}
						curHolder = holder;

						//计算对应商品的价格
						GiftShopItemTemplate dataTemp = GiftShopTemplate.findGiftShopItemData(id);
						if(dataTemp != null) {

							// The gold price wins whenever it is positive; otherwise the chips
							// price is used.
							long price = dataTemp.chips;
							if(dataTemp.golds > 0 ){
								price = dataTemp.golds;
							}
							priceForMe = price;

							// For example, with 3 players seated and a price of 500, giving to
							// everyone costs 1500.
							priceForEveryOne = GameRoomMgr.getInstance().getNumPlayersOnSeat() * price;
						}
					}
				}
			}
		}
	}

	//礼包对话框监听接口
	public interface DialogGiftShopListener{
		//开始充值MALL Chips对话框
		void onShowGetChipMall();
		//开始充值MALL Golds对话框
		void onShowGetGoldMall();
	}

	//礼包对话框监听器
	private DialogGiftShopListener dialogGiftShopLis;
	public void setGiftShopListener(DialogGiftShopListener listener) {
		dialogGiftShopLis = listener;
	}

	/**
	 * Adapter for a single page, holding that page's slice of templates; reused cell views keep
	 * their Holder in the view tag.
	 */
	private class GridAdapter extends BaseAdapter {
		
		private List<GiftShopItemTemplate> list;

		public GridAdapter(List<GiftShopItemTemplate> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null ) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.griditem_giftshop, null);
				holder.parent = convertView.findViewById(R.id.griditem_giftshop_bg);
				holder.icon = (ImageView) convertView.findViewById(R.id.griditem_giftshop_icon);
				holder.price = (TextView) convertView.findViewById(R.id.griditem_giftshop_price);
				holder.ivGiftIcon = (ImageView) convertView.findViewById(R.id.item_gift_icon);
				holder.title = (TextView) convertView.findViewById(R.id.griditem_giftshop_title);
				convertView.setTag(holder);
			} 
			else {
				holder = (Holder) convertView.getTag();
			}
				
			GiftShopItemTemplate data = list.get(position);
			if (data != null) {
				// A null bitmap, from a cache miss or from running out of memory, leaves the icon
				// as it was.
				Bitmap bitmap = getBitmap(data.id);
				if(bitmap != null) {
					holder.icon.setImageBitmap(bitmap);
				}
				holder.title.setText(data.name);

				// bgDrawableId records which block background this cell uses, so clearing a
				// selection restores the chips or the gold look.
				if (data.chips > 0){
                    try {
                        holder.ivGiftIcon.setImageResource(R.drawable.top_chips_ico);
                    }catch (OutOfMemoryError error){}
					holder.price.setText(StringUtil.getValueWithComma(data.chips));
					setBackgroundResource(holder.parent, R.drawable.gifts_block);
					holder.bgDrawableId = R.drawable.gifts_block;
				}
				else if (data.golds > 0){
                    try {
                        holder.ivGiftIcon.setImageResource(R.drawable.top_gold_ico);
                    }catch (OutOfMemoryError error){}
					holder.price.setText(StringUtil.getValueWithComma(data.golds));
					setBackgroundResource(holder.parent, R.drawable.gifts_block_gold);
					holder.bgDrawableId = R.drawable.gifts_block_gold;
				}
			}
			return convertView;
		}
	}
	
	/**
	 * View references for one grid cell plus the background resource to restore when it is no
	 * longer selected.
	 */
	private class Holder {
		View parent;
		ImageView icon;
		TextView price;
		ImageView ivGiftIcon;
		TextView title;
		
		int bgDrawableId;
	}

	/**
	 * Returns null when loading the bitmap runs out of memory, so callers must handle a missing
	 * icon.
	 */
	private Bitmap getBitmap(int id) {
		Bitmap bm = null;
		try {
			bm = GiftBitmapCache.getInstance().getBitmap(id, getContext());
		} catch (OutOfMemoryError e) {	}
		return bm;
	}

	@Override
	public void onScroll(int scrollX) {
	}


	/**
	 * Updates the dots with the pager's page count and its current page after each swipe.
	 */
	@Override
	public void onViewScrollFinished(HorizontalPager pager, int currentPage) {
		pageDotView.setDots(pager.getChildCount(), currentPage);
	}

	/**
	 * 收到玩家物品列表消息，判断是否要进行二次购买确认
	 */
	@Override
	public void onReceiveItemList() {
		if(dialogProgress != null && dialogProgress.isShowing()){
			dialogProgress.dismiss();
		}

		NetItemInfo netItemInfo = PlayerItemMgr.getInstance().findItemByType(itemId);
		if (netItemInfo != null){
            dialogAlert.setText(getContext().getString(R.string.dialog_alert_title), getContext().getString(R.string.dialog_alert_tip));
			dialogAlert.show();
		}
		else {
			HandlerGiftShop.getInstance().requestBuyItem(itemId, -2);
			dismissThis();
		}
	}


	/**
	 * -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; "continue" sends the same
	 * request as onReceiveItemList, while "cancel" closes only the alert and leaves the shop open.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == -1){
            HandlerGiftShop.getInstance().requestBuyItem(itemId, -2);
			dialog.dismiss();
			dismissThis();
		}
		else if (which == -2){
			dialog.dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		//记得释放图片内存
		freeIconMemory();
	}

	/**
	 * 清空图片缓存
	 */
	private void freeIconMemory(){
		GiftBitmapCache.getInstance().clearCache();
	}

	/**
	 * Skips the dismiss while the owning activity is finishing, so the dialog is not dismissed as
	 * its window is torn down.
	 */
	private void dismissThis(){
		if (activity != null
				&& !activity.isFinishing()){
			dismiss();
		}
	}


	/**
	 * If out of memory, the view keeps its old background instead of crashing.
	 */
	private void setBackgroundResource(View view, int drawableId) {
		try {
			view.setBackgroundResource(drawableId);
		} catch (OutOfMemoryError e) {
		}
	}

}
