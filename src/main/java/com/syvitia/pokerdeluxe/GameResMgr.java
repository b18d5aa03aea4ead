/*
 * Loads and holds the poker room's drawing resources: bitmaps, sprite sets, bubble drawables with
 * their padding, fonts, colours and dp/sp sizes converted to pixels, plus table layout points read
 * from the room.xml asset and scaled to the screen. The shared instance must have initialize
 * called before anything is read, because every field stays null or zero until then. initialize
 * decodes the bitmaps first and then hands off to parseRoomCoordinate, parseXml and the small
 * parse helpers, which fill the static layout arrays in place. The getters at the end pick a
 * sprite set using the card-face type constants.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.syvitia.pokerdeluxe.modules.graphics.BitmapSet;
import com.syvitia.pokerdeluxe.modules.graphics.Vector2;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * UI 资源加载
 *
 */

public class GameResMgr {

	/**
	 * Card back image, decoded from cardback1 in initialize.
	 */
	public Bitmap bmpBackCard;
	/**
	 * Filled by getPadding on drawRoomHint in initialize; it keeps the hint drawable's own padding
	 * insets.
	 */
	public Rect paddingRoomHint;
	public Drawable drawRoomHint;

	/**
	 * Each number set is built with the arguments 1 and 13. getBsCardNumberBlack and
	 * getBsCardNumberRed choose between the big and small sets.
	 */
	private BitmapSet bsCardNumberBigBlack = null;
	private BitmapSet bsCardNumberBigRed = null;
	private BitmapSet bsCardNumberSmallBlack = null;
	private BitmapSet bsCardNumberSmallRed = null;

	/**
	 * Three face sets, each built with NUM_CARD_FACE as the frame count, chosen by getBsCardFace.
	 */
	private BitmapSet bsCardFaceBig = null;
	private BitmapSet bsCardFaceSmall = null;
	private BitmapSet bsHeightCardFaceBig = null;

	/**
	 * Chip sprite set built with NUM_CHIP_TYPES frames; read through getBsChips.
	 */
	private BitmapSet bsChips = null;

	///< room

	public Bitmap bmpChipPoolBg = null;
	public Bitmap bmpDealerGirl = null;
	public Bitmap bmpChipNormalBg = null;
	/**
	 * The two table backgrounds are the only images with an out-of-memory fallback in initialize.
	 */
	public Bitmap bmpRoomBackground = null;
	public Bitmap bmpVIPRoomBackground = null;
	public Bitmap bmpRoomLogo = null;
	public Bitmap bmpRoomLogo_shootout = null;
	public Bitmap bmpRoomLogo_vip = null;
	public Bitmap bmpRoomLogo_weekWinner = null;
	public Bitmap bmpTrinket = null;
	public Bitmap bmpPlayerBackground = null;
	public Bitmap bmpPlayerHighlight = null;
	public Bitmap bmpSit = null;
	public Bitmap bmpBankerFlag = null;
	public Bitmap bmpEnvelop = null;

	/**
	 * Each bubble drawable is paired with the padding rect that initialize fills from it.
	 */
	public Drawable drawChatBubble1 = null;
	public Drawable drawChatBubble2 = null;
	public Rect paddingChatBubble1 = null;
	public Rect paddingChatBubble2 = null;

	public Drawable drawVoiceBubble1 = null;
	public Drawable drawVoiceBubble2 = null;
	public Rect paddingVoiceBubble1 = null;
	public Rect paddingVoiceBubble2 = null;

	private BitmapSet bsLevelUpPetal = null;

	/**
	 * Seat counts for the two table layouts; they size every per-seat array below.
	 */
	public final static int SEATS_FIVE = 5;
	public final static int SEATS_NINE = 9;

	public final static Vector2 VECTOR_ZERO = new Vector2(0, 0);
	public final static Vector2 VECTOR_ONE = new Vector2(1, 1);

