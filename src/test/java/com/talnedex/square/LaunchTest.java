package com.talnedex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app in its host: the splash for 3.5 s, then the start screen with the banner added. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
	@Test
	public void splashThenStartScreenWithBanner() throws Exception {
		GameHost host = GameHost.launch(true);
		host.draw();
		host.advance(3000);
		// At 3 s the splash is still up, grey at the centre. By 3.6 s the green start screen shows
		// and the banner is added.
		assertEquals(Color.rgb(128, 128, 128), host.pixel(160, 235));
		assertFalse(host.bannerShown());

		host.advance(600);
		assertEquals(Color.rgb(40, 170, 60), host.pixel(160, 235));
		assertTrue(host.bannerShown());
		host.stop();
	}
}
