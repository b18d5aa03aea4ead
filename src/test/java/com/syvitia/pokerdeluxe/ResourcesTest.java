/*
 * One case initializes GameResMgr with the application and its window manager, then checks the
 * table positions, the widths of the cut strip pieces, a bitmap, a typeface and a nine-patch
 * chunk. The other initializes four templates in turn and checks the item ids or counts listed per
 * type, and that bitmaps build for chosen ids. Native graphics mode makes decoding and drawing
 * real, so bitmap widths and nine-patch chunks are real values.
 */
package com.syvitia.pokerdeluxe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import com.syvitia.pokerdeluxe.modules.game_room.EmotionTemplate;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreTemplate;
import com.syvitia.pokerdeluxe.modules.task.TaskTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The resources and assets the code loads by name: the table art and room.xml through
 * GameResMgr, and the task, gift, MVP store and emotion lists through their templates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

	@Test
	public void gameResMgrLoadsTheTable() {
		Context context = RuntimeEnvironment.getApplication();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		GameResMgr res = GameResMgr.getInstance();

		// initialize fills the static points, strips, bitmaps and typefaces read below, so it must
		// succeed before any of them is checked.
		assertTrue(res.initialize(context, wm));

		// an 800x480 screen keeps room.xml's reference coordinates
		assertEquals(400f, GameResMgr.publicCardPoints[2].x, 0.5f);
		// The 0.5 tolerance absorbs rounding when coordinates are scaled to the screen.
		assertEquals(356f, GameResMgr.playerPointsNine[4].y, 0.5f);
		assertNotNull(GameResMgr.bankerPointsFive[4]);
		assertNotNull(GameResMgr.chatBubbleOffsetsNine[8]);
		assertNotNull(GameResMgr.playerStateOffset);
		// the strips are cut into 13 ranks, 5 faces, 8 chips and 12 petals
		assertEquals(46f, res.getBsCardNumberRed(GameResMgr.CARD_FACE_BIG).getPieceWidth(), 0.01f);
		assertEquals(46f, res.getBsCardFace(GameResMgr.CARD_FACE_BIG).getPieceWidth(), 0.01f);
		assertEquals(20f, res.getBsChips().getPieceWidth(), 0.01f);
		assertEquals(16f, res.getPetal().getPieceWidth(), 0.01f);
		// The player background bitmap decodes to a width of 90 pixels.
		assertEquals(90, res.bmpPlayerBackground.getWidth());
		assertNotNull(GameResMgr.typeFaceHoefler);
		// SwitchTab builds its tabs from nine-patch chunks
		assertNotNull(BitmapFactory.decodeResource(context.getResources(), R.drawable.tab_button).getNinePatchChunk());
	}

	@Test
	public void templatesLoadTheirLists() {
		Context context = RuntimeEnvironment.getApplication();

		// Each template's initialize must return true before its getters are used; getItemsByType
		// returns ids in list order.
		assertTrue(TaskTemplate.initialize(context));
		assertArrayEquals(new short[] {1, 2, 3, 4, 5}, TaskTemplate.getItemsByType(TaskTemplate.ITEM_TYPE_LOVE_POKER));
		assertArrayEquals(new short[] {6, 7, 8, 9}, TaskTemplate.getItemsByType(TaskTemplate.ITEM_TYPE_VICTORY));
		assertArrayEquals(new short[] {10}, TaskTemplate.getItemsByType(TaskTemplate.ITEM_TYPE_FIRST_BUY));
		assertNotNull(TaskTemplate.createTaskItemBitmap((short) 10));

		assertTrue(GiftShopTemplate.initialize(context));
		// Gift types are checked by count only, not by id.
		assertEquals(15, GiftShopTemplate.getItemsByType(GiftShopTemplate.ITEM_TYPE_FOOD).length);
		assertEquals(5, GiftShopTemplate.getItemsByType(GiftShopTemplate.ITEM_TYPE_SMOKE).length);
		assertEquals(24, GiftShopTemplate.getItemsByType(GiftShopTemplate.ITEM_TYPE_LUXURY).length);
		assertEquals(25, GiftShopTemplate.getItemsByType(GiftShopTemplate.ITEM_TYPE_ENTERTAINMENT).length);
		assertNotNull(GiftShopTemplate.createGiftShopItemBitmap(1065));

		assertTrue(MvpStoreTemplate.initialize(context));
		assertArrayEquals(new short[] {1, 2, 3, 4, 5, 6, 7}, MvpStoreTemplate.getItemsByType(MvpStoreTemplate.ITEM_TYPE_DIAMOND));
		assertArrayEquals(new short[] {4001}, MvpStoreTemplate.getItemsByType(MvpStoreTemplate.ITEM_TYPE_SPECIAL));
		// Looks up item 1, the first diamond id listed above, and checks its description text.
		assertTrue(MvpStoreTemplate.findMvpStoreItemData((short) 1).description.contains("50,000"));
		assertNotNull(MvpStoreTemplate.createMvpStoreItemBitmap((short) 4001));

		assertTrue(EmotionTemplate.initialize(context));
		// The emotion list loads exactly 12 entries; the two calls that follow build a full bitmap
		// and an icon for single ids.
		assertEquals(12, EmotionTemplate.getEmotionList().size());
		assertNotNull(EmotionTemplate.createEmotionBitmap(61));
		assertNotNull(EmotionTemplate.createEmotionIconBitmap(72));
	}
}
