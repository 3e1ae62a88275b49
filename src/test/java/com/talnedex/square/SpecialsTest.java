/*
 * Checks the special squares one by one: when one first appears and how long an untouched one
 * stays, and what a tap on each does. Each test except the first puts its special on a free spot
 * with GameHost.place and taps it, then follows the score, the square lists, the timer bar and
 * pixel colours over time. A new round's timer runs out in about 3 s, which is the baseline the
 * longer waits are measured against.
 */
package com.talnedex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The special squares: when they come and go, and what each one does until it ends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpecialsTest {
	private GameHost host;

	@After
	public void stopGame() throws Exception {
		host.stop();
	}

	@Test
	public void specialComesAfterTwentyFiveSecondsAndGoesUntouched() {
		host = GameHost.round(true);
		int waited = 0;
		// 100 ms steps with a hit at each multiple of 900 ms keep the round going until a special
		// shows, which must take at least 24900 ms; the 26000 ms cap ends the loop if none comes.
		while (host.specials() == 0 && waited < 26000) {
			if (waited % 900 == 0) {
				host.tap(host.active());
			}
			host.advance(100);
			waited += 100;
		}
		assertTrue(waited >= 24900);
		assertEquals(1, host.specials());
		// Played on without touching it, the special is gone within 2600 ms and the round goes on.
		host.play(2600);
		assertEquals(0, host.specials());
		assertFalse(host.over());
	}

	@Test
	public void goldenSquareAddsTwentyOfEachColourAndFlashesGold() throws Exception {
		host = GameHost.round(true);
		host.play(1000);
		host.game.getLoop().pause(true);
		List<Square> green = host.field("square");
		List<PurpleSquare> purple = host.field("pSquare");
		int greens = green.size();
		int purples = purple.size();
		GoldenSquare golden = host.place("gSquare", new GoldenSquare(host.game.goldenOn, host.game.goldenOff, 0, 0));
		// a tap on the UI thread waits while the game loop holds the holder's lock to update
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, golden.getX() + 20, golden.getY() + 20, 0);
		Thread touch = new Thread(() -> host.game.onTouchEvent(down));
		// While the test holds the lock the touch thread stays blocked, so 300 ms later no square
		// is added; the loop is paused so it cannot take the lock meanwhile.
		synchronized (host.game.getHolder()) {
			touch.start();
			touch.join(300);
			assertEquals(greens, green.size());
		}
		touch.join();
		host.game.getLoop().pause(false);
		assertEquals(greens + 20, green.size());
		assertEquals(purples + 20, purple.size());
		// the new squares follow the active colour, purple here
		assertTrue(green.get(green.size() - 1).isLocked());
		assertFalse(purple.get(purple.size() - 1).isLocked());
		host.draw();
		assertEquals(Color.rgb(240, 220, 140), host.pixel(2, 2));
	}

	@Test
	public void blueSquareFreezesTimerForFifteenSecondsAndDoublesPoints() {
		host = GameHost.round(true);
		TimerBar bar = host.field("timerBar");
		host.tap(host.place("bSquare", new BlueSquare(host.game.blueOn, host.game.blueOff, 0, 0)));
		// Still on at 5000 ms with the bar frozen shows the freeze, and one hit scoring 2 shows
		// the doubling; the freeze ends by 15100 ms and the timer then runs out within 3100 ms.
		host.advance(5000);
		assertFalse(host.over());
		assertTrue(bar.isFrozen());
		host.tap(host.active());
		assertEquals(2, host.score());
		host.advance(10100);
		assertFalse(bar.isFrozen());
		assertFalse(host.over());
		host.advance(3100);
		assertTrue(host.over());
	}

	@Test
	public void redSquareScoresNothingAndShortensTimer() {
		host = GameHost.round(true);
		TimerBar bar = host.field("timerBar");
		host.tap(host.active());
		host.tap(host.place("rSquare", new RedSquare(host.game.redOn, host.game.redOff, 0, 0)));
		host.tap(host.active());
		assertEquals(1, host.score());

		// After the red tap a hit scores nothing; the bar's left end turns dark red and parts go
		// off every 300 ms: 2 left at 560 ms, 1 at 860, 0 at 1160, over by 1250.
		host.advance(560);
		assertEquals(Color.rgb(140, 20, 20), host.pixel(bar.getX() + 1, bar.getfY() + 2));
		assertEquals(2, host.partsOn());
		host.advance(300);
		assertEquals(1, host.partsOn());
		host.advance(300);
		assertEquals(0, host.partsOn());
		assertFalse(host.over());
		host.advance(90);
		assertTrue(host.over());
	}

	@Test
	public void redSquareEndsAfterItsCount() {
		host = GameHost.round(true);
		TimerBar bar = host.field("timerBar");
		host.tap(host.active());
		host.tap(host.place("rSquare", new RedSquare(host.game.redOn, host.game.redOff, 0, 0)));
		// Five 900 ms steps with a hit each: the bar stays red and no hit scores; by 5200 ms red
		// is gone, the round is still on and the next hit scores.
		for (int second = 0; second < 5; second++) {
			assertTrue(bar.isRed());
			host.advance(900);
			host.tap(host.active());
		}
		assertEquals(1, host.score());
		host.advance(700);
		assertFalse(bar.isRed());
		assertFalse(host.over());
		host.tap(host.active());
		assertEquals(2, host.score());
	}

	/** A special square turns the squares of one colour into the other for 9 s, then turns them back. */
	private void turnsColourForNineSeconds(String turned, GameObject special, String list) {
		// Sorted x,y strings, so the places can be compared once the squares come back.
		List<String> places = host.places(turned);
		host.tap(host.place(list, special));
		// The turned list is empty 60 ms after the tap; nine one-second steps with hits keep the
		// round going, and 100 ms more puts the 9 s behind.
		host.advance(60);
		assertEquals(0, host.<List<?>>field(turned).size());
		for (int second = 0; second < 9; second++) {
			host.tap(host.active());
			host.advance(1000);
		}
		host.advance(100);
		// new squares of the inactive colour may come after
		assertTrue(host.places(turned).containsAll(places));
	}

	@Test
	public void specialGreenTurnsPurpleSquaresGreenForNineSeconds() {
		host = GameHost.round(true);
		turnsColourForNineSeconds("pSquare", new SpecialGreenSquare(host.game.gSpecialOn, 0, 0), "sGSquare");
	}

	@Test
	public void specialPurpleTurnsGreenSquaresPurpleForNineSeconds() {
		host = GameHost.round(true);
		turnsColourForNineSeconds("square", new SpecialPurpleSquare(host.game.pSpecialOn, 0, 0), "sPSquare");
	}
}
