/*
 * Animates a gift image moving across the screen and announces when it arrives. setGiftID records
 * the gift and the receiver id and builds the bitmap. runAction starts a movement that feeds
 * positions back through onActionState. On AS_END a local message carrying the receiver and gift
 * ids is sent, then clear resets the item so it no longer draws.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalGiveGiftEnd;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ObjGiftItem extends DrawableObject implements OnActionListener
{
	private Vector2 position;
	private int giftID;
	private long takerID;
	private Bitmap bmpGift;
	private ActionBase action;

	public ObjGiftItem()
	{
		this.position = GameResMgr.VECTOR_ZERO;
		this.action = null;
		this.giftID = 0;
		this.bmpGift = null;
		// -1 marks that no receiver is set; clear restores the same value.
		this.takerID = -1;
	}

	public void setPosition(Vector2 position)
	{
		this.position = position;
	}

	public Vector2 getPosition()
	{
		return position;
	}

	public boolean isActive()
	{
		return action != null ? action.isRunning() : false;
	}

	@Override
	public void doUpdate(float delta)
	{
		if (this.action != null)
		{
			this.action.doUpdate(delta);
		}
	}

	@Override
	public void doDraw(Canvas canvas)
	{
		if (bmpGift != null)
		{
			// Drawn at the fixed player item size rather than the bitmap's own size.
			RenderUtil.drawBitmapCenter(canvas, bmpGift, position.x, position.y, GameResMgr.playerItemSize.x, GameResMgr.playerItemSize.y);
		}
	}

	public int getGiftID()
	{
		return giftID;
	}

	public void setGiftID(int giftID, long takerID)
	{
		this.giftID = giftID;
		this.takerID = takerID;
		bmpGift = GiftShopTemplate.createGiftShopItemBitmap(giftID);
	}

	public void runAction(ActionBase action)
	{
		this.action = action;
		if (this.action != null)
		{
			this.action.setOnActionListener(this);
			this.action.start();
		}
	}

	public void clear()
	{
		this.action = null;
		this.bmpGift = null;
		this.giftID = 0;
		this.takerID = -1;
	}

	@Override
	public void onActionState(int id, ACTION_STATE status)
	{
		switch (status)
		{
		case AS_POSITION_CHANGED:
			setPosition(this.action.getPosition());
			break;
		case AS_END:
			// The message must go out before clear, because clear zeroes the giftID and takerID
			// the message is built from.
			onActionEnd();
			clear();
			break;
		default:
			break;
		}
	}

	private void onActionEnd()
	{
		// 给予礼物动画结束，发送事件
		if (this.giftID != 0)
		{
			MsgLocalGiveGiftEnd gge = new MsgLocalGiveGiftEnd(this.takerID, this.giftID);
			MessageMgr.getInstance().sendLocalMessage(gge);
		}
	}
}
