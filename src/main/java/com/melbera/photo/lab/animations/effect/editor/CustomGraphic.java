/*
 * A PointF used as a 2D vector, with in-place normalizing and the signed angle in degrees between
 * two vectors.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.graphics.PointF;

public class CustomGraphic extends PointF {

	public CustomGraphic(){
		super();
	}

	public CustomGraphic(float x, float y) {
		super(x, y);
	}

	/**
	 * Normalizes both arguments in place. (1,0) to (0,1) gives 90; zero vectors give NaN.
	 */
	public static float getAngle(CustomGraphic V0, CustomGraphic V1){
		float angle;

		V0.normalize();
		V1.normalize();

		angle = (float) ((Math.atan2(V1.y, V1.x) - Math.atan2(V0.y, V0.x)) *  (180 / Math.PI));
		return angle;
	}

	public void normalize(){
		float vDot = (float) Math.sqrt(this.x*this.x + this.y*this.y );
		this.x /= vDot;
		this.y /= vDot;
	}
}
