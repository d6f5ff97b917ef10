/*
 * Reads the launch intent that the package manager returns for the app's own package and builds
 * the activity it names with that intent. It prints the real screen size and the files present
 * after setup. It then idles the main looper for two seconds so the enter button appears, and
 * prints its margins and size.
 */
package com.tormeren.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app's launcher activity, as the manifest names it, in Robolectric; run with
 * "mvn test -Dtest=Start". Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class Start {
	@Test
	public void launcher() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tormeren.test");
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The cast expects the launcher activity to be FDGptActivity; any other class would throw
		// here.
		FDGptActivity activity = (FDGptActivity) Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("Started " + screen.getName() + " on a " + Const.SCREEN_WIDTH_REAL + "x"
				+ Const.SCREEN_HEIGHT_REAL + " screen; files: " + Arrays.toString(activity.fileList()));
		// Without these two idle seconds, ImageViewEnterGame would still be null on the next line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		RelativeLayout.LayoutParams button = (RelativeLayout.LayoutParams) activity.ImageViewEnterGame.getLayoutParams();
		System.out.println("After 2 s the button stands at (" + button.leftMargin + ", " + button.topMargin + "), "
				+ button.width + "x" + button.height);
	}
}
