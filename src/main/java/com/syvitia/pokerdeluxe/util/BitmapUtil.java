package com.syvitia.pokerdeluxe.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	/** Portraits shown with the default frame are first scaled to this size. */
	private static final int DEFAULT_PORTRAIT_SIZE = 100;

	/**
	 * A white frame 4% of the width, outer radius 7%, inner radius 4%, as the callers that pass
	 * the sizes themselves use.
	 */
	public static Bitmap getRoundedCornerBitmapWithRoundedBackground(Bitmap bitmap) {
		int frame = (int) (bitmap.getWidth() * 0.04f);
		int outRadius = (int) (bitmap.getWidth() * 0.07f);
		int innerRadius = (int) (bitmap.getWidth() * 0.04f);
		return getRoundedCornerBitmapWithRoundedBackground(bitmap, bitmap.getWidth() + frame,
				bitmap.getHeight() + frame, frame, Color.WHITE, outRadius, innerRadius);
	}

	/** Same frame on the portrait scaled to 100x100 first. */
	public static Bitmap getDefaultRoundedCornerBitmapWithRoundedBackground(Bitmap bitmap) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, DEFAULT_PORTRAIT_SIZE, DEFAULT_PORTRAIT_SIZE, true);
		return getRoundedCornerBitmapWithRoundedBackground(scaled);
	}

	/**
	 * A width x height rounded background of color (corner outRadius) with the bitmap, its
	 * corners rounded by innerRadius, centred on it.
	 */
	public static Bitmap getRoundedCornerBitmapWithRoundedBackground(Bitmap bitmap, int width, int height,
			int frame, int color, float outRadius, float innerRadius) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		canvas.drawRoundRect(new RectF(0, 0, width, height), outRadius, outRadius, paint);

		Bitmap inner = getRoundedCornerBitmap(bitmap, innerRadius, innerRadius, innerRadius, innerRadius);
		canvas.drawBitmap(inner, (width - inner.getWidth()) / 2f, (height - inner.getHeight()) / 2f, null);
		return output;
	}

	/** Each corner rounded by its own radius: top left, top right, bottom right, bottom left. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float topLeft, float topRight,
			float bottomRight, float bottomLeft) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, w, h), new float[] { topLeft, topLeft, topRight, topRight,
				bottomRight, bottomRight, bottomLeft, bottomLeft }, Path.Direction.CW);
		canvas.drawPath(path, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	public static Bitmap toGrayscale(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** PNG bytes. */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Decodes the resource subsampled to about width x height (for when the full size runs out of
	 * memory), then scales it to exactly that size.
	 */
	public static Bitmap compressScrawBitmap(Resources resources, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, resId, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The overlay (a trinket frame) drawn over the portrait, both stretched to the overlay's size. */
	public static Bitmap synthesizingBitmaps(Bitmap portrait, Bitmap overlay) {
		int w = overlay.getWidth();
		int h = overlay.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(portrait, new Rect(0, 0, portrait.getWidth(), portrait.getHeight()), new Rect(0, 0, w, h), null);
		canvas.drawBitmap(overlay, 0, 0, null);
		return output;
	}
}
