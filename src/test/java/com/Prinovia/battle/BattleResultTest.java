/*
 * Checks the result screen under Robolectric. It opens BattleResult with the game count and each
 * game's result as intent extras. It then runs the view's surface callbacks through Surfaces,
 * which Robolectric does not call by itself. It draws one frame into a bitmap and reads pixel
 * colours from it. Other tests check that the drawing thread stops once the surface is destroyed,
 * and that a touch or Back starts the title activity and finishes the screen.
 */
package com.Prinovia.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.Prinovia.Prinovia;
import com.Prinovia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics are needed so that drawing on a Canvas really changes the bitmap's pixels; under
 * Robolectric's legacy graphics, getPixel would not show what resultDraw painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleResultTest {

	/**
	 * These are the ARGB colours each game's mark is expected to have. In the tests, result 0 is
	 * marked OK and results 1 and 2 are marked NG.
	 */
	private static final int OK = 0xFF43A047, NG = 0xFFE53935;

	private final Context context = RuntimeEnvironment.getApplication();
	private BattleResult screen;
	private BattleResultView view;

	/**
	 * The game count goes in "GameMode" and results[i] goes in "Result" + (i + 1), so five results
	 * fill Result1 to Result5. Each call replaces screen and view, so one test can open the screen
	 * twice.
	 */
	private void open(int games, int... results) throws Exception {
		Intent intent = new Intent(context, BattleResult.class).putExtra("GameMode", games);
		for (int i = 0; i < results.length; i++) {
			intent.putExtra("Result" + (i + 1), results[i]);
		}
		screen = Robolectric.buildActivity(BattleResult.class, intent).setup().get();
		view = (BattleResultView) screen.findViewById(R.id.result_view);
		Surfaces.createAndDestroy(view);
	}

	/** The colour of each game's mark above its word, left to right from the base x of the first. */
	private int[] marks(int games, int firstX) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// This calls resultDraw directly on a bitmap canvas, because the fake surface holder gives
		// the view nothing to draw on.
		view.resultDraw(new Canvas(bitmap));
		// These factors scale the 480x728 base layout to the view's real size.
		float sx = view.getWidth() / 480f, sy = view.getHeight() / 728f;
		int[] colours = new int[games];
		for (int i = 0; i < games; i++) {
			// Game i's mark starts 50 base pixels after the one before it, and the sample is taken
			// 20 pixels into it at base height 378. For example, with three games and firstX 172,
			// the samples fall at base x 192, 242 and 292.
			colours[i] = bitmap.getPixel((int) ((firstX + 50 * i + 20) * sx), (int) (378 * sy));
		}
		return colours;
	}

	@Test
	public void eachGameIsMarkedOkOrNg() throws Exception {
		// The results 0, 2 and 1 give OK, NG, NG, which shows that only 0 counts as OK.
		open(3, 0, 2, 1);
		int[] row = marks(3, 172);
		assertEquals(OK, row[0]);
		assertEquals(NG, row[1]);
		assertEquals(NG, row[2]);

		// The five-game row starts at base x 122, which is 50 to the left of the three-game row.
		open(5, 2, 0, 0, 2, 0);
		row = marks(5, 122);
		int[] expected = {NG, OK, OK, NG, OK};
		for (int i = 0; i < 5; i++) {
			assertEquals("game " + (i + 1), expected[i], row[i]);
		}
	}

	/** The thread that lays the screen out has ended once its surface is gone. */
	@Test
	public void theDrawingThreadEndsWithTheSurface() throws Exception {
		// The screen is built here without open(), so the surface is still alive when this test
		// creates it.
		screen = Robolectric.buildActivity(BattleResult.class,
				new Intent(context, BattleResult.class).putExtra("GameMode", 3)).setup().get();
		view = (BattleResultView) screen.findViewById(R.id.result_view);
		// Surfaces.create reads the view's private "thread" field by reflection, so the Thread
		// object is kept before the surface goes away.
		Thread thread = Surfaces.create(view);
		Surfaces.destroy(view);
		// The thread is already dead as soon as destroy returns, so surfaceDestroyed must wait for
		// the thread to end.
		assertFalse(thread.isAlive());
	}

	@Test
	public void aTouchOrBackReturnsToTheTitleScreen() throws Exception {
		open(3, 0, 0, 0);
		// A single ACTION_DOWN anywhere on the view is enough to leave the screen; the point (10,
		// 10) is near its top-left corner.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(Prinovia.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		open(5, 0, 0, 0, 0, 0);
		// onKeyDown must return true, meaning the activity handles Back itself instead of passing
		// it on.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Prinovia.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
