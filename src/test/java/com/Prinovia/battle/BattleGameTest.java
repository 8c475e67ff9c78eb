/*
 * Plays battle matches in Robolectric. play sets GameMode to the number of rounds and passes each
 * round's speed and wait as 1-based Speed and Time extras. round drives one round through its
 * start tap, its fall and its outcome, then through the tap that advances. After the last round
 * the screen starts the result screen, and the tests read one result extra per round from it.
 */
package com.Prinovia.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.Prinovia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BattleGameTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private BattleGame battle;
	private BattleGame_pen pen;
	private Canvas canvas;

	private void play(int games, int[] speeds, int[] waits) {
		Intent intent = new Intent(context, BattleGame.class).putExtra("GameMode", games);
		for (int i = 0; i < games; i++) {
			// Rounds are numbered from 1 in the extra names, so Speed1/Time1 belong to the first
			// round.
			intent.putExtra("Speed" + (i + 1), speeds[i]).putExtra("Time" + (i + 1), waits[i]);
		}
		battle = Robolectric.buildActivity(BattleGame.class, intent).setup().get();
		pen = (BattleGame_pen) battle.findViewById(R.id.battle_view);
		canvas = new Canvas(Bitmap.createBitmap(pen.getWidth(), pen.getHeight(), Bitmap.Config.ARGB_8888));
	}

	private void frame() {
		pen.draw(canvas);
	}

	private void tap() {
		// Unlike the single-player test, this does not assert that the touch was consumed.
		pen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pen.getWidth() / 2, pen.getHeight() - 75, 0));
	}

	/** Plays one round from its start screen: a catch, a tap that misses, or no tap at all. */
	private void round(String how) {
		frame();
		tap();
		// The round's random delay ends when penY first leaves 0.
		while (pen.penY == 0) {
			frame();
		}
		if (how.equals("catch")) {
			while (pen.penY + pen.penNH < pen.hand_top) {
				frame();
			}
			tap();
			assertEquals(1, pen.result);
		} else if (how.equals("tap")) {
			tap();
			// A tap while the pen is still above the band counts as a miss.
			assertEquals(2, pen.result);
		} else {
			while (pen.game_flg == 1) {
				frame();
			}
			assertEquals(2, pen.result);
		}
		// Five more frames are drawn before the tap that moves on to the next round or to the
		// results.
		for (int i = 0; i < 5; i++) {
			frame();
		}
		tap();
	}

	@Test
	public void roundsArePlayedAndTheirResultsShown() {
		play(3, new int[] {1, 3, 5}, new int[] {5, 1, 3});
		round("catch");
		round("fall");
		round("tap");

		Intent result = shadowOf(battle).getNextStartedActivity();
		assertEquals(BattleResult.class.getName(), result.getComponent().getClassName());
		assertEquals(3, result.getIntExtra("GameMode", 0));
		// A caught round is reported as 0, although the pen's own result for a catch is 1. Falls
		// and misses are both 2.
		assertEquals(0, result.getIntExtra("Result1", -1));
		assertEquals(2, result.getIntExtra("Result2", -1));
		assertEquals(2, result.getIntExtra("Result3", -1));
		assertTrue(battle.isFinishing());
	}

	@Test
	public void fiveRoundsEndOnlyAfterTheFifth() {
		play(5, new int[] {1, 2, 3, 4, 5}, new int[] {1, 2, 3, 4, 5});
		String[] rounds = {"fall", "catch", "catch", "tap", "catch"};
		for (String how : rounds) {
			// Before each round starts, no activity may have been started. Only the tap after the
			// fifth round opens the results.
			assertNull(shadowOf(battle).getNextStartedActivity());
			round(how);
		}
		Intent result = shadowOf(battle).getNextStartedActivity();
		int[] expected = {2, 0, 0, 2, 0};
		for (int i = 0; i < 5; i++) {
			assertEquals(expected[i], result.getIntExtra("Result" + (i + 1), -1));
		}
	}

	@Test
	public void eachRoundFallsAtItsSpeedAfterItsWait() {
		int[] speeds = {5, 1, 3}, waits = {1, 5, 3};
		play(3, speeds, waits);
		for (int i = 0; i < 3; i++) {
			frame();
			// Speed maps to pixels per frame as speed × 10 + 40, so speed 3 falls 70 px per frame.
			assertEquals(speeds[i] * 10 + 40, pen.pen_speed);
			// The delay is at least 100 frames and below 100 + wait × 20; a wait of 5 allows 100
			// to 199.
			assertTrue(pen.rdm_start >= 100 && pen.rdm_start < 100 + waits[i] * 20);
			tap();
			int frames = 0;
			while (pen.penY == 0) {
				frame();
				frames++;
			}
			// The frames counted until the fall begins must equal rdm_start exactly.
			assertEquals(pen.rdm_start, frames);
			int y = pen.penY;
			frame();
			assertEquals(speeds[i] * 10 + 40, pen.penY - y);
			// This early tap ends the round. The five frames and the tap that follow move on to
			// the next round.
			tap();
			for (int f = 0; f < 5; f++) {
				frame();
			}
			tap();
		}
	}

	@Test
	public void backReturnsToTheSetup() {
		play(3, new int[] {1, 3, 5}, new int[] {1, 3, 5});

		assertTrue(battle.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		assertEquals(GameBattle.class.getName(), shadowOf(battle).getNextStartedActivity().getComponent().getClassName());
		assertTrue(battle.isFinishing());
	}
}
