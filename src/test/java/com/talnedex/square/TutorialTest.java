/*
 * Walks the first-run tutorial with no stored tutorial flag: purple squares to hit, the switch to
 * green, then a golden, a blue and a red square, each shown with an OK button the test taps. Ends
 * by checking that the flag is stored as 1.
 */
package com.talnedex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run tutorial: purple taps, the colour switch, then the golden, blue and red squares. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	private GameHost host;

	@After
	public void stopGame() throws Exception {
		host.stop();
	}

	/**
	 * Asserts the OK button is up, taps its centre and asserts it went away.
	 */
	private void gotIt() {
		TutorialHelper helper = host.field("tutorialHelper");
		assertTrue(helper.isOkBtnOn());
		host.tap(helper.getXOkBtn() + helper.getOKButtonWidth() / 2f, helper.getYOkBtn() + helper.getOkButtonHeight() / 2f);
		assertFalse(helper.isOkBtnOn());
	}

	@Test
	public void tutorialShowsEachSpecialThenIsStoredAsDone() {
		host = GameHost.round(false);
		assertEquals(8, host.<List<Square>>field("square").size());
		assertEquals(5, host.<List<PurpleSquare>>field("pSquare").size());
		// the last squares of the list first: the one left untapped is not the last
		List<PurpleSquare> purple = host.field("pSquare");
		for (int tap = 0; tap < 4; tap++) {
			PurpleSquare last = null;
			for (PurpleSquare square : purple) {
				last = square.isLocked() ? last : square;
			}
			host.tap(last);
			host.advance(60);
		}
		// After four of the five purple hits the green set turns on and one purple square is left.
		host.advance(300);
		assertEquals(1, host.<GreenSet>field("gSet").getState());
		assertEquals(1, host.<List<PurpleSquare>>field("pSquare").size());

		List<GoldenSquare> gold = host.field("gSquare");
		assertFalse(gold.isEmpty());
		gotIt();
		host.tap(gold.get(0));
		// The golden square adds 20 to the 8 green squares.
		assertEquals(8 + 20, host.<List<Square>>field("square").size());
		host.advance(3300);

		List<BlueSquare> blue = host.field("bSquare");
		assertFalse(blue.isEmpty());
		gotIt();
		host.tap(blue.get(0));
		assertTrue(host.<Boolean>field("blueSpecial"));
		// The wait covers the blue square's 15 s freeze plus 4.3 s more, after which a red square
		// is on screen.
		host.advance(15000 + 4300);

		List<RedSquare> red = host.field("rSquare");
		assertFalse(red.isEmpty());
		gotIt();
		// 2700 ms with no hit leaves the round on, and the tutorial is stored as done.
		host.advance(2700);
		assertFalse(host.over());
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("tutorial", Context.MODE_PRIVATE)
				.getInt("tutorial", 0));
	}
}