	public final static int NUM_CARD_FACE = 5;
	/**
	 * Card face type codes taken by the getters. BIG and BIG_HEIGHT share number sets but have
	 * separate face sets.
	 */
	public final static int CARD_FACE_BIG = 1;
	public final static int CARD_FACE_BIG_HEIGHT = 11;
	public final static int CARD_FACE_SMALL = 2;
	public final static int CARD_FACE_SMALL_HEIGHT = 22;
	public final static int NUM_CHIP_TYPES = 8;
	public final static int NUM_HAND_CARDS = 2;
	public final static int NUM_PUBLIC_CARDS = 5;
	public final static int NUM_RESULT_CARDS = 5;
	public final static int NUM_HEAD_LOGOS  = 9;
	/**
	 * Pixel sizes of 3dp and 7dp, set at the start of initialize.
	 */
	public static float PROGRESS_BORDER;
	public static float PROGRESS_RADIUS;
	
	/**
	 * Zero until initialize reads them from the colour resources.
	 */
	public static int colorGold=0;
	public static int colorOrange=0;
	public static int colorBlack85=0;
	public static int colorGray=0;
	public static int colorWhile=0;
	/**
	 * Pixel sizes converted from 11, 13, 15, 18 and 27 sp. For example, at a display density of
	 * 1.5 with the default font scale, 11sp becomes 16.5px.
	 */
	public static float textSizeTiny;
	public static float textSizeSmall;
	public static float textSizeMedium;
	public static float textSizeBig;
	public static float textSizeBiger;
	/**
	 * 10, 15 and 30 dp converted to pixels in initialize.
	 */
	public static float dip10;
	public static float dip15;
	public static float dip30;
	public static Typeface typeFaceHelvetical;
	public static Typeface typeFaceHelveticalBold;
	public static Typeface typeFaceHoefler;
	/**
	 * Fixed offset that parseXml never scales, so it stays the same on every screen size.
	 */
	public static final Vector2 LIFT_CARD_OFFSET = new Vector2(0, -20);

	//for both five seats & nine seats
	public static Vector2 CHIPS_STACK_OFFSET = new Vector2(0, -5);
	/**
	 * These shared offsets are also set in code, not read from room.xml, and are never scaled.
	 */
	public static Vector2 SEAT_ARROW_OFFSET = new Vector2(0, 25);
	public static Vector2 FLOATING_TEXT_OFFSET = new Vector2(0, -100);
	/**
	 * Elements are null until parseXml replaces each one with a new Vector2 and scales it by the
	 * screen factors.
	 */
	public static Vector2[] publicCardPoints = new Vector2[NUM_PUBLIC_CARDS];

	//for five seats
	public static Vector2[] seatPointsFive = new Vector2[SEATS_FIVE];
	/**
	 * Per-seat table positions read from room.xml and scaled by the screen width and height
	 * factors.
	 */
	public static Vector2[] playerPointsFive = new Vector2[SEATS_FIVE];
	public static Vector2[] seatChipPointsFive = new Vector2[SEATS_FIVE];
	public static Vector2[] bankerPointsFive = new Vector2[SEATS_FIVE];
	/**
	 * Per-seat offsets scaled by the player-background factors rather than the screen factors.
	 */
	public static Vector2[] playerTrinketOffsetsFive = new Vector2[SEATS_FIVE];
	public static Vector2[] playerVipOffsetsFive = new Vector2[SEATS_FIVE];
	/**
	 * Indexed [card][seat]: row 0 comes from player_card1_offsets_five and row 1 from
	 * player_card2_offsets_five.
	 */
	public static Vector2[][] playerCardOffsetsFive = new Vector2[NUM_HAND_CARDS][SEATS_FIVE];
	public static Vector2[] playerSmallCardOffsetsFive = new Vector2[SEATS_FIVE];
	public static Vector2[] chatBubbleOffsetsFive = new Vector2[SEATS_FIVE];
	/**
	 * Fixed per-seat values, not read from XML; they hold only 1 and 2.
	 */
	public static int[] chatBubbleDrawableIndexFive = new int[]{2, 2, 1, 1, 1};

