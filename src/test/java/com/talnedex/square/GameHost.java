package com.talnedex.square;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Does the host's part that Robolectric's SurfaceView leaves out: creates the surface, draws frames onto a
 * bitmap and moves the clock a frame at a time, giving the game thread real time to update after each step.
 */
public class GameHost {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GameManager game;
	public final Bitmap bitmap;
	public final Canvas canvas;

	/**
	 * The flag is written before the activity is built, so the new game already sees the tutorial
	 * as done. With false nothing is written and the tutorial runs.
	 */
	private GameHost(boolean tutorialDone) {
		if (tutorialDone) {
			RuntimeEnvironment.getApplication().getSharedPreferences("tutorial", Context.MODE_PRIVATE)
					.edit().putInt("tutorial", 1).commit();
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		game = activity.gameManager;
		// Sized to the game view, so the pixel coordinates the tests read are the game's own
		// coordinates.
		bitmap = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		// Robolectric never creates the surface itself, so every registered callback is told here,
		// as the system would be.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(game).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** Launches the app and creates its surface. */
	public static GameHost launch(boolean tutorialDone) {
		return new GameHost(tutorialDone);
	}

	/** Launches the app and waits out the splash, up to the start screen. */
	public static GameHost start(boolean tutorialDone) {
		GameHost host = new GameHost(tutorialDone);
		host.draw();
		// The splash lasts 3.5 s, so 3.6 s gets past it. The banner may then take a few more
		// frames, up to 50 steps of 30 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		for (int frame = 0; frame < 50 && !host.bannerShown(); frame++) {
			host.advance(30);
		}
		return host;
	}

	/** Launches the app and taps the start screen: a round (or the tutorial) is on. */
	public static GameHost round(boolean tutorialDone) {
		GameHost host = start(tutorialDone);
		host.tap(host.game.getWidth() / 2f, host.game.getHeight() / 2f);
		host.advance(60);
		return host;
	}

	/** Draws one frame, as the game loop does. */
	public void draw() {
		// This is the lock the game thread holds while it updates, so a frame never sees half an
		// update.
		synchronized (game.getHolder()) {
			game.draw(canvas);
		}
	}

	/** Moves the clock in frame steps, each followed by real time for the game thread's update and a frame. */
	public void advance(long millis) {
		// Steps are 30 ms and the last one may be shorter. For example, 100 ms runs as 30, 30, 30
		// and 10.
		for (long done = 0; done < millis; done += 30) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(30, millis - done)));
			try {
				// Real time lets the game thread run its update at the new clock before the frame
				// is drawn. Without it, assertions race the thread.
				Thread.sleep(40);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			draw();
		}
	}

	/** A finger down at x, y. */
	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		// A touch takes the same lock as the game thread, so it never lands in the middle of an
		// update.
		synchronized (game.getHolder()) {
			game.onTouchEvent(event);
		}
		event.recycle();
		// Runs the work the touch posted to the main looper, such as banner changes, before the
		// test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on the middle of a square. */
	public void tap(GameObject square) {
		tap(square.getX() + square.getWidth() / 2f, square.getY() + square.getHeight() / 2f);
	}

	private static Field declared(String name) throws ReflectiveOperationException {
		// This finds only fields declared on GameManager itself. An unknown name ends as a
		// RuntimeException.
		Field field = GameManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Reads one of GameManager's private fields, such as its square lists. */
	@SuppressWarnings("unchecked")
	public <T> T field(String name) {
		try {
			// The cast is unchecked: a wrong T fails only where the caller uses the value.
			return (T) declared(name).get(game);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Sets one of GameManager's private fields, such as the score. */
	public void set(String name, Object value) {
		try {
			declared(name).set(game, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first square of a list that a tap would score. */
	public <T extends GameObject> T unlocked(String list) {
		synchronized (game.getHolder()) {
			for (T square : this.<List<T>>field(list)) {
				if (!square.isLocked()) {
					return square;
				}
			}
		}
		// Null when every square of the list is locked.
		return null;
	}

	/**
	 * The order matters: the first two lists are the ordinary colours, and the rest hold the
	 * special squares.
	 */
	private static final String[] LISTS = {"square", "pSquare", "gSquare", "bSquare", "rSquare", "sGSquare", "sPSquare"};

	/** The first square of either colour that a tap would score, away from any special square. */
	public GameObject active() {
		synchronized (game.getHolder()) {
			for (int list = 0; list < 2; list++) {
				for (GameObject square : this.<List<GameObject>>field(LISTS[list])) {
					// The square must not overlap a special square, so a tap on it cannot hit one.
					if (!square.isLocked() && !square.isMarked() && free(square.getX(), square.getY(), 2)) {
						return square;
					}
				}
			}
		}
		return null;
	}

	/** The number of special squares on the screen. */
	public int specials() {
		synchronized (game.getHolder()) {
			int count = 0;
			for (int list = 2; list < LISTS.length; list++) {
				count += this.<List<?>>field(LISTS[list]).size();
			}
			return count;
		}
	}

	/** Puts a special square on a free place of the screen, where a tap hits nothing else. */
	public <T extends GameObject> T place(String list, T special) {
		synchronized (game.getHolder()) {
			// Scans from y 70 down in 5 px steps for a 40 px square that overlaps nothing in any
			// list.
			for (int y = 70; y < game.getHeight() - 40; y += 5) {
				for (int x = 0; x < game.getWidth() - 40; x += 5) {
					if (free(x, y, 0)) {
						special.setX(x);
						special.setY(y);
						this.<List<T>>field(list).add(special);
						return special;
					}
				}
			}
		}
		throw new AssertionError("no free place");
	}

	/** Whether a square at x, y would overlap none of the squares of the lists from the given one on. */
	private boolean free(int x, int y, int fromList) {
		for (int list = fromList; list < LISTS.length; list++) {
			for (GameObject other : this.<List<GameObject>>field(LISTS[list])) {
				// Squares are 40 by 40 and the test is strict, so squares that only touch edges
				// count as free. For example, x 0 against another square at x 40 is free.
				if (other.getX() < x + 40 && x < other.getX() + 40 && other.getY() < y + 40 && y < other.getY() + 40) {
					return false;
				}
			}
		}
		return true;
	}

	/** The places of a list's squares, sorted. */
	public List<String> places(String list) {
		List<String> places = new ArrayList<String>();
		synchronized (game.getHolder()) {
			for (GameObject square : this.<List<GameObject>>field(list)) {
				places.add(square.getX() + "," + square.getY());
			}
		}
		// Sorted as strings, so two calls compare equal whatever the list order.
		Collections.sort(places);
		return places;
	}

	/** Plays on: a hit on the active colour at every second. */
	public void play(long millis) {
		for (long done = 0; done < millis; done += 1000) {
			tap(active());
			advance(Math.min(1000, millis - done));
		}
	}

	public int score() {
		return this.<Integer>field("score");
	}

	public boolean over() {
		return this.<Boolean>field("over");
	}

	public int pixel(float x, float y) {
		return bitmap.getPixel((int) x, (int) y);
	}

	/** The timer bar's parts drawn on the last frame: where a part is off, its host shows through. */
	public int partsOn() {
		TimerBar bar = field("timerBar");
		// Two pixels below the bar's top, inside its parts.
		float y = bar.getfY() + 2;
		int on = 0;
		for (float x : new float[] {bar.getfX(), bar.getsX(), bar.gettX()}) {
			// A part is off when the pixel 5 px into it matches the pixel 1 px into the bar's own
			// left edge.
			on += pixel(x + 5, y) == pixel(bar.getX() + 1, y) ? 0 : 1;
		}
		return on;
	}

	public boolean bannerShown() {
		// The banner counts as shown only while the ad view is a child of gLayout.
		return activity.gLayout.indexOfChild(activity.ad) != -1;
	}

	/** Stops the game thread. */
	public void stop() throws InterruptedException {
		MainThread loop = game.getLoop();
		loop.setRunning(false);
		// Waits at most 1 s, then runs whatever the stop posted to the main looper.
		loop.join(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
