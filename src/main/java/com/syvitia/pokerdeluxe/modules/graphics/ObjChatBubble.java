/*
 * Displays a chat message as a padded background drawable holding up to a few lines of text, with
 * emotion tokens drawn as inline icons. The constructor lays out the text and background once; the
 * position setters then shift all those rectangles together by whole-pixel deltas. An optional
 * ActionBase keeps the bubble alive until it reports AS_END.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.game_room.EmotionTemplate;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ObjChatBubble extends DrawableObject implements OnActionListener {

	/**
	 * One wrapped line, with the emotion tokens StringUtil finds in it against the known emotion
	 * id list. Its bounds are moved in place by move.
	 */
	private class TextLine {
		String text;
		Rect bounds;
		List<String> emotionList;

		TextLine(String text, Rect bounds) {
			this.text = text;
			this.bounds = bounds;

			emotionList = StringUtil.splitEmotion(text, EmotionTemplate.getEmotionIdList());
		}

		/**
		 * Walks the tokens in order. It draws the plain text before each token, then a square icon
		 * as tall as the line, advancing left by the measured text width and the icon width.
		 */
		public void doDraw(Canvas canvas) {
			String line = text;
			if (emotionList.size() <= 0) {
				canvas.drawText(line, bounds.left, bounds.bottom, textPaint);
			} else {
				int start = 0;
				int left = bounds.left;
				int index = 0;

				for (String emotion : emotionList) {
					start = line.indexOf(emotion, start);
					int end = start + emotion.length();

					if (index < start) {
						String substr = line.substring(index, start);
						int textWidth = (int) textPaint.measureText(substr);
						canvas.drawText(substr, left, bounds.bottom, textPaint);
						left += textWidth;
					}

					// The token's characters between its first and last are parsed as the emotion
					// id.
					Bitmap bmp = EmotionTemplate.createEmotionIconBitmap(Integer.valueOf(emotion.substring(1,
							emotion.length() - 1)));
					canvas.drawBitmap(bmp, null, new Rect(left, bounds.top, bounds.height() + left, bounds.bottom),
							textPaint);
					left += bounds.height();

					// Removing the drawn token keeps later searches and the trailing text in the
					// same shrinking string. Example: a 3-character token at position 2 of a
					// 7-character line draws chars 0..1 and the icon, leaves a 4-character line,
					// and then draws chars 2..3.
					StringBuilder sb = new StringBuilder(line);
					line = sb.delete(start, end).toString();
					index = start;
				}
				if (index < line.length()) {
					String substr = line.substring(index, line.length());
					canvas.drawText(substr, left, bounds.bottom, textPaint);
				}
			}
		}
	}

	private String text;
	private Vector2 position = new Vector2();
	private Paint textPaint;
	private Drawable bgDrawable;
	private Rect bgBounds = new Rect();
	private List<TextLine> textLines = new ArrayList<TextLine>();
	private ActionBase action = null;
	private Rect paddingRect;

	/**
	 * Limits passed to StringUtil.split when wrapping; they are shared by all bubbles.
	 */
	private static int maxNumLine = 2;
	private static int maxNumCharWidth = 20;

	public ObjChatBubble(String text, int maxWidth, int maxHeight, Drawable bgDrawable, Rect paddingRect) {
		this.text = text;
		textPaint = new Paint();
		textPaint.setTextSize(GameResMgr.textSizeSmall);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(GameResMgr.typeFaceHelvetical);
		this.bgDrawable = bgDrawable;
		this.paddingRect = paddingRect;
		layout();
	}

	@Override
	public void doUpdate(float dt) {

		if (action != null) {
			action.doUpdate(dt);
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		if (textLines.size() != 0) {
			bgDrawable.setBounds(bgBounds);
			bgDrawable.draw(canvas);
			for (TextLine textLine : textLines) {
				textLine.doDraw(canvas);
			}
		}
	}

	public void runAction(ActionBase action) {
		this.action = action;
		if (this.action != null) {
			this.action.setOnActionListener(this);
			this.action.start();
		}
	}

	/**
	 * True only while an attached action has not yet reported AS_END.
	 */
	public boolean isAlive() {
		return action != null;
	}

	public int getWidth() {
		return bgBounds.width();
	}

	public int getHeight() {
		return bgBounds.height();
	}

	/**
	 * Shifts the bubble by the difference between the old and new top-left, then stores the new
	 * value.
	 */
	public void setTopLeftPosition(Vector2 vec2) {
		move(position, vec2);
		position.x = vec2.x;
		position.y = vec2.y;
	}

	/**
	 * Same as the top-left setter after subtracting the bubble height, so height must come from a
	 * finished layout.
	 */
	public void setBottomLeftPosition(Vector2 vec2) {

		Vector2 vector2 = new Vector2();
		vector2.x = vec2.x;
		vector2.y = vec2.y - getHeight();

		setTopLeftPosition(vector2);
	}

	public void setBottomRightPosition(Vector2 vec2) {

		Vector2 vector2 = new Vector2();
		vector2.x = vec2.x - getWidth();
		vector2.y = vec2.y - getHeight();

		setTopLeftPosition(vector2);
	}

	public void setCenterPosition(Vector2 vec2) {
		Vector2 vector2 = new Vector2();
		vector2.x = vec2.x - getWidth() / 2;
		vector2.y = vec2.y - getHeight() / 2;

		setTopLeftPosition(vector2);
	}

	public Vector2 getPosition() {
		return new Vector2(position);
	}

	/**
	 * Rebuilds lines and background at the origin, then shifts them so the background's top-left
	 * sits at the stored position.
	 */
	public void layout() {

		layoutTextLines();
		layoutBackgroundBounds();
		move(new Vector2(bgBounds.left, bgBounds.top), position);
	}

	/**
	 * Deltas are truncated to int, so fractional moves are dropped. A move of (10.7, 5.2) shifts
	 * by (10, 5).
	 */
	private void move(Vector2 oldPosition, Vector2 newPosition) {
		int deltaX = (int) (newPosition.x - oldPosition.x);
		int deltaY = (int) (newPosition.y - oldPosition.y);

		bgBounds.set(bgBounds.left + deltaX, bgBounds.top + deltaY, bgBounds.right + deltaX, bgBounds.bottom + deltaY);
		for (TextLine textLine : textLines) {
			textLine.bounds.set(textLine.bounds.left + deltaX, textLine.bounds.top + deltaY,
					textLine.bounds.right + deltaX, textLine.bounds.bottom + deltaY);
		}
	}

	/**
	 * Skips blank lines and stacks the rest by adding the running height to each text-bound
	 * rectangle, so line two sits directly under line one.
	 */
	private void layoutTextLines() {

		textLines.clear();

		List<String> lines = StringUtil.split(text, maxNumLine, maxNumCharWidth);

		int height = 0;
		for (String line : lines) {
			if (line.trim().length() > 0) {
				Rect rect = new Rect();
				textPaint.getTextBounds(line, 0, line.length(), rect);
				rect.top += height;
				rect.bottom += height;
				textLines.add(new TextLine(line, rect));
				height += rect.height();
			}
		}
	}

	/**
	 * Takes the union of the line bounds and grows it by the padding on each side. With no lines
	 * the union stays at zero, so only padding remains.
	 */
	private void layoutBackgroundBounds() {

		int left=0, top=0, right=0, bottom=0;

		for (int i = 0; i < textLines.size(); i++) {
			TextLine text = textLines.get(i);
			if (i == 0) {
				left = text.bounds.left;
				top = text.bounds.top;
				right = text.bounds.right;
				bottom = text.bounds.bottom;
			} else {
				left = Math.min(left, text.bounds.left);
				top = Math.min(top, text.bounds.top);
				right = Math.max(right, text.bounds.right);
				bottom = Math.max(bottom, text.bounds.bottom);
			}
		}
		bgBounds.set(left - paddingRect.left, top - paddingRect.top, paddingRect.right + right, paddingRect.bottom
				+ bottom);

		// The background is never smaller than its drawable's intrinsic size; it grows rightward
		// and downward only.
		if (bgBounds.width() < bgDrawable.getIntrinsicWidth()) {
			bgBounds.right = bgBounds.left + bgDrawable.getIntrinsicWidth();
		}
		if (bgBounds.height() < bgDrawable.getIntrinsicHeight()) {
			bgBounds.bottom = bgBounds.top + bgDrawable.getIntrinsicHeight();
		}
	}

	@Override
	public void onActionState(int id, ACTION_STATE status) {
		switch (status) {
		case AS_END:
			action = null;
			break;
		}
	}
}
