/*
 * Robolectric tests of HelpActivity, where JUnit builds a fresh activity through setup in the
 * field initializer for each test. The first test clicks pcdownload and reads the intents the
 * activity started, one per getNextStartedActivity call. The second calls displayInterstitial and
 * counts the log line written by the ad stub's show.
 */
package com.PelsaZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.restartrouter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	private final HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

	@Test
	public void pcDownloadOpensTheAddressAndReturnGoesToMain() {
		help.findViewById(R.id.pcdownload).performClick();
		Intent view = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https", view.getData().getScheme());
		long t = SystemClock.uptimeMillis();
		// The return button is driven by a raw touch-down event rather than a click, and it must
		// both start MainActivity and finish this activity.
		help.findViewById(R.id.imageButtonReturn).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void interstitialShowsOnceLoaded() {
		help.displayInterstitial();
		// Robolectric clears the log between tests, so exactly one line under this tag means show
		// ran once here.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
