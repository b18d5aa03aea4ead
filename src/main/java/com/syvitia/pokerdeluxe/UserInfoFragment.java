/*
 * Shows the player header (name, experience, level title, gold, chips and portrait). newInstance
 * stores a lobby flag in the arguments. onCreateView uses that flag to hide either the home or the
 * settings button, caches the views, then fills them with updatePlayerInfo. updatePlayerInfo reads
 * the shared RoleMainPlayer and can be called again later by the host activity to refresh the
 * values.
 */
package com.syvitia.pokerdeluxe;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.PlayerExpTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressBar;

public class UserInfoFragment extends Fragment {
	private TextView txtName;
	private TextView txtExp;
	private TextView txtLevel;
	private TextView txtGold;
	private TextView txtChip;
	private HorizontalProgressBar progressBar;
	private ImageView imgLogo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public static UserInfoFragment newInstance(boolean islobby){
		UserInfoFragment content = new UserInfoFragment();
		Bundle args = new Bundle();
		args.putBoolean("isLobby", islobby);
		content.setArguments(args);
		
		return content;
	}
	
	public boolean isLobby(){
		// Arguments are set only by newInstance, so a fragment built another way has none to read.
		return getArguments().getBoolean("isLobby");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Without a container no view is built and the cached views stay unset, which
		// updatePlayerInfo needs.
		if( container == null ) return view;
		
		view = inflater.inflate(R.layout.fragment_user_info, container, false);
		
		if(isLobby()){
			view.findViewById(R.id.home_home).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.home_setting).setVisibility(View.GONE);
		}
		
		txtName = (TextView)view.findViewById(R.id.home_name);
		txtExp = (TextView)view.findViewById(R.id.home_exp);
		txtLevel = (TextView)view.findViewById(R.id.home_level);
		txtGold = (TextView)view.findViewById(R.id.home_gold);
		txtChip = (TextView)view.findViewById(R.id.home_chips);
		
		try{
			// If loading the icons runs out of memory the labels are shown without them.
			txtGold.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_gold_ico, 0, 0, 0);
			txtChip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_chips_ico, 0, 0, 0);
		}catch( OutOfMemoryError err ){
			
		}
		
		progressBar = (HorizontalProgressBar)view.findViewById(R.id.home_exp_progress);
		imgLogo = (ImageView)view.findViewById(R.id.home_player_logo);
		updatePlayerInfo();
		
		return view;
	}
	
	public void updatePlayerInfo(){
		PlayerInfo pi = RoleMainPlayer.getInstance();
		
		if(pi!=null){
			txtName.setText(pi.getName());
			// For example, 150 experience with 400 needed for the next level shows "150/400".
			String strExp = pi.getExp() + "/" + 
					PlayerExpTemplate.getNextExp(pi.getLevel());
			txtExp.setText(strExp);
			
			String levelTitle = PlayerExpTemplate.getLevelTitle(pi.getLevel());
			txtLevel.setText( levelTitle );
			
			String strGold = StringUtil.getValueWithComma(pi.getGolds());
			txtGold.setText( strGold );
			
			// Float division then truncation: 150 / 400 gives 0.375, times 100 is 37.5, shown as
			// 37.
			int progress = (int)((float)pi.getExp()/(float)PlayerExpTemplate.getNextExp(pi.getLevel())*100);
			progressBar.setProgress(progress);
			
			String strChip = "$" + StringUtil.getValueWithComma(pi.getChips());
			txtChip.setText( strChip );
			
			// Only non-local users get their vendor portrait; a local user keeps the layout's
			// image.
			if( !pi.isLocalUser() ){
				Bitmap bmpLogo = pi.getVendorPortrait();
				if( bmpLogo != null ){
					try{
						// The radius is one eighth of the bitmap width, so a 128 pixel wide
						// portrait gets 16.
						int cornerRadius = (int)( bmpLogo.getWidth() * 0.125f );
						Bitmap roundBmp = BitmapUtil.getRoundedCornerBitmap(bmpLogo, cornerRadius,0f,0f,cornerRadius);
						imgLogo.setImageBitmap(roundBmp);
					}catch( Exception ex ){
					}catch( OutOfMemoryError ex ){
						// On an ordinary exception the image is left as it was; only when out of
						// memory is the unrounded portrait shown.
						imgLogo.setImageBitmap(bmpLogo);
					}
				}
			}
		}
	}
}