	//for nine seats
	public static Vector2[] seatPointsNine = new Vector2[SEATS_NINE];
	public static Vector2[] playerPointsNine = new Vector2[SEATS_NINE];
	public static Vector2[] seatChipPointsNine = new Vector2[SEATS_NINE];
	public static Vector2[] bankerPointsNine = new Vector2[SEATS_NINE];
	public static Vector2[] playerTrinketOffsetsNine = new Vector2[SEATS_NINE];
	public static Vector2[] playerVipOffsetsNine = new Vector2[SEATS_NINE];
	public static Vector2[][] playerCardOffsetsNine = new Vector2[NUM_HAND_CARDS][SEATS_NINE];
	public static Vector2[] playerSmallCardOffsetsNine = new Vector2[SEATS_NINE];
	public static Vector2[] chatBubbleOffsetsNine = new Vector2[SEATS_NINE];
	public static int[] chatBubbleDrawableIndexNine = new int[]{2, 2, 2, 2, 1, 1, 1, 1, 1};

	/**
	 * Single offsets scaled by the player-background factors in parseXml.
	 */
	public static Vector2 playerNameOffset = null;
	public static Vector2 playerLevelOffset = null;
	public static Vector2 playerChipsOffset = null;
	public static Vector2 playerStateOffset = null;

	/**
	 * Single table points scaled by the screen factors in parseXml.
	 */
	public static Vector2 sendCardPoint = null;
	public static Vector2 poolPoint = null;
	public static Vector2 winnerCardTypePoint = null;
	public static Vector2 roomHintPoint = null;
	public static Vector2 roomLogoPoint = null;
	
	/**
	 * Derived from the player background width at the end of parseXml, not read from XML.
	 */
	public static Vector2 playerLogoSize = null;
	public static Vector2 playerItemSize = null;
	public static Vector2 playerItemDefaultSize = null;

	/**
	 * Black at alpha 160 of 255 (about 63% opacity), with anti-aliasing and the Helvetica
	 * typeface.
	 */
	public static Paint paintBlackTrans = null;
	
	/**
	 * Created when the class loads, but it holds no resources until initialize runs.
	 */
	private static GameResMgr instance = new GameResMgr();
	
	public static GameResMgr getInstance() {
		return instance;
	}
	
	/**
	 * Decodes a bitmap from an asset path through the application's asset manager. It returns null
	 * if the asset cannot be opened, if memory runs out, or if decodeStream cannot decode the
	 * data. The stream is always closed in finally.
	 */
	public Bitmap createBitmap(String assetBitamp) {
		Bitmap bmp = null;
		InputStream is = null;
		try {
			is = MyApplication.getInstance().getResources().getAssets().open(assetBitamp);
			Bitmap temp = BitmapFactory.decodeStream(is);
			bmp = temp;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}
	
	/**
	 * Loads every resource and then parses the layout. It returns the result of
	 * parseRoomCoordinate, so false means the layout failed while the bitmaps and fonts loaded
	 * before it stay set. Calling it again builds new layout vectors from the XML, so scaling does
	 * not compound.
	 */
	public boolean initialize(Context context, WindowManager wm) {
		Resources resources = context.getResources();

		// These pixel sizes are stored in MyApplication and also drive the layout scaling passed
		// to parseRoomCoordinate.
		int widthPixels = wm.getDefaultDisplay().getWidth();
		int heightPixels = wm.getDefaultDisplay().getHeight();
		MyApplication.getInstance().setWindowWidth(widthPixels);
		MyApplication.getInstance().setWindowHeight(heightPixels);

		PROGRESS_BORDER = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics());
		PROGRESS_RADIUS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, resources.getDisplayMetrics());

		//需要单独处理，有些手机直接加载高分辨率图片，申请内存更大，导致OOM
		try {
			// The background is decoded at full size first. Only on OutOfMemoryError is it decoded
			// again through BitmapUtil.compressScrawBitmap with the window size.
			bmpRoomBackground = BitmapFactory.decodeResource(resources, R.drawable.room_bg);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bmpRoomBackground = BitmapUtil.compressScrawBitmap(resources, R.drawable.room_bg, widthPixels, heightPixels);
		}
		try {
			bmpVIPRoomBackground = BitmapFactory.decodeResource(resources, R.drawable.room_bg_vip);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bmpVIPRoomBackground = BitmapUtil.compressScrawBitmap(resources, R.drawable.room_bg_vip, widthPixels, heightPixels);
		}
		// These decodes have no fallback, so an OutOfMemoryError here leaves initialize with the
		// error.
		bmpRoomLogo = BitmapFactory.decodeResource(resources, R.drawable.room_desk_ad);
		bmpRoomLogo_shootout = BitmapFactory.decodeResource(resources, R.drawable.ico_desk);
		// parseXml reads this bitmap's size to scale the per-player offsets, so it must be decoded
		// before parseRoomCoordinate runs.
		bmpPlayerBackground = BitmapFactory.decodeResource(resources, R.drawable.room_player_bg);
		bmpPlayerHighlight = BitmapFactory.decodeResource(resources, R.drawable.room_player_winner);
		bmpSit = BitmapFactory.decodeResource(resources, R.drawable.room_player_sit);

