/*
 * Serves animators as a colour evaluator that moves hue, saturation and value linearly in HSV
 * space, with alpha blended separately.
 */
package com.oblavio.convertr.utils;

import android.animation.TypeEvaluator;
import android.graphics.Color;

/**
 * Blends two colours through hue (the shorter way round), saturation, value and alpha.
 */
public class HsvEvaluator implements TypeEvaluator<Integer> {
	private final float[] start = new float[3], end = new float[3], blend = new float[3];

	@Override
	public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
		Color.colorToHSV(startValue, start);
		Color.colorToHSV(endValue, end);
		// The hue step is folded into -180..180 so it takes the shorter arc: from 350 to 10 the
		// raw -340 becomes +20.
		float hueStep = end[0] - start[0];
		if (hueStep > 180)
			hueStep -= 360;
		else if (hueStep < -180)
			hueStep += 360;
		// Adding 360 before the modulo keeps the hue non-negative, since Java's % keeps the sign;
		// 350 + 20 * 0.5 gives 720 % 360 = 0.
		blend[0] = (start[0] + hueStep * fraction + 360) % 360;
		blend[1] = start[1] + (end[1] - start[1]) * fraction;
		blend[2] = start[2] + (end[2] - start[2]) * fraction;
		int alpha = Math.round(Color.alpha(startValue)
				+ (Color.alpha(endValue) - Color.alpha(startValue)) * fraction);
		return Color.HSVToColor(alpha, blend);
	}
}
