/*
 * Robolectric tests of WalActivity, which shows drawables f0 to f15 as the background of
 * myscrollview and has next, previous, set and save buttons driven by raw touch events. Helpers
 * read the shown bitmap, the status text, the top-left pixel of drawable fN (which identifies the
 * image) and the system wallpaper held by the WallpaperManager shadow. Locale.setDefault changes
 * the whole JVM, so restoreLocale resets the default after every test.
 */
package com.PelsaZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.restartrouter.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalActivityTest {
	/**
	 * Captured when the test instance is built, before any test changes the default locale.
	 */
	private final Locale locale = Locale.getDefault();
	/**
	 * It is not final because one test rebuilds the activity under other screen qualifiers.
	 */
	private WalActivity wal = Robolectric.buildActivity(WalActivity.class).setup().get();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * The action is a parameter because set acts on touch-down and on touch-up, and the tests
	 * check each separately.
	 */
	private void press(int id, int action) {
		long t = SystemClock.uptimeMillis();
		wal.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	private Bitmap shown() {
		return ((BitmapDrawable) wal.findViewById(R.id.myscrollview).getBackground()).getBitmap();
	}

	private String text() {
		return ((TextView) wal.findViewById(R.id.texttcblank)).getText().toString();
	}

	/**
	 * The top-left pixel stands for image n, so the sixteen drawables must differ at that pixel. A
	 * name that does not exist gives identifier 0 and then fails here.
	 */
	private int colourOf(int n) {
		return BitmapFactory.decodeResource(wal.getResources(), wal.getResources().getIdentifier("f" + n, "drawable", wal.getPackageName())).getPixel(0, 0);
	}

	private Bitmap wallpaper() {
		return shadowOf(WallpaperManager.getInstance(wal)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	/**
	 * JPEG files begin with the start marker FF D8, and a file shorter than two bytes throws here
	 * instead of returning false.
	 */
	private static boolean isJpeg(File file) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		return bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
	}

	@Test
	public void nextAndPrevStepThroughSixteenImagesAndWrap() {
		// Starting from f0, press n shows image n mod 16: presses 1 to 15 show f1 to f15, and
		// press 16 wraps back to f0.
		for (int n = 1; n <= 16; n++) {
			press(R.id.imgwalnext, MotionEvent.ACTION_DOWN);
			assertEquals(colourOf(n % 16), shown().getPixel(0, 0));
		}
		assertEquals(" ", text());
		// From f0, prev wraps backwards to f15.
		press(R.id.imgwalprev, MotionEvent.ACTION_DOWN);
		assertEquals(colourOf(15), shown().getPixel(0, 0));
		// the default screen is 320x470, so images decode at half size; a larger one at full size
		assertEquals(60, shown().getWidth());
		// New qualifiers affect only activities built after them, so the activity is rebuilt. It
		// starts at f0, so prev again shows f15, now at width 120.
		RuntimeEnvironment.setQualifiers("w800dp-h1000dp");
		wal = Robolectric.buildActivity(WalActivity.class).setup().get();
		press(R.id.imgwalprev, MotionEvent.ACTION_DOWN);
		assertEquals(120, shown().getWidth());
	}

	@Test
	public void setShowsSettingThenSetsTheShownImage() {
		// One press moves to f1, so a wallpaper taken from the starting f0 would fail the check.
		press(R.id.imgwalnext, MotionEvent.ACTION_DOWN);
		// Touch-down only shows the setting text; the wallpaper is set on touch-up, after which
		// the text is blanked.
		press(R.id.imgwalset, MotionEvent.ACTION_DOWN);
		assertEquals(wal.getString(R.string.settingwal), text());
		press(R.id.imgwalset, MotionEvent.ACTION_UP);
		assertEquals(colourOf(1), wallpaper().getPixel(0, 0));
		assertEquals(wal.getString(R.string.setwalok), ShadowToast.getTextOfLatestToast());
		assertEquals(" ", text());
	}

	@Test
	public void saveWritesTheShownImageOnlyWhenStorageIsMounted() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "wallpapers");
		// Storage starts unmounted, so the first save only shows a toast and creates no folder.
		press(R.id.imgwaldowload, MotionEvent.ACTION_DOWN);
		assertEquals("No ExternalStorage (SD-Card), picture download fail!", ShadowToast.getTextOfLatestToast());
		assertFalse(folder.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each save is named after the index of the shown image, so the loop writes f0.jpeg and
		// then f1.jpeg.
		for (int n = 0; n <= 1; n++) {
			press(R.id.imgwaldowload, MotionEvent.ACTION_DOWN);
			File file = new File(folder, "f" + n + ".jpeg");
			assertEquals(wal.getString(R.string.saveto) + file, ShadowToast.getTextOfLatestToast());
			assertTrue(isJpeg(file));
			press(R.id.imgwalnext, MotionEvent.ACTION_DOWN);
		}
		// A directory named f2.jpeg cannot be opened as a file, so the third save takes the
		// failure path and shows its own message.
		new File(folder, "f2.jpeg").mkdir();
		press(R.id.imgwaldowload, MotionEvent.ACTION_DOWN);
		assertEquals("Picture download fail!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannerAdIsRequested() {
		// The AdView stub logs once per loadAd, so setting up the activity requested exactly one
		// banner.
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
	}

	@Test
	public void setAsDialogSpeaksTheLocaleThenSetsOrRates() {
		wal.dialogsetwallpage1();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set current image as wallpaper!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Work posted by the dialog's click runs only when the paused main looper is idled, so the
		// wallpaper check must come after this.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(colourOf(0), wallpaper().getPixel(0, 0));
		// The message follows the default locale at the moment the dialog is built.
		Locale.setDefault(new Locale("zh", "HK"));
		wal.dialogsetwallpage1();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("\u8bbe\u7f6e\u5f53\u524d\u56fe\u7247\u4e3a\u58c1\u7eb8\uff01", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("market://details?id=com.PelsaZo"), shadowOf(wal).getNextStartedActivity().getData());
	}

	@Test
	public void setAsChooserStartsOnlyWhenTheFileExists() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// landscapeupdate.jpeg does not exist yet, so no chooser is started.
		wal.onSetWallpaper();
		assertNull(shadowOf(wal).getNextStartedActivity());
		File file = new File(wal.getSDPath1() + "/wallpapers/landscapeupdate.jpeg");
		// Writes the file that onSetWallpaper looks for, at the path it builds from getSDPath1.
		WalActivity.saveBitmapToFile(shown(), file.getPath());
		wal.onSetWallpaper();
		Intent chooser = shadowOf(wal).getNextStartedActivity();
		assertEquals(wal.getString(R.string.set_as), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The chooser wraps the ATTACH_DATA intent, which carries the file as a file URI.
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		assertEquals(Uri.fromFile(file), attach.getData());
	}

	@Test
	public void storagePathsFallBackAndFilesAreJpegs() throws Exception {
		// While storage is unmounted, getSDPath returns the literal nosdcard and getSDPath1 falls
		// back to the internal files folder. Once storage is mounted, both give the external
		// storage directory.
		assertEquals("nosdcard", wal.getSDPath());
		assertEquals(wal.getFilesDir().getAbsolutePath(), wal.getSDPath1());
		File file = new File(wal.getCacheDir(), "a/b/c.jpeg");
		// The folders a and b do not exist yet, so reading back a JPEG shows that saveBitmapToFile
		// created them.
		WalActivity.saveBitmapToFile(shown(), file.getPath());
		assertTrue(isJpeg(file));
		wal.saveBitmapToInternstorageFile(shown(), "d.jpeg");
		assertTrue(isJpeg(wal.getFileStreamPath("d.jpeg")));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().toString(), wal.getSDPath());
		assertEquals(wal.getSDPath(), wal.getSDPath1());
	}

	@Test
	public void wifiConnectedAsConnectivityManagerSays() {
		ConnectivityManager manager = wal.getSystemService(ConnectivityManager.class);
		for (boolean connected : new boolean[] {true, false}) {
			// Sets a wifi NetworkInfo with the given state, and isWifiConnect must follow it both
			// ways.
			shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
					ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
			assertEquals(connected, wal.isWifiConnect());
		}
	}

	@Test
	public void lunarSettingOnlyForChineseLocales() {
		for (Locale l : new Locale[] {Locale.CHINA, Locale.TAIWAN, new Locale("zh", "HK")}) {
			Locale.setDefault(l);
			assertTrue(wal.isLunarSetting());
		}
		// Locale.CHINESE has the language zh but no country, and it fails the check, so the check
		// depends on the country and not only on the language.
		for (Locale l : new Locale[] {Locale.US, new Locale("pt", "BR"), Locale.CHINESE}) {
			Locale.setDefault(l);
			assertFalse(wal.isLunarSetting());
		}
	}
}