		bmpTrinket = BitmapFactory.decodeResource(resources, R.drawable.room_gifts_btn);

		bmpBankerFlag = BitmapFactory.decodeResource(resources, R.drawable.room_banker_flag);

		bmpEnvelop = BitmapFactory.decodeResource(resources, R.drawable.mail_ico);

		bsCardNumberBigBlack = new BitmapSet(resources, R.drawable.card_big_black, 1, 13);
		bsCardNumberBigRed = new BitmapSet(resources, R.drawable.card_big_red, 1, 13);
		bsCardNumberSmallBlack = new BitmapSet(resources, R.drawable.card_small_black, 1, 13);
		bsCardNumberSmallRed = new BitmapSet(resources, R.drawable.card_small_red, 1, 13);
		
		bsCardFaceBig = new BitmapSet(resources, R.drawable.card_face_big, 1, NUM_CARD_FACE);
		bsHeightCardFaceBig = new BitmapSet(resources, R.drawable.card_face_big_height, 1, NUM_CARD_FACE);
		bsCardFaceSmall = new BitmapSet(resources, R.drawable.card_face_small, 1, NUM_CARD_FACE);
		bmpBackCard = BitmapFactory.decodeResource(resources, R.drawable.cardback1);

		bsChips = new BitmapSet(resources, R.drawable.room_ico_chips, 1, NUM_CHIP_TYPES);
		
		bmpChipPoolBg = BitmapFactory.decodeResource(resources, R.drawable.room_prize_pool);
		bmpChipNormalBg = BitmapFactory.decodeResource(resources, R.drawable.room_side_bg);

		// Drawables come from the application's resources, not the passed context. getPadding
		// writes the drawable's padding into the new rect.
		drawRoomHint = MyApplication.getInstance().getResources().getDrawable(R.drawable.room_desk_tips);
        paddingRoomHint = new Rect();
        drawRoomHint.getPadding(paddingRoomHint);
		
        drawChatBubble1 = MyApplication.getInstance().getResources().getDrawable(R.drawable.room_chat_tips1);
        paddingChatBubble1 = new Rect();
        drawChatBubble1.getPadding(paddingChatBubble1);
        drawChatBubble2 = MyApplication.getInstance().getResources().getDrawable(R.drawable.room_chat_tips2);
        paddingChatBubble2 = new Rect();
        drawChatBubble2.getPadding(paddingChatBubble2);
        
        drawVoiceBubble1 = MyApplication.getInstance().getResources().getDrawable(R.drawable.room_voice_chat_tips1);
        paddingVoiceBubble1 = new Rect();
        drawVoiceBubble1.getPadding(paddingVoiceBubble1);
        drawVoiceBubble2 = MyApplication.getInstance().getResources().getDrawable(R.drawable.room_voice_chat_tips2);
        paddingVoiceBubble2 = new Rect();
        drawVoiceBubble2.getPadding(paddingVoiceBubble2);
        
		// Petal sprite set built with 12 frames; read through getPetal.
		bsLevelUpPetal = new BitmapSet(resources, R.drawable.game_room_petal, 1, 12);
		
