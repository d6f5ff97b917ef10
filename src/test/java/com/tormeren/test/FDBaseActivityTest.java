/*
 * Sends key and joystick events through the activity's public dispatch methods and checks that
 * they land in the activity's Utils state. D-pad up and Enter are expected to mark their
 * GAMEPADKey slots. A joystick move is expected to set the first stick's position. A key with no
 * mapping must be refused and mark nothing.
 */
package com.tormeren.test;

import static org.junit.Assert.*;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FDBaseActivityTest {
	@Test
	public void gamepadInputReachesUtils() {
		FDBaseActivity activity = Robolectric.buildActivity(FDBaseActivity.class).setup().get();
		// This is the live array, so each later assertion sees updates without reading the field
		// again.
		boolean[] pressed = activity.mUtils.keyPressed;

		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		assertTrue(pressed[Const.GAMEPADKey.UP]);
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP)));
		assertFalse(pressed[Const.GAMEPADKey.UP]);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(pressed[Const.GAMEPADKey.A]);

		// The arguments are down time, event time, action, x, y and meta state, so the stick sits
		// at (0.5, -0.25).
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, -0.25f, 0);
		move.setSource(InputDevice.SOURCE_JOYSTICK);
		activity.dispatchGenericMotionEvent(move);
		assertEquals(0.5f, activity.mUtils.js0.x, 0f);
		assertEquals(-0.25f, activity.mUtils.js0.y, 0f);

		// X has no gamepad mapping, so dispatch reports the event as not handled.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)));
		int marked = 0;
		for (boolean key : pressed) {
			if (key) marked++;
		}
		// UP was released, so only the A slot from Enter should still be set.
		assertEquals(1, marked);
	}
}
