/*
 * Builds a rotation that spins a view about its own centre at constant speed and repeats forever.
 */
package com.belvonia.mall.utils.system;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationUtils {
	
	public static RotateAnimation initRotate(RotateAnimation fromDegrees){
		// The argument is replaced by this new object, so callers must use the return value.
		// 3600000 degrees over 20000000 ms is 10000 turns at 2000 ms per turn.
		fromDegrees = new RotateAnimation(0.0f, 3600000,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		fromDegrees.setDuration(20000000);
		LinearInterpolator lin = new LinearInterpolator();
		fromDegrees.setInterpolator(lin);
		fromDegrees.setRepeatCount(Animation.INFINITE);
		fromDegrees.setRepeatMode(Animation.RESTART);
		return fromDegrees;
	}
}
