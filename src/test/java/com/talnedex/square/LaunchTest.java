package com.talnedex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app in its host: the splash, then the start screen with the banner added. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
	@Test
	public void splashThenStartScreenWithBanner() throws Exception {
		GameHost host = GameHost.launch(true);
		host.draw();
		host.advance(3000);
		int middle = host.bitmap.getPixel(host.game.getWidth() / 2, host.game.getHeight() / 2);
		assertEquals(Color.rgb(128, 128, 128), middle);
		assertEquals(-1, host.activity.gLayout.indexOfChild(host.activity.ad));

		host.advance(600);
		middle = host.bitmap.getPixel(host.game.getWidth() / 2, host.game.getHeight() / 2);
		assertEquals(Color.rgb(40, 170, 60), middle);
		assertNotEquals(-1, host.activity.gLayout.indexOfChild(host.activity.ad));
		host.stop();
	}
}
