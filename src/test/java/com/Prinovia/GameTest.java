/*
 * Drives single-player rounds of Game in Robolectric. play opens a stage, frame draws the pen view
 * once so the game advances one frame, and tap touches the hand. Tests move the pen either by
 * drawing frames or by setting penY directly before a tap. They then check the catch rating, the
 * two kinds of miss, each stage's speed and pen length, and the extras handed back to stage
 * select.
 */
package com.Prinovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private Game game;
	private Game_pen pen;
	private Canvas canvas;

	private void play(int stage) {
		game = Robolectric.buildActivity(Game.class,
				new Intent(context, Game.class).putExtra("Stage_Number", stage)).setup().get();
		pen = (Game_pen) game.findViewById(R.id.play_view);
		// createBitmap rejects a zero size, so this relies on setup() having already laid out the
		// view with its real width and height.
		canvas = new Canvas(Bitmap.createBitmap(pen.getWidth(), pen.getHeight(), Bitmap.Config.ARGB_8888));
	}

	private void frame() {
		// Calling draw directly advances the game by exactly one frame. The tests therefore count
		// frames themselves instead of waiting on a timer.
		pen.draw(canvas);
	}

	/** A tap on the hand, where a player's thumb would be. */
	private void tap() {
		// Touches 75 px above the bottom edge, centred horizontally. The assert requires the view
		// to consume the touch.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pen.getWidth() / 2, pen.getHeight() - 75, 0);
		assertTrue(pen.dispatchTouchEvent(down));
	}

	/** Starts the round; the fall begins after the random delay. */
	private void start() {
		// The start screen is drawn once before the tap that begins the round.
		frame();
		tap();
	}

	/** Waits frame by frame until the pen starts to fall; returns the number of frames. */
	private int waitForFall() {
		int frames = 0;
		// Counts frames while penY stays at 0, so it only suits stages whose pen starts at 0; for
		// stages starting at -35 it would return 0 at once.
		while (pen.penY == 0) {
			frame();
			frames++;
		}
		return frames;
	}

	/** Taps with the pen's top offset pixels above the middle of the hand; the rating, or 0 for a miss. */
	private int catchAt(int offset) {
		play(1);
		start();
		// Puts the hand's middle offset px below the pen's top. For the 120 px pen of stage 1, an
		// offset of 60 lands the middle of the pen on it.
		pen.penY = handPoint() - offset;
		tap();
		return pen.result == 1 ? pen.getRev() : 0;
	}

	private int handPoint() {
		// handH measures up from the bottom of the view, so this is the vertical centre of the
		// hand area.
		return pen.getHeight() - pen.handH + pen.handH / 2;
	}

	private Intent backToStageSelect() {
		for (int i = 0; i < 5; i++) {
			frame();
		}
		tap();
		Intent setting = shadowOf(game).getNextStartedActivity();
		assertEquals(Setting.class.getName(), setting.getComponent().getClassName());
		assertTrue(game.isFinishing());
		return setting;
	}

	@Test
	public void aCaughtPenIsRecordedOnStageSelect() {
		play(7);
		assertEquals(R.drawable.gameback_normal,
				shadowOf(game.findViewById(R.id.gameback).getBackground()).getCreatedFromResId());

		start();
		int delay = waitForFall();
		// The random start delay is counted in frames and has to fall between 100 and 201.
		assertTrue("delay " + delay, delay >= 100 && delay <= 201);
		int y = pen.penY;
		frame();
		// Stage 7 falls 35 px per frame.
		assertEquals(35, pen.penY - y);
		// Frames are drawn until the pen's bottom (penY plus penNH) reaches hand_top, which puts
		// the first overlap inside the catch band.
		while (pen.penY + pen.penNH < pen.hand_top) {
			frame();
		}
		tap();
		assertEquals(1, pen.result);
		int rev = pen.getRev();
		assertTrue(rev >= 1 && rev <= 3);

		Intent setting = backToStageSelect();
		// SCORE and REV_NUM both carry the stage number, and REV carries the rating just read.
		assertEquals(7, setting.getIntExtra("SCORE", 0));
		assertEquals(rev, setting.getIntExtra("REV", 0));
		assertEquals(7, setting.getIntExtra("REV_NUM", 0));
		Setting stages = Robolectric.buildActivity(Setting.class, setting).setup().get();
		// Stage 7 is the second stage of the normal level, (7 - 1) / 5 = 1, so Setting ticks
		// normal row 2.
		assertTrue(((CheckBox) stages.findViewById(R.id.normal_stage2_check)).isChecked());
	}

	@Test
	public void thePlaceOfTheCatchRatesIt() {
		// the pen is 120 px, so its tenths are 12 px: the middle fifth is excellent, the middle
		// eight tenths great, the rest of the band good
		assertEquals(3, catchAt(60));
		// Offset 48 puts the hand middle 4 tenths down the pen, the top edge of the middle fifth.
		// An offset of 47 falls just outside it.
		assertEquals(3, catchAt(48));
		assertEquals(2, catchAt(47));
		assertEquals(2, catchAt(12));
		// Offset 12 is one tenth, the last offset still rated great. An offset of 11 drops to
		// good.
		assertEquals(1, catchAt(11));
		// Offset 108 is nine tenths, the far edge of great, and 109 is good. So the bands are
		// symmetric about offset 60.
		assertEquals(2, catchAt(108));
		assertEquals(1, catchAt(109));
	}

	@Test
	public void aTapOutsideTheBandFails() {
		play(1);
		start();
		// The pen's bottom, measured with the easy length penEH that stage 1 uses, sits one pixel
		// above hand_top.
		pen.penY = pen.hand_top - pen.penEH - 1;
		tap();
		assertEquals(2, pen.result);

		play(1);
		start();
		pen.penY = pen.hand_bottom + 1;
		tap();
		assertEquals(2, pen.result);
		Intent setting = backToStageSelect();
		// A default of -1 proves that a miss sends an explicit 0 rather than omitting the extras.
		assertEquals(0, setting.getIntExtra("SCORE", -1));
		assertEquals(0, setting.getIntExtra("REV", -1));
	}

	@Test
	public void aPenThatFallsThroughFails() {
		play(30);
		start();
		waitForFall();
		while (pen.game_flg == 1) {
			frame();
		}
		assertEquals(2, pen.result);
		// Frames run until game_flg leaves 1. By then the pen has passed more than 300 px below
		// the view.
		assertTrue(pen.penY > pen.getHeight() + 300);

		Intent setting = backToStageSelect();
		assertEquals(0, setting.getIntExtra("SCORE", -1));
		// REV_NUM is sent even when the stage fails.
		assertEquals(30, setting.getIntExtra("REV_NUM", 0));
	}

	@Test
	public void eachStageFallsAtItsSpeedWithItsLevelsPen() {
		// stage, speed, pen length
		int[][] stages = {
				{1, 15, 120}, {5, 35, 120}, {26, 40, 120}, {30, 60, 120},
				{6, 30, 110}, {10, 55, 110}, {31, 65, 110}, {35, 105, 110},
				{11, 30, 100}, {36, 65, 100}, {40, 105, 100},
				{16, 40, 100}, {20, 80, 100}, {41, 90, 100}, {45, 130, 100},
				{21, 50, 120}, {25, 90, 120}, {46, 100, 120}, {50, 140, 120}};
		for (int[] stage : stages) {
			play(stage[0]);
			start();
			assertEquals("stage " + stage[0], stage[1], pen.pen_speed);
			// Stages 21–25 and 46–50, that is stage % 25 of 21–24 or 0, start the pen 35 px above
			// the top.
			int top = stage[0] % 25 > 20 || stage[0] % 25 == 0 ? -35 : 0;
			assertEquals("stage " + stage[0], top, pen.penY);
			int[] bottoms = {pen.pen_bottomE, pen.pen_bottomN, pen.pen_bottomH, pen.pen_bottomEx, pen.pen_bottomSp};
			// Maps a stage to its level index. Stage 31 gives 30 % 25 / 5 = 1 (normal), and stage
			// 46 gives 20 / 5 = 4 (special).
			int level = (stage[0] - 1) % 25 / 5;
			// Only the level's own bottom field is checked. For stage 21 that is pen_bottomSp =
			// -35 + 120 = 85.
			assertEquals("stage " + stage[0], top + stage[2], bottoms[level]);
		}
	}

	@Test
	public void backReturnsToStageSelect() {
		play(2);

		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		assertEquals(Setting.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}
}
