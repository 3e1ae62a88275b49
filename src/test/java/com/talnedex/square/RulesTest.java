/*
 * Checks the two rules that end a round and keep a best score, reading results from GameHost and
 * the Score shared preferences.
 */
package com.talnedex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that end a round and keep the best score. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private GameHost host;

	@After
	public void stopGame() throws Exception {
		host.stop();
	}

	private SharedPreferences scores() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Score", Context.MODE_PRIVATE);
	}

	@Test
	public void roundEndsWhenColourRunsOutOfSquares() {
		host = GameHost.round(true);
		// The 15 hits land at one clock instant and use up every green square; the round ends only
		// on later updates, within 1000 ms, and stores 15.
		for (int tap = 0; tap < 15; tap++) {
			host.tap(host.active());
		}
		assertEquals(15, host.score());
		assertEquals(null, host.unlocked("square"));
		assertFalse(host.over());
		host.advance(1000);
		assertEquals(0, host.<List<Square>>field("square").size());
		assertTrue(host.over());
		assertEquals(15, scores().getInt("Score", 0));
	}

	@Test
	public void bestScoreKeptOnlyWhenBeaten() {
		// A stored best of 5 beats this round's 1, so the stored value and bestScore both stay 5.
		scores().edit().putInt("Score", 5).commit();
		host = GameHost.round(true);
		host.tap(host.active());
		host.advance(3100);
		assertTrue(host.over());
		assertEquals(1, host.score());
		assertEquals(5, scores().getInt("Score", 0));
		assertEquals(5, (int) host.<Integer>field("bestScore"));
	}
}
