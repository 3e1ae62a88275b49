/*
 * Plays whole rounds through GameHost and checks what the player sees and what the game stores:
 * the start tap, scoring and locking, the colour switch, the timer parts, the end screen with its
 * replay, share and rate buttons, and pausing by button and by lifecycle. Tests read GameManager's
 * private fields by name, so renaming one there breaks these tests only when they run. The test
 * thread and the game thread meet on the surface holder's lock, which GameHost takes for draws,
 * taps and list scans.
 */
package com.talnedex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/** A round, from the start tap to the end screen and its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundTest {
	private GameHost host;

	/**
	 * Every test must assign host or this throws; stopping the loop keeps one test's game thread
	 * from running on into the next.
	 */
	@After
	public void stopGame() throws Exception {
		host.stop();
	}

	/**
	 * 3100 ms with no hit outlasts the timer, whose last part goes off by 2900 ms with the round
	 * over by 3020 ms, as timerBarLosesPartsThenRoundEnds shows.
	 */
	private void endRound() {
		host.advance(3100);
		assertTrue(host.over());
	}

	@Test
	public void tapStartsRoundAndRemovesBanner() {
		host = GameHost.start(true);
		assertTrue(host.bannerShown());
		host.tap(160, 235);
		host.advance(60);
		assertEquals(15, host.<List<Square>>field("square").size());
		assertEquals(25, host.<List<PurpleSquare>>field("pSquare").size());
		assertFalse(host.bannerShown());
		assertEquals(Color.rgb(40, 170, 60), host.pixel(122, 3));
	}

	@Test
	public void tapOnActiveColourScoresOnceAndLocks() {
		host = GameHost.round(true);
		// At round start green is the active colour, so this is an unlocked green square away from
		// any special.
		GameObject square = host.active();
		host.tap(square);
		assertEquals(1, host.score());
		assertTrue(square.isTouched());
		assertTrue(square.isLocked());
		assertTrue(shadowOf(host.<SoundPool>field("squareSound")).wasResourcePlayed(R.raw.square_sound));

		// a purple square, locked, where no green square is
		for (PurpleSquare purple : host.<List<PurpleSquare>>field("pSquare")) {
			// The centre of the purple square, taking squares as 40 by 40 like GameHost's overlap
			// checks; alone turns false if that point is inside any green square, so a tap there
			// can hit only the purple one.
			float x = purple.getX() + 20;
			float y = purple.getY() + 20;
			boolean alone = true;
			for (Square green : host.<List<Square>>field("square")) {
				alone &= !(x >= green.getX() && x < green.getX() + 40 && y >= green.getY() && y < green.getY() + 40);
			}
			// A tap on a locked square of the inactive colour leaves the score at 1 and the square
			// untouched.
			if (alone) {
				assertTrue(purple.isLocked());
				host.tap(x, y);
				assertEquals(1, host.score());
				assertFalse(purple.isTouched());
				return;
			}
		}
		throw new AssertionError("no purple square alone");
	}

	/**
	 * Set by switchAfter from the frame drawn when the switch was seen, for the caller to assert
	 * on.
	 */
	private boolean flashed;

	/** Plays on, a hit every 900 ms, until the active colour switches; the milliseconds that took. */
	private int switchAfter(int flashColour) {
		// Green is active while a green square is unlocked; the loop runs until that flips. waited
		// grows by 30 per frame and 900 is a multiple of 30, so hits fall at 0, 900, 1800 ms and
		// so on, and the 6000 ms cap ends the loop if no switch comes.
		boolean green = host.unlocked("square") != null;
		int waited = 0;
		while ((host.unlocked("square") != null) == green && waited < 6000) {
			if (waited % 900 == 0) {
				host.tap(host.active());
			}
			host.advance(30);
			waited += 30;
		}
		flashed = host.pixel(2, 2) == flashColour;
		return waited;
	}

	@Test
	public void activeColourSwitchesEveryFourAndAHalfSeconds() {
		host = GameHost.round(true);
		assertEquals(null, host.unlocked("pSquare"));
		switchAfter(Color.rgb(200, 160, 230));
		assertTrue(flashed);
		assertEquals(null, host.unlocked("square"));
		assertNotNull(host.unlocked("pSquare"));
		assertEquals(1, host.<PurpleSet>field("pSet").getState());
		assertTrue(host.<TimerBar>field("timerBar").isPurple());
		assertTrue(host.<ScoreKeeper>field("scoreKeeper").turnedPurple);

		// Timed from the first switch, the 4450 to 4550 ms window allows for the 30 ms frame steps
		// around a 4.5 s period.
		int waited = switchAfter(Color.rgb(150, 230, 160));
		assertTrue(flashed);
		assertTrue(waited >= 4450 && waited <= 4550);
		assertEquals(null, host.unlocked("pSquare"));
		assertEquals(1, host.<GreenSet>field("gSet").getState());
		assertFalse(host.<TimerBar>field("timerBar").isPurple());
	}

	/** Moves the clock while the game thread waits, then runs one update as the game loop does: the squares it adds. */
	private int addedAfter(long millis, List<?> squares) {
		// Holding the lock keeps the game thread from updating during the clock jump, so exactly
		// one update sees the elapsed time and the size difference counts only its additions.
		synchronized (host.game.getHolder()) {
			int before = squares.size();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			host.game.update();
			return squares.size() - before;
		}
	}

	@Test
	public void inactiveColourGetsNewSquaresAndTheUpdateGoesOn() {
		host = GameHost.round(true);
		List<Square> green = host.field("square");
		List<PurpleSquare> purple = host.field("pSquare");
		switchAfter(Color.rgb(200, 160, 230));
		host.tap(host.active());
		assertEquals(1, addedAfter(600, green));

		switchAfter(Color.rgb(150, 230, 160));
		host.tap(host.active());
		assertEquals(1, addedAfter(1600, purple));

		// from 121 points on, one every 1.5 s
		host.tap(host.active());
		host.set("score", 121);
		assertEquals(1, addedAfter(1600, purple));
	}

	@Test
	public void timerBarLosesPartsThenRoundEnds() {
		host = GameHost.round(true);
		// With no hit, a part goes off about every 1000 ms and the round ends within 120 ms of the
		// last.
		assertEquals(3, host.partsOn());
		host.advance(1000);
		assertEquals(2, host.partsOn());
		host.advance(1000);
		assertEquals(1, host.partsOn());
		host.advance(900);
		assertEquals(0, host.partsOn());
		assertFalse(host.over());
		host.advance(120);
		assertTrue(host.over());
	}

	@Test
	public void gameOverShowsEndScreenKeepsBestAndBringsBannerBack() throws Exception {
		// Two hits give 2, stored under Score; a fresh host started after this one is stopped
		// reads it back as bestScore.
		host = GameHost.round(true);
		host.tap(host.active());
		host.tap(host.active());
		endRound();
		EndTxt end = host.field("endTxt");
		assertEquals(Color.rgb(128, 128, 128), host.pixel(end.getX() + 2, end.getY() + 2));
		assertTrue(host.bannerShown());
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("Score", Context.MODE_PRIVATE)
				.getInt("Score", 0));
		host.stop();
		host = GameHost.start(true);
		assertEquals(2, (int) host.<Integer>field("bestScore"));
	}

	@Test
	public void replayGoesBackToStartScreenThenNewRoundAtZero() {
		host = GameHost.round(true);
		host.tap(host.active());
		endRound();
		ReplayBtn replay = host.field("replayBtn");
		// The replay button's centre; it leads to the start screen, so a second tap starts a new
		// round at 0 with the full 15 and 25 squares.
		host.tap(replay.getX() + replay.getWidth() / 2f, replay.getY() + replay.getHeight() / 2f);
		host.advance(60);
		assertFalse(host.over());
		assertFalse(host.<StartTxt>field("startTxt").isStarted());
		host.tap(160, 235);
		host.advance(60);
		assertEquals(0, host.score());
		assertEquals(15, host.<List<Square>>field("square").size());
		assertEquals(25, host.<List<PurpleSquare>>field("pSquare").size());
	}

	@Test
	public void shareButtonPausesAndOpensChooser() {
		host = GameHost.round(true);
		endRound();
		EndTxt end = host.field("endTxt");
		// The share mark's centre: the next started activity is a chooser wrapping a plain-text
		// send, and the game thread is left paused.
		host.tap(end.getxSM() + end.getShareWidth() / 2f, end.getySM() + end.getShareHeight() / 2f);
		Intent chooser = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(host.game.getthreadPaused());
	}

	private Intent tapRate() {
		EndTxt end = host.field("endTxt");
		host.tap(end.getxRM() + end.getRateWidth() / 2f, end.getyRM() + end.getRateHeight() / 2f);
		return shadowOf(host.activity).getNextStartedActivity();
	}

	@Test
	public void rateButtonOpensStorePageElseWebPage() {
		host = GameHost.round(true);
		endRound();
		Intent rate = tapRate();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.talnedex.square", rate.getDataString());

		// no store app: only a browser takes the link
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		ShadowPackageManager packages = shadowOf(host.activity.getPackageManager());
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		packages.addIntentFilterForActivity(browser, web);
		assertEquals("https://play.google.com/store/apps/details?id=com.talnedex.square", tapRate().getDataString());
	}

	@Test
	public void pauseButtonPausesAndNextTapResumes() {
		host = GameHost.round(true);
		int grey = Color.rgb(128, 128, 128);
		// The tap point this test uses for the pause button. 4000 ms is longer than a round lasts,
		// so not over means the timer stood still while paused.
		host.tap(host.game.getWidth() * 0.8f + 20, 20);
		host.advance(4000);
		assertFalse(host.over());
		assertTrue(host.bannerShown());
		assertEquals(grey, host.pixel(160, 235));
		assertNotEquals(grey, host.pixel(host.game.getWidth() * 0.8f + 20, 20));

		// Any tap resumes, and the pause button's spot is grey again, so a tap there pauses once
		// more.
		host.tap(160, 235);
		host.advance(60);
		host.draw(); // past the one frame of a colour switch's flash
		assertFalse(host.bannerShown());
		assertEquals(grey, host.pixel(host.game.getWidth() * 0.8f + 20, 20));
		host.tap(host.game.getWidth() * 0.8f + 20, 20);
		assertTrue(host.<Boolean>field("paused"));
	}

	@Test
	public void lifecycleStopsAndResumesLoopAndBannerClickStopsIt() {
		host = GameHost.round(true);
		// Pausing the activity pauses the game thread, and the 4000 ms wait shows the timer
		// stopped; resuming restarts the thread with the game view still in the layout.
		host.controller.pause();
		assertTrue(host.game.getthreadPaused());
		host.advance(4000);
		assertFalse(host.over());
		host.controller.resume();
		assertFalse(host.game.getthreadPaused());
		assertNotEquals(-1, host.activity.gLayout.indexOfChild(host.game));
		host.tap(160, 235);
		host.advance(60);
		assertFalse(host.<Boolean>field("paused"));

		host.activity.ad.performClick();
		assertTrue(host.game.getthreadPaused());
	}

	@Test
	public void pauseAndResumeDuringSplashLeaveTheBannerToTheStartScreen() {
		// Pausing and resuming before the 3.5 s splash ends must not show the banner early; it
		// comes once the splash is over.
		host = GameHost.launch(true);
		host.draw();
		host.controller.pause();
		host.controller.resume();
		assertFalse(host.bannerShown());
		host.advance(3600);
		assertTrue(host.bannerShown());
	}
}
