package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery drawn as a cover flow: the item in the middle faces the viewer, the others turn away
 * and recede the further they are from the middle.
 */
public class CoverFlower extends Gallery {
	private static final int MAX_ROTATION_ANGLE = 60;
	private static final int MAX_ZOOM = -120;

	private final Camera camera = new Camera();

	public CoverFlower(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = Math.max(1, child.getWidth());
		int angle = (int) ((float) (center - childCenter) / childWidth * MAX_ROTATION_ANGLE);
		angle = Math.max(-MAX_ROTATION_ANGLE, Math.min(MAX_ROTATION_ANGLE, angle));

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		// The middle item comes forward by 20, one turned fully away recedes by 70.
		camera.translate(0.0f, 0.0f, 100.0f + MAX_ZOOM + Math.abs(angle) * 1.5f);
		camera.rotateY(angle);
		camera.getMatrix(matrix);
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		camera.restore();
		return true;
	}
}
