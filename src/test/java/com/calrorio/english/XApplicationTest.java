/*
 * Checks what the application class sets up. Network location updates go into the static geoLat
 * and geoLng, but only until a non-zero fix is held. Images get a rounding displayer and a fade-in
 * listener, and the default display options carry the displayer they are given. The database can
 * be closed and opened again. report advances the clock before each simulated fix, so every fix is
 * delivered to the app's listener.
 */
package com.calrorio.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BCKRoundBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * What XApplication starts and offers: the location, images and the database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XApplicationTest {

	/** The network provider reports a fix, two seconds after the last (updates come each second). */
	private static void report(LocationManager manager, double lat, double lng) {
		// Idling two seconds first puts each fix past the one-second update interval since the
		// previous one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		// Elapsed realtime comes from the same clock the looper advanced, so the fix is current,
		// not stale.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(location);
		// Runs the listener callbacks the simulated fix posted on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void networkLocationReachesTheAppUntilTheFirstRealFix() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// A 0,0 fix leaves geoLat at 0 and does not count as the first real fix.
		report(manager, 0, 0);
		assertEquals(0, XApplication.geoLat, 0);
		report(manager, 39.9, 116.4);
		assertEquals(39.9, XApplication.geoLat, 1e-9);
		assertEquals(116.4, XApplication.geoLng, 1e-9);
		// With a real fix held, a later fix no longer changes the stored coordinates.
		report(manager, 31.2, 121.5);
		assertEquals(39.9, XApplication.geoLat, 1e-9);
	}

	@Test
	public void imagesAreRoundedFadedInOnceAndCarryTheirDisplayer() {
		Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		BCKRoundBitmapDisplayer displayer = new BCKRoundBitmapDisplayer();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		displayer.display(wide, new ImageViewAware(view), LoadedFrom.NETWORK);
		Bitmap round = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// A 300 by 200 bitmap is cut to a circle on its shorter side, 200 by 200, so the corner
		// pixel is transparent and the centre keeps the red.
		assertEquals(200, round.getWidth());
		assertEquals(200, round.getHeight());
		assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
		assertEquals(Color.RED, round.getPixel(100, 100));
		assertEquals(25f, displayer.angle2float(101, BCKRoundBitmapDisplayer.ANGLE.QUARTER), 0);

		XApplication.AnimateFirstDisplayListener listener = new XApplication.AnimateFirstDisplayListener();
		listener.onLoadingComplete("http://127.0.0.1/a.jpg", view, round);
		// The listener fades a URL in only on its first completed load; the second load of the
		// same URL sets no animation.
		assertNotNull(view.getAnimation());
		view.clearAnimation();
		listener.onLoadingComplete("http://127.0.0.1/a.jpg", view, round);
		assertNull(view.getAnimation());

		// getDefaultOptions keeps the very displayer instance passed in, not a copy.
		assertSame(displayer, XApplication.getDefaultOptions(displayer).getDisplayer());
	}

	@Test
	public void databaseOpensAndReopensAfterClosing() {
		SQLiteDatabase database = XApplication.getDataBase();
		assertTrue(database.isOpen());
		assertTrue(database.getPath().endsWith("XiongHaiZi"));
		// closeDataBase closes the held database; getDataBase afterwards returns an open one, so
		// callers may use it after a close.
		XApplication.closeDataBase();
		assertTrue(!database.isOpen());
		assertTrue(XApplication.getDataBase().isOpen());
	}
}
