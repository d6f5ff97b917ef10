/*
 * Base activity that turns hardware input into calls on a Utils instance. Joystick motion goes to
 * MotionJS0Update, and Enter or D-pad keys become KeyPress and KeyRelease calls with
 * Const.GAMEPADKey codes. The Utils object is built in onCreate, so both dispatch methods depend
 * on onCreate having run first.
 */
package com.tormeren.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class FDBaseActivity extends Activity{
	String TAG = "tormeren";
	Utils mUtils;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUtils = new Utils(this);
		Log.i(TAG,"FDBaseActivity onCreate");
		Log.e("FDBaseActivity","mUtils Init");
	}

/**
 * Every generic motion event is logged, but only ACTION_MOVE forwards the raw X and Y axis values.
 * The event is then still passed to super, so it is never consumed here.
 */
@SuppressLint("NewApi") @Override
public boolean  dispatchGenericMotionEvent(MotionEvent event){//手柄杆处理
    final float axisX ;
    final float axisY;
	axisX = event.getAxisValue(MotionEvent.AXIS_X);
	axisY = event.getAxisValue(MotionEvent.AXIS_Y);
	
	Log.i(TAG,"dispatchGenericMotionEventdispatchGenericMotionEvent:"+event+";X:"+axisX+";Y:"+axisY);
	Log.e("","dispatchGenericMotionEvent:"+event+";X:"+axisX+";Y:"+axisY);
	if (event.getAction() == MotionEvent.ACTION_MOVE)
	{

		mUtils.MotionJS0Update(axisX,axisY);
	}

	return super.dispatchGenericMotionEvent(event);
}
/**
 * Handled keys are consumed, returning true, on both down and up, so they never reach default
 * handling. Any other key or action falls through to super.
 */
@Override
public boolean dispatchKeyEvent(KeyEvent event) {
Log.e("","dispatchKeyEvent:"+event.getAction()+";"+event.getKeyCode()+";"+event.getRepeatCount());
Log.i(TAG,"dispatchKeyEvent"+event.getKeyCode());	
final int keycode = event.getKeyCode();	
if (event.getAction() == KeyEvent.ACTION_DOWN){
	if (keycode == KeyEvent.KEYCODE_ENTER || keycode == KeyEvent.KEYCODE_DPAD_CENTER)
	{
		// A held key sends auto-repeat downs with a growing repeat count. Only the first one
		// presses, so holding a key gives one KeyPress while the repeats are still consumed.
		if (event.getRepeatCount() == 0)
			mUtils.KeyPress(Const.GAMEPADKey.A);
		return true;
	}
	else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN)
	{
		if (event.getRepeatCount() == 0)
			mUtils.KeyPress(Const.GAMEPADKey.DOWN);
		return true;
	}
	else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT)
	{
		if (event.getRepeatCount() == 0)
			mUtils.KeyPress(Const.GAMEPADKey.LEFT);
		return true;
	}
	else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT)
	{
		if (event.getRepeatCount() == 0)
			mUtils.KeyPress(Const.GAMEPADKey.RIGHT);
		return true;
	}
	else if (keycode == KeyEvent.KEYCODE_DPAD_UP)                                              
	{
		if (event.getRepeatCount() == 0)
			mUtils.KeyPress(Const.GAMEPADKey.UP);
		return true;
	}
}
	 // Releases are sent on every up event with no repeat check, pairing with the single press
	 // above.
	 if (event.getAction() == KeyEvent.ACTION_UP){
			if (keycode == KeyEvent.KEYCODE_ENTER || keycode == KeyEvent.KEYCODE_DPAD_CENTER)
			{
				mUtils.KeyRelease(Const.GAMEPADKey.A);
				return true;
			}
			else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN)
			{
				mUtils.KeyRelease(Const.GAMEPADKey.DOWN);
				return true;
			}
			else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				mUtils.KeyRelease(Const.GAMEPADKey.LEFT);
				return true;
			}
			else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				mUtils.KeyRelease(Const.GAMEPADKey.RIGHT);
				return true;
			}
			else if (keycode == KeyEvent.KEYCODE_DPAD_UP)                                              
			{
				mUtils.KeyRelease(Const.GAMEPADKey.UP);
				return true;
			}
		}

	return super.dispatchKeyEvent(event);
}


}
