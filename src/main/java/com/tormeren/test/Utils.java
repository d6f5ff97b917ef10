package com.tormeren.test;

import android.content.Context;

/**
 * Gamepad state of the screen that made it: whether each Const.GAMEPADKey is pressed, and the
 * first stick's (JS0) latest position.
 */
public class Utils {
	boolean[] keyPressed = new boolean[Const.GAMEPADKey.LastKey];
	JoyStickData js0 = new JoyStickData();

	public Utils(Context context) {
	}

	public void KeyPress(int key) {
		keyPressed[key] = true;
	}

	public void KeyRelease(int key) {
		keyPressed[key] = false;
	}

	public void MotionJS0Update(float x, float y) {
		js0.x = x;
		js0.y = y;
	}
}
