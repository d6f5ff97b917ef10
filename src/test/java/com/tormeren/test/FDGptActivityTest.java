/*
 * Runs the launcher activity on a 1920 px wide landscape screen and checks several behaviors. It
 * shows the background first, then after two seconds it shows the key-mapping background and an
 * enter button whose place the d-pad toggles between two spots. Enter either starts the game
 * package or opens the installer for the APK copied from assets at setup. The static downloadFile
 * is tested separately against a local HTTP server.
 */
package com.tormeren.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FDGptActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private FDGptActivity start() {
		return Robolectric.buildActivity(FDGptActivity.class).setup().get();
	}

	private void showButton() {
		// Idling the main looper for two seconds runs the delayed step that swaps the background
		// and adds the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void press(FDGptActivity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private int backgroundPixel(FDGptActivity activity) {
		// Only the top-left pixel is compared, which is enough to tell the two asset images apart.
		return ((BitmapDrawable) activity.mainLayout.getBackground()).getBitmap().getPixel(0, 0);
	}

	private int assetPixel(FDGptActivity activity, String name) throws Exception {
		try (InputStream in = activity.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in).getPixel(0, 0);
		}
	}

	private static RelativeLayout.LayoutParams buttonPlace(FDGptActivity activity) {
		// The button's place is held as margins and size in its RelativeLayout parameters.
		return (RelativeLayout.LayoutParams) activity.ImageViewEnterGame.getLayoutParams();
	}

	@Test
	public void launcherShowsBackgroundThenButtonAfterTwoSeconds() throws Exception {
		FDGptActivity activity = start();
		// 1920 px wide at 320 dpi: 1920/1280 = 1.5, and 1.5*160/320 = 0.75.
		assertEquals(1.5f, Const.SCREEN_SCALE, 0.001f);
		assertEquals(0.75f, Const.SCREEN_SCALE_DP, 0.001f);
		assertEquals(assetPixel(activity, "background.png"), backgroundPixel(activity));
		press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		// Before the button exists, a direction key leaves the selection at 0.
		assertEquals(0, activity.SelectState);
		assertNull(activity.ImageViewEnterGame);

		showButton();
		assertEquals(assetPixel(activity, "keymapping.png"), backgroundPixel(activity));
		assertSame(activity.mainLayout, activity.ImageViewEnterGame.getParent());
		RelativeLayout.LayoutParams place = buttonPlace(activity);
		// These are pixel values on the 1920 px screen; the second place differs from this one
		// only by a topMargin of 457 instead of 393.
		assertEquals(750, place.leftMargin);
		assertEquals(393, place.topMargin);
		assertEquals(171, place.width);
		assertEquals(57, place.height);
	}

	@Test
	public void bundledApkIsCopiedAndMissingAssetIsReported() throws Exception {
		FDGptActivity activity = start();
		// Setup has already copied motionelf.apk into the files folder, so the copy must match the
		// asset byte for byte.
		try (InputStream in = activity.getAssets().open("motionelf.apk")) {
			assertArrayEquals(in.readAllBytes(),
					Files.readAllBytes(new File(activity.getFilesDir(), "motionelf.apk").toPath()));
		}

		String path = new File(activity.getFilesDir(), "none.apk").getPath();
		// A missing asset makes the copy return false and both show a toast naming the file and
		// open a dialog.
		assertFalse(activity.retrieveApkFromAssets(activity, "none.apk", path));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("none.apk"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void directionsToggleTheButtonPlace() {
		FDGptActivity activity = start();
		showButton();
		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		// LEFT and UP each flip the selection, so any direction toggles between places 0 and 1.
		assertEquals(1, activity.SelectState);
		assertEquals(457, buttonPlace(activity).topMargin);
		press(activity, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0, activity.SelectState);
		assertEquals(393, buttonPlace(activity).topMargin);
	}

	@Test
	public void enterOnFirstPlaceStartsTheGameAndFinishes() {
		FDGptActivity activity = start();
		showButton();
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.rebeltwins.crumblezone", started.getPackage());
		assertEquals("fdsdk.android.intent.action.MAIN", started.getAction());
		assertTrue(activity.isFinishing());

		FDGptActivity noGame = start();
		// With activity checking on, starting an intent that nothing resolves fails. The activity
		// must then stay open and show a toast instead of finishing.
		shadowOf(noGame.getApplication()).checkActivities(true);
		showButton();
		press(noGame, KeyEvent.KEYCODE_ENTER);
		assertFalse(noGame.isFinishing());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void enterOnSecondPlaceOpensTheInstaller() throws Exception {
		FDGptActivity activity = start();
		File apk = new File(activity.getFilesDir(), "motionelf.apk");
		// Tightening the mode first makes the later check show that the activity itself widened
		// it.
		Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));
		showButton();
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(activity, KeyEvent.KEYCODE_ENTER);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("file://" + apk.getAbsolutePath(), started.getDataString());
		assertEquals("application/vnd.android.package-archive", started.getType());
		assertFalse(activity.isFinishing());
		String mode = "";
		// The loop waits up to 100 × 50 ms = 5 s for the mode to become rw-r--r-- before the final
		// check.
		for (int i = 0; i < 100 && !mode.equals("rw-r--r--"); i++) {
			Thread.sleep(50);
			mode = PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath()));
		}
		assertEquals("rw-r--r--", mode);
	}

	@Test
	public void downloadFileSavesServedBytesAndRefusesFailures() throws Exception {
		byte[] body = "served bytes".getBytes("UTF-8");
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back for the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The counter lets the test prove that a second download of an existing file sends no
			// request.
			requests.incrementAndGet();
			String path = exchange.getRequestURI().getPath();
			// 0 sends the body chunked, so the response has no length.
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200,
					path.equals("/chunked") ? 0 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			String folder = tmp.getRoot().getPath();
			assertTrue(FDGptActivity.downloadFile(base + "/file", folder, "got.bin"));
			assertArrayEquals(body, Files.readAllBytes(new File(folder, "got.bin").toPath()));
			// A finished download leaves no .td side file behind.
			assertFalse(new File(folder, "got.bin.td").exists());

			assertTrue(FDGptActivity.downloadFile(base + "/file", folder, "got.bin"));
			// The file already exists, so the second call succeeds without contacting the server.
			assertEquals(1, requests.get());

			// An empty URL or an empty file name fails at once.
			assertFalse(FDGptActivity.downloadFile("", folder, "x.bin"));
			assertFalse(FDGptActivity.downloadFile(base + "/file", folder, ""));
			// Both a 404 and a response of unknown length must fail and leave neither the target
			// nor its .td file.
			for (String failing : new String[] {"/missing", "/chunked"}) {
				assertFalse(FDGptActivity.downloadFile(base + failing, folder, "bad.bin"));
				assertFalse(new File(folder, "bad.bin").exists());
				assertFalse(new File(folder, "bad.bin.td").exists());
			}
		} finally {
			// A delay of 0 closes the server immediately, even if an assertion failed.
			server.stop(0);
		}
	}
}