		typeFaceHelvetical = Typeface.createFromAsset(resources.getAssets(), "fonts/helvetica.ttf");
		typeFaceHelveticalBold = Typeface.createFromAsset(resources.getAssets(), "fonts/helvetica_bold.ttf");
		typeFaceHoefler = Typeface.createFromAsset(resources.getAssets(), "fonts/hoefler.ttf");
		colorGold = resources.getColor(R.color.gold);
		colorOrange = resources.getColor(R.color.orange);
		colorBlack85 = resources.getColor(R.color.black_85);
		colorGray = resources.getColor(R.color.gray);
		colorWhile = resources.getColor(R.color.white);
		DisplayMetrics mMetrics = resources.getDisplayMetrics();
		// applyDimension with COMPLEX_UNIT_SP multiplies by the scaled density, so these sizes
		// also follow the user's font scale.
		textSizeTiny = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, mMetrics);  
		textSizeSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, mMetrics);  
		textSizeMedium = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, mMetrics); 
		textSizeBig = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, mMetrics); 
		textSizeBiger = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 27, mMetrics); 
		dip10 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mMetrics); 
		dip15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mMetrics); 
		dip30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mMetrics); 
		
		paintBlackTrans = new Paint();
		paintBlackTrans.setColor(Color.argb(160, 0x00, 0x00, 0x00));
		paintBlackTrans.setAntiAlias(true);
		// This must come after typeFaceHelvetical is created above; otherwise the paint would get
		// a null typeface.
		paintBlackTrans.setTypeface(GameResMgr.typeFaceHelvetical);

		return parseRoomCoordinate(resources, widthPixels, heightPixels);
	}
	
	/**
	 * Scales from an 800x480 design layout. For example, on a 1280x720 window wFactor is 1.6 and
	 * hFactor is 1.5, so a point at (400, 240) becomes (640, 360). Parser, SAX and IO exceptions
	 * are printed and turned into false; other runtime exceptions pass through.
	 */
	private boolean parseRoomCoordinate(Resources resources, int widthPixels, int heightPixels) {
		boolean ret;
		
		float wFactor = (float)widthPixels / 800; 
		float hFactor = (float)heightPixels / 480; 
		
		try { 
			if (parseXml(resources, "room.xml", wFactor, hFactor)) {
				ret = true;
			} else {
				ret = false;
				DebugUtil.error("parse xml file %s failed");
			}
		} catch (ParserConfigurationException e) {
			ret = false;
			e.printStackTrace();
		} catch (SAXException e) {
			ret = false;
			e.printStackTrace();
		} catch (IOException e) {
			ret = false;
			e.printStackTrace();
		} 
		
		return ret;
	}
	
	/**
	 * Parses room.xml and fills each layout field in a fixed order. It returns false at the first
	 * list whose element has too few vectors, and lists filled before that point stay scaled. The
	 * input stream is closed in finally, even if parsing fails.
	 */
	private boolean parseXml(Resources resource, String strFile, float wFactor, float hFactor) 
			throws ParserConfigurationException, SAXException, IOException {
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
		DocumentBuilder builder = factory.newDocumentBuilder(); 
		InputStream in = resource.getAssets().open(strFile);
		Document document;
		try {
			document = builder.parse(in);
		} finally {
			in.close();
		}
		Element gameRoom = document.getDocumentElement(); 
	
		// Each list is scaled only after a successful parse, because addScale needs every element
		// to be non-null.
		if (parseItemsVectors(publicCardPoints, "public_card_points", gameRoom)) {
			addScale(publicCardPoints, wFactor, hFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(seatPointsFive, "seat_points_five", gameRoom)) {
			addScale(seatPointsFive, wFactor, hFactor);
		} else {
			return false;
		}

		if (parseItemsVectors(seatPointsNine, "seat_points_nine", gameRoom)) {
			addScale(seatPointsNine, wFactor, hFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(playerPointsFive, "player_points_five", gameRoom)) {
			addScale(playerPointsFive, wFactor, hFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(playerPointsNine, "player_points_nine", gameRoom)) {
			addScale(playerPointsNine, wFactor, hFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(seatChipPointsFive, "seat_chip_points_five", gameRoom)) {
			addScale(seatChipPointsFive, wFactor, hFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(seatChipPointsNine, "seat_chip_points_nine", gameRoom)) {
			addScale(seatChipPointsNine, wFactor, hFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(bankerPointsFive, "banker_points_five", gameRoom)) {
			addScale(bankerPointsFive, wFactor, hFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(bankerPointsNine, "banker_points_nine", gameRoom)) {
			addScale(bankerPointsNine, wFactor, hFactor);
		} else {
			return false;
		}
		
		// Single points have no false path. A missing element makes parseItemVector throw a
		// NullPointerException, which parseRoomCoordinate does not catch.
		sendCardPoint = parseItemVector("send_card_point", gameRoom);
		addScale(sendCardPoint, wFactor, hFactor);
		poolPoint = parseItemVector("pool_point", gameRoom);
		addScale(poolPoint, wFactor, hFactor);
		winnerCardTypePoint = parseItemVector("winner_card_type_point", gameRoom);
		addScale(winnerCardTypePoint, wFactor, hFactor);
		roomHintPoint = parseItemVector("room_hint_point", gameRoom);
		addScale(roomHintPoint, wFactor, hFactor);
		roomLogoPoint = parseItemVector("room_logo_point", gameRoom);
		addScale(roomLogoPoint, wFactor, hFactor);
		
		// Offsets inside a player panel are authored against a 90x126 background. For example, a
		// 135x189 background gives factors of 1.5 and 1.5, so an offset of (10, 20) becomes (15,
		// 30).
		float wPlayerFactor = (float)bmpPlayerBackground.getWidth() / 90; 
		float hPlayerFactor = (float)bmpPlayerBackground.getHeight() / 126; 
		
		if (parseItemsVectors(playerCardOffsetsFive[0], "player_card1_offsets_five", gameRoom)) {
			addScale(playerCardOffsetsFive[0], wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(playerCardOffsetsNine[0], "player_card1_offsets_nine", gameRoom)) {
			addScale(playerCardOffsetsNine[0], wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}

		if (parseItemsVectors(playerCardOffsetsFive[1], "player_card2_offsets_five", gameRoom)) {
			addScale(playerCardOffsetsFive[1], wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(playerCardOffsetsNine[1], "player_card2_offsets_nine", gameRoom)) {
			addScale(playerCardOffsetsNine[1], wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(playerSmallCardOffsetsFive, "player_small_card_offsets_five", gameRoom)) {
			addScale(playerSmallCardOffsetsFive, wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(playerSmallCardOffsetsNine, "player_small_card_offsets_nine", gameRoom)) {
			addScale(playerSmallCardOffsetsNine, wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}

		if (parseItemsVectors(playerTrinketOffsetsFive, "player_trinket_offsets_five", gameRoom)) {
			addScale(playerTrinketOffsetsFive, wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(playerVipOffsetsFive, "player_vip_offsets_five", gameRoom)) {
			addScale(playerVipOffsetsFive, wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(playerTrinketOffsetsNine, "player_trinket_offsets_nine", gameRoom)) {
			addScale(playerTrinketOffsetsNine, wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(playerVipOffsetsNine, "player_vip_offsets_nine", gameRoom)) {
			addScale(playerVipOffsetsNine, wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(chatBubbleOffsetsFive, "player_chat_bubble_offsets_five", gameRoom)) {
			addScale(chatBubbleOffsetsFive, wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}
		
		if (parseItemsVectors(chatBubbleOffsetsNine, "player_chat_bubble_offsets_nine", gameRoom)) {
			addScale(chatBubbleOffsetsNine, wPlayerFactor, hPlayerFactor);
		} else {
			return false;
		}

		playerNameOffset = parseItemVector("player_name_offset", gameRoom);
		addScale(playerNameOffset, wPlayerFactor, hPlayerFactor);
		playerLevelOffset = parseItemVector("player_level_offset", gameRoom);
		addScale(playerLevelOffset, wPlayerFactor, hPlayerFactor);
		playerChipsOffset = parseItemVector("player_chips_offset", gameRoom);
		addScale(playerChipsOffset, wPlayerFactor, hPlayerFactor);
		playerStateOffset = parseItemVector("player_state_offset", gameRoom);
		addScale(playerStateOffset, wPlayerFactor, hPlayerFactor);

		//logo 是背景宽度的 8 / 9，Item 是 logo 的 8 / 10
		int bpWidth = bmpPlayerBackground.getWidth();
		// This uses integer arithmetic, so the result is truncated. With a 90px background the
		// logo is 80, the item is 80 × 0.8 = 64, and the default item is 90 × 0.47 = 42.3.
		playerLogoSize = new Vector2(bpWidth * 8 / 9, bpWidth * 8 / 9);
		playerItemSize = new Vector2(playerLogoSize.x * 8f / 10f, playerLogoSize.x * 8f / 10f);//Item的大小
		playerItemDefaultSize = new Vector2(bpWidth * 0.47f, bpWidth * 0.47f);//Item的大小
	
		return true;
	}
	
	/**
	 * Scales each vector in place. Every element must be non-null.
	 */
	private void addScale(Vector2[] vecs, float wFactor, float hFactor) {
		for (Vector2 vec : vecs) {
			vec.x = vec.x * wFactor;
			vec.y = vec.y * hFactor;	
		}
	}
	
	/**
	 * Scales one vector in place; vec must be non-null.
	 */
	private void addScale(Vector2 vec, float wFactor, float hFactor) {
		vec.x = vec.x * wFactor;
		vec.y = vec.y * hFactor;	
	}
	
	/**
	 * getElementsByTagName searches all descendants, so this takes the first element named key
	 * anywhere under root, then its vector descendants in document order. Extra vectors beyond
	 * vecs.length are ignored. If there are fewer, it returns false and leaves the array
	 * untouched.
	 */
	private boolean parseItemsVectors(Vector2[] vecs, String key, Element root) {
		boolean ret;
		
		Element element = (Element) root.getElementsByTagName(key).item(0); 
		NodeList nodePoints = element.getElementsByTagName("vector"); 	
		int length = vecs.length; 
		if (nodePoints.getLength() >= length) {
			for (int i = 0; i < length; ++i) {
				vecs[i] = parseVector((Element) nodePoints.item(i));
			}
			ret = true;
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Takes the first vector under the first element named key. There is no count check, so a
	 * missing element or vector throws a NullPointerException.
	 */
	private Vector2 parseItemVector(String key, Element root) {
		Element element = (Element) root.getElementsByTagName(key).item(0); 
		Element elePoint = (Element) element.getElementsByTagName("vector").item(0); 
		Vector2 vec  = parseVector(elePoint);
		return vec;
	}
	
	/**
	 * Always returns a new Vector2. A non-numeric x or y attribute throws a NumberFormatException,
	 * which is not caught by the callers here.
	 */
	private Vector2 parseVector(Element point) {
		Vector2 pos = new Vector2();
		pos.x = Float.valueOf(point.getAttribute("x"));
		pos.y = Float.valueOf(point.getAttribute("y"));
		
		return pos;
	}

	/**
	 * BIG and BIG_HEIGHT map to the big black set, and SMALL and SMALL_HEIGHT to the small one.
	 * Any other value returns null, as does any call before initialize.
	 */
	public BitmapSet getBsCardNumberBlack(int type) {
		BitmapSet bs = null;
		switch (type) {
		case CARD_FACE_BIG:
		case CARD_FACE_BIG_HEIGHT:
			bs = bsCardNumberBigBlack;
			break;

		case CARD_FACE_SMALL:
		case CARD_FACE_SMALL_HEIGHT:
			bs = bsCardNumberSmallBlack;
			break;
		}
		
		return bs;
	}

	/**
	 * Uses the same type mapping as getBsCardNumberBlack, but for the red sets.
	 */
	public BitmapSet getBsCardNumberRed(int type) {
		BitmapSet bs = null;
		switch (type) {
		case CARD_FACE_BIG:
		case CARD_FACE_BIG_HEIGHT:
			bs = bsCardNumberBigRed;
			break;

		case CARD_FACE_SMALL:
		case CARD_FACE_SMALL_HEIGHT:
			bs = bsCardNumberSmallRed;
			break;
		}
		
		return bs;
	}

	/**
	 * Only BIG, BIG_HEIGHT and SMALL have a face set. CARD_FACE_SMALL_HEIGHT and any other value
	 * return null.
	 */
	public BitmapSet getBsCardFace(int type) {
		BitmapSet bs = null;
		
		switch (type) {
		case CARD_FACE_BIG:
			bs = bsCardFaceBig;
			break;

		case CARD_FACE_BIG_HEIGHT:
			bs = bsHeightCardFaceBig;
			break;
			
		case CARD_FACE_SMALL:
			bs = bsCardFaceSmall;
			break;
		}
		
		return bs;
	}

	/**
	 * Null until initialize has run.
	 */
	public BitmapSet getBsChips() {
		return bsChips;
	}
	
	public BitmapSet getPetal() {
		return bsLevelUpPetal;
	}
}
