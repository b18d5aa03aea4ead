/*
 * Draws a horizontal progress bar with a percentage label, and animates small card images that
 * appear around the head of the fill and fly into it. Each onDraw draws the label and the bar, and
 * drawing the bar moves the shared centre point to the current head. It then measures the
 * wall-clock time since the last frame and uses it to randomly spawn cards, move every card toward
 * that centre, draw them and drop those whose life has run out. The view invalidates itself every
 * frame, so the loop runs while it is drawn and radius is non-zero.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syvitia.poker.resource.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class HorizontalPokerProgressBar extends View {

	private final static float CREATE_POKER_RATE = 0.09f; // 每次计算生成一个扑克的概率
	private final static float CREATE_POKER_TIME = 10.0f; // 计算一次概率的时间（毫秒）
	/**
	 * Lifetime of each card in milliseconds; movement, shrinking and fading are all scaled by it,
	 * and a card is removed once its life reaches it.
	 */
	private final static long LIFE_TIME = 1200;
	/**
	 * Progress runs from 0 to this value; the label shows progress * 100 / MAX_PROGRESS as a whole
	 * percent.
	 */
	public final static float MAX_PROGRESS = 1000;

	private Paint pokerPaint;
	private Drawable progressBg;
	private Drawable progressFg;
	private Rect progressBgRect;
	private Rect progressFgRect;
	private Random random = new Random();
	/**
	 * Only spawning depends on this flag; cards already alive keep flying when it is cleared.
	 */
	private boolean createPoker = true;
	/**
	 * Target point for every card, recomputed on each frame as the head of the filled part.
	 */
	private float centerX;
	private float centerY;
	/**
	 * Spawn distance from the centre; a non-zero value also gates all drawing in onDraw.
	 */
	private float radius = 0;
	private int progress = 0;
	/**
	 * Wall-clock time of the previous frame; 0 means no frame has run yet.
	 */
	private long time = 0;
	private List<Poker> pokers;
	private Bitmap bmPoker1;
	private Bitmap bmPoker2;
	private Bitmap bmPoker3;
	private Bitmap bmPoker4;

	private Paint textPaint;
	private Rect textRect;
	private int pgHeight;

	/**
	 * One flying card: its drawn top-left corner, a fixed rotation, and the milliseconds it has
	 * lived so far.
	 */
	private class Poker {
		long life;
		float x;
		float y;
		float rotate;
		Bitmap bitmap;

		void doDraw(Canvas canvas, Paint paint) {
			float dr = (life / (float) LIFE_TIME);
			if (dr > 1)
				dr = 1;
			// The card shrinks from full size to 0.45 and its alpha rises from 80 to 230 over its
			// life; for example, life 600 gives dr 0.5, scale 0.725 and alpha 155.
			float dp = ((1 - dr) * 0.55f) + 0.45f;
			int alpha = (int) (80 + dr * 150);
			paint.setAlpha(alpha);
			// Because translate comes first, scale and rotate pivot on the card's own point, and
			// the save/restore pair keeps them out of the next card's drawing.
			canvas.save();
			canvas.translate(x, y);
			try {
				canvas.scale(dp, dp);
			} catch (Exception e) {
			}

			canvas.rotate(rotate);
			try {
				canvas.drawBitmap(bitmap, 0, 0, paint);
			} catch (OutOfMemoryError e) {
			}
			canvas.restore();
		}
	}

	public HorizontalPokerProgressBar(Context context) {
		super(context);
		this.pokers = new LinkedList<Poker>();
		initResources(context, null);
	}

	public HorizontalPokerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pokers = new LinkedList<Poker>();
		initResources(context, attrs);
	}

	public HorizontalPokerProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.pokers = new LinkedList<Poker>();
		initResources(context, attrs);
	}

	private void initResources(Context context, AttributeSet attrs) {

		if (attrs != null) {
			pgHeight = (int) getResources().getDimension(
					R.dimen.HorizontalPokerProgressBar_height);
			// When the dimension resolves to exactly 20 pixels, the bar image's own height is used
			// instead.
			if (pgHeight == 20) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes only the image header, so outHeight is filled without allocating the
				// bitmap.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.progress_bar1, options);

				pgHeight = options.outHeight;
			}
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(),
					R.drawable.progress_bar1, options);

			pgHeight = options.outHeight;
		}

		progressFg = context.getResources().getDrawable(
				R.drawable.progress_bar1);
		progressBg = context.getResources().getDrawable(R.drawable.progress_bg1);

		bmPoker1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_poker_ico1);
		bmPoker2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_poker_ico2);
		bmPoker3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_poker_ico3);
		bmPoker4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_poker_ico4);

		pokerPaint = new Paint();
		pokerPaint.setAntiAlias(true);

		centerX = 0;
		centerY = 0;
		// Starting radius; onSizeChanged replaces it with a fifth of the width once the view is
		// laid out.
		radius = pgHeight * 6;
		progressBgRect = new Rect();
		progressFgRect = new Rect();
		float textSizePx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		textRect = new Rect();
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSizePx);
		textPaint.setColor(Color.WHITE);
		textPaint.setShadowLayer(1, 1, 1, Color.BLACK);

		Typeface typeface;
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/helvetica.ttf");
		if (typeface != null) {
			textPaint.setTypeface(typeface);
		} else {
			textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}

	public void stopCreatePokers() {
		this.createPoker = false;
	}

	/**
	 * Re-enables spawning and zeroes progress; cards in flight and the frame clock are left as
	 * they are.
	 */
	public void reset() {
		this.createPoker = true;
		this.progress = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int chosenWidth = chooseWidthDimension(widthMode, widthSize);
		int chosenHeight = chooseHeightDimension(heightMode, heightSize);

		setMeasuredDimension(chosenWidth, chosenHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		radius = 0.2f * w;
	}

	private int chooseWidthDimension(int mode, int size) {
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
			return size;
		} else { // (mode == MeasureSpec.UNSPECIFIED)
			// With no size limit, the view falls back to 24 by 16 bar heights.
			return pgHeight * 24;
		}
	}

	private int chooseHeightDimension(int mode, int size) {
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
			return size;
		} else { // size = 0 for UNSPECIFIED measure specs.
			return pgHeight * 16;
		}
	}

	public void setProgress(int progress) {
		// Out-of-range values are ignored rather than clamped; no invalidate is needed because
		// onDraw keeps redrawing.
		if (progress < 0 || progress > MAX_PROGRESS) {
			return;
		}
		this.progress = progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius != 0) {
			// The bar is drawn first because it updates centerX and centerY, which the card update
			// below steers toward.
			drawProgressBar(canvas);
			long curTime = System.currentTimeMillis();
			// The first frame only records the clock, so elapsed time is always measured between
			// two real frames.
			if (time == 0) {
				time = curTime;
			} else {
				long timeCost = curTime - time;
				time = curTime;
				checkCreatePokers(timeCost);
				updatePokers(timeCost);
				drawPokers(canvas, pokerPaint);
				// Recycling runs after drawing, so a card is shown on the frame its life reaches
				// LIFE_TIME and never reaches updatePokers with zero remaining life, which would
				// make its speed infinite.
				recyclePokers();
			}
			invalidate();
		}
	}

	private void drawProgressBar(Canvas canvas) {
		drawProgressText(canvas);
		drawProgressBarBackground(canvas);
		drawProgressBarForeground(canvas);
	}

	private void drawProgressText(Canvas canvas) {
		// An int times 100, divided by the float maximum, is truncated by the cast: progress 555
		// gives 55.5 and shows 55%.
		int pg = (int) (this.progress * 100 / MAX_PROGRESS);
		String pgString = String.valueOf(pg) + "%";
		textPaint.getTextBounds(pgString, 0, pgString.length(), textRect);
		canvas.drawText(pgString, (getWidth() - textRect.width()) / 2,
				getHeight() * 0.81f, textPaint);
	}

	private void drawProgressBarBackground(Canvas canvas) {
		// The bar spans 15% to 85% of the width, starts at 84% of the height, and is pgHeight
		// tall.
		progressBgRect.set((int) (getWidth() * 0.15f),
				(int) (getHeight() * 0.84f),
				(int) (getWidth() * 0.85f),
				(int) (getHeight() * 0.84f + pgHeight));

		progressBg.setBounds(progressBgRect);
		progressBg.draw(canvas);
	}

	private void drawProgressBarForeground(Canvas canvas) {
		// At least 3% of the bar is always filled: a 500 px bar at progress 500 gives 500 * 0.5 *
		// 0.97 + 15 = 257.
		int width = (int) ((float) progressBgRect.width() * progress / MAX_PROGRESS * 0.97f
				+ 0.03f * progressBgRect.width());
		progressFgRect.set(progressBgRect.left, progressBgRect.top,
				progressBgRect.left + width, progressBgRect.bottom);

		progressFg.setBounds(progressFgRect);
		progressFg.draw(canvas);
		centerX =  progressFgRect.right - (pgHeight / 2.0f);
		centerY = progressFgRect.top + progressFgRect.height() / 2;
	}

	private void checkCreatePokers(long timeCost) {
		if (!createPoker)
			return;

		long cost;
		float p;
		if (timeCost < CREATE_POKER_TIME) {
			// short frames: check ten times as often with a tenth of the rate
			cost = timeCost * 10;
			p = 0.009000001f;
		} else {
			cost = timeCost;
			p = CREATE_POKER_RATE;
		}

		// Trials equal the elapsed span in 10 ms steps, rounded up: 25 ms gives 3 trials at 0.09,
		// while 4 ms becomes 40 and gives 4 trials at about 0.009.
		int count = (int) Math.ceil((cost / CREATE_POKER_TIME));

		for (int i = 0; i < count; ++i) {
			if (random.nextFloat() <= p) {
				createPoker();
			}
		}
	}

	private void createPoker() {
		// Picks one of four 75 degree arcs: 0 to 75, 105 to 180, 180 to 255, or 254 to 329.
		int r = random.nextInt(4);
		float degree;
		if (r == 0) {
			degree = 75 * random.nextFloat();
		} else if (r == 1) {
			degree = 75 * random.nextFloat() + 105;
		} else if (r == 2) {
			degree = 75 * random.nextFloat() + 180;
		} else {
			degree = 75 * random.nextFloat() + 254;
		}

		// This local radius shadows the field and lands between 70% and 100% of it.
		float radius = this.radius * 0.3f * random.nextFloat() + this.radius
				* 0.7f;

		float x = (float) (centerX + radius * Math.cos(Math.toRadians(degree)));
		float y = (float) (centerY + radius * Math.sin(Math.toRadians(degree)));

		Poker poker = new Poker();
		poker.x = x;
		poker.y = y;
		int ir = random.nextInt(4);
		if (ir == 0) {
			poker.bitmap = bmPoker1;
		} else if (ir == 1) {
			poker.bitmap = bmPoker2;
		} else if (ir == 2) {
			poker.bitmap = bmPoker3;
		} else {
			poker.bitmap = bmPoker4;
		}
		// Fixed rotation between 216 and 360 degrees.
		poker.rotate = 360 * (0.4f * random.nextFloat() + 0.6f);
		pokers.add(poker);
	}

	private void updatePokers(long timeCost) {
		Poker poker;
		float speedX;
		float speedY;
		float tmp;
		for (int i = 0; i < pokers.size(); ++i) {
			poker = pokers.get(i);
			// Remaining distance divided by remaining life gives the speed that lands the card on
			// the centre exactly as its life ends, and it is recomputed each frame as the centre
			// moves; for example, 300 px with 600 ms left moves 0.5 px per ms.
			tmp = (LIFE_TIME - poker.life);
			speedX = (centerX - poker.x) / tmp;
			speedY = (centerY - poker.y) / tmp;
			poker.x += speedX * timeCost;
			poker.y += speedY * timeCost;
			poker.life += timeCost;
		}
	}

	private void drawPokers(Canvas canvas, Paint paint) {
		Poker poker = null;
		for (int i = 0; i < pokers.size(); ++i) {
			poker = pokers.get(i);
			poker.doDraw(canvas, paint);
		}
	}

	private void recyclePokers() {

		Poker poker;
		// The index only advances when nothing was removed, so a card that slides into slot i is
		// still checked.
		for (int i = 0; i < pokers.size();) {
			poker = pokers.get(i);
			if (poker.life >= LIFE_TIME) {
				pokers.remove(i);
			} else {
				i++;
			}
		}
	}
}
