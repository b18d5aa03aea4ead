/*
 * Shows another player's profile card (portrait, name, level, chips, locale, ID) and passes
 * add-buddy, gift and report actions to a listener. setPlayerInfo must be called before the dialog
 * is shown, because onStart runs updateUI, which reads the PlayerInfo without a null check. The
 * enable and displayAddBuddy flags set beforehand are applied by that same refresh.
 * updatePlayerInfo redraws later, but only for the player currently shown. The dialog keeps its
 * Activity until close(), which dismisses only while that Activity is still alive and then drops
 * the reference.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.PlayerExpTemplate;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogOtherPlayerInfo extends DialogBase implements View.OnClickListener {

	/**
	 * Cleared by close(). Once it is null, later calls to close() do nothing and reportPortrait()
	 * skips its portrait swap and listener call.
	 */
	private Activity activity;
	private DialogOtherPlayerInfoListener listener;

	private ImageView ivIcon;
	private TextView tvName;
	private TextView tvLevel;
	private TextView tvChips;
	private TextView tvHighestChips;
	private TextView tvLocal;
	private TextView tvLocalTitle;
	private TextView tvIggid;
	private Button addBuddy;
	private Button buyGift;
	private Button btnReport;

	/**
	 * Read only inside updateUI, so a change made after the dialog is shown appears only on the
	 * next refresh.
	 */
	private boolean enable = true;
	private boolean displayAddBuddy = true;

	private PlayerInfo info;


	public DialogOtherPlayerInfo(Activity context) {
		super(context, R.style.dialog_no_frame);
		activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_otherplayer_info);

		setupControls();
	}

	private void setupControls(){
		addBuddy = (Button)findViewById(R.id.dialog_otherplayer_info_add_buddy);
		addBuddy.setOnClickListener(this);

		buyGift = (Button)findViewById(R.id.dialog_otherplayer_info_buy_gift);
		buyGift.setOnClickListener(this);

		btnReport = (Button) findViewById(R.id.dialog_otherplayer_info_report);
		btnReport.setOnClickListener(this);
		
		Button btnClose = (Button)findViewById(R.id.dialog_otherplayer_info_close);
		btnClose.setOnClickListener(this);

		ivIcon = (ImageView)findViewById(R.id.dialog_otherplayer_icon);
		tvName = (TextView)findViewById(R.id.dialog_otherplayer_info_name);
		tvLevel = (TextView)findViewById(R.id.dialog_otherplayer_info_level);
		tvChips = (TextView)findViewById(R.id.dialog_otherplayer_info_chips);
		tvHighestChips = (TextView)findViewById(R.id.dialog_otherplayer_info_highest_chips);
		tvLocalTitle = (TextView)findViewById(R.id.dialog_otherplayer_info_local0);
		tvLocal = (TextView)findViewById(R.id.dialog_otherplayer_info_local);
		tvIggid = (TextView)findViewById(R.id.dialog_otherplayer_info_iggid);
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateUI();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.dialog_otherplayer_info_report:
			reportPortrait();
			break;
		case R.id.dialog_otherplayer_info_add_buddy:
			// The listener receives the current info, and the dialog closes whether or not a
			// listener is set.
			if (listener != null){
				listener.onAddAsBuddyClicked(info);
			}
			close();
			break;
		case R.id.dialog_otherplayer_info_buy_gift:
			if(listener != null){
				listener.onBuyGiftClicked(info);
			}
			close();
			break;
		case R.id.dialog_otherplayer_info_close:
			close();
			break;
		}
	}

	private void reportPortrait() {
		// Returns early when the application already marks this user's portrait as reported; the
		// portrait is then left as it is and the listener is not called.
		if (MyApplication.getInstance().isReportRoomPlayerPortrait(info.getUserID())) {
			return;
		}

		if (activity != null) {
			// Replaces the portrait stored in the PlayerInfo with the bundled default face, then
			// redraws the icon before notifying the listener.
			info.setVendorPortrait(BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_face_igg));
			radiusPortrait();

			if (listener != null) {
				listener.onReportClicked(info);
			}
		}
	}

	private void radiusPortrait() {
		// If there is no portrait, the icon keeps whatever image it already shows.
		if (info.getVendorPortrait() != null) {
			// Frame and corner sizes scale with the portrait width, and the int casts truncate.
			// For a 100-pixel-wide image, frameWidth is 4, outRadius 7 and innerRadius 4, so the
			// rounded output is 104 pixels wide and the image height plus 4 tall.
			int frameWidth = (int) (info.getVendorPortrait().getWidth() * 0.04f);
			int outRadius = (int) (info.getVendorPortrait().getWidth() * 0.07f);
			int innerRadius = (int) (info.getVendorPortrait().getWidth() * 0.04f);
			Bitmap bm = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(info.getVendorPortrait(),
					info.getVendorPortrait().getWidth() + frameWidth, info.getVendorPortrait().getHeight() + frameWidth,
					frameWidth, Color.WHITE, outRadius, innerRadius);
			ivIcon.setImageBitmap(bm);
		}
	}

	public void updateUI(){
		radiusPortrait();
		tvName.setText(info.getVendorName());
		StringBuilder sbLevel = new StringBuilder();
		sbLevel.append(info.getLevel()).append(" - ").append(PlayerExpTemplate.getLevelTitle(info.getLevel()));
		tvLevel.setText(sbLevel);
		tvChips.setText(StringUtil.getValueWithComma(info.getChips()));
		// When isPd2() is true, the highest-chips field shows the current chip count instead of
		// getMaxChips().
		tvHighestChips.setText(StringUtil.getValueWithComma(info.isPd2() ? info.getChips() : info.getMaxChips()));
		tvLocal.setText(info.getLocaleInfo());
		// An empty locale string hides both the locale value and its title.
		if (info.getLocaleInfo().length() > 0) {
			tvLocal.setVisibility(View.VISIBLE);
			tvLocalTitle.setVisibility(View.VISIBLE);
		} else {
			tvLocal.setVisibility(View.GONE);
			tvLocalTitle.setVisibility(View.GONE);
		}
		tvIggid.setText(String.valueOf(info.getIggId()));

		// Disabled buttons also switch to the disabled background drawable; they do more than stop
		// taking clicks.
		addBuddy.setEnabled(enable);
		buyGift.setEnabled(enable);
		if(enable){
			addBuddy.setBackgroundResource(R.drawable.btn_blue1);
			buyGift.setBackgroundResource(R.drawable.btn_blue1);
		}else{
			addBuddy.setBackgroundResource(R.drawable.disable_btn1);
			buyGift.setBackgroundResource(R.drawable.disable_btn1);
		}

		if (displayAddBuddy){
			addBuddy.setVisibility(View.VISIBLE);
		}else{
			addBuddy.setVisibility(View.GONE);
		}
	}

	public void setPlayerInfo(PlayerInfo info){
		this.info = info;
	}

	public void updatePlayerInfo(long playerID){
		// Ignores updates for any player other than the one shown, and does nothing before
		// setPlayerInfo has been called.
		if(info != null && info.getUserID() == playerID){
			updateUI();
		}
	}

	public void enableControllers(){
		enable = true;
	}

	public void disableControllers(){
		enable = false;
	}

	public void displayAddBuddy(boolean display){
		displayAddBuddy = display;
	}

	public void setListener(DialogOtherPlayerInfoListener listener){
		this.listener = listener;
	}

	public interface DialogOtherPlayerInfoListener{
		public void onAddAsBuddyClicked(PlayerInfo info);
		public void onBuyGiftClicked(PlayerInfo info);
		public void onReportClicked(PlayerInfo info);
	}
	
	@Override
	public void close() {
		// Dismisses only while the Activity is not finishing. Setting activity to null afterwards
		// makes any later close() call do nothing.
		if (activity != null && !activity.isFinishing()) {
			dismiss();
			activity = null;
		}
	}

}
