package com.Prinovia.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.Prinovia.Prinovia;
import com.Prinovia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameBattleTest {

	private GameBattle setup;
	private GameBattleView view;

	private void open() throws Exception {
		setup = Robolectric.buildActivity(GameBattle.class).setup().get();
		view = (GameBattleView) setup.findViewById(R.id.battle_view);
		Surfaces.createAndDestroy(view);
	}

	/** A touch at a point of the 480x728 base screen that the view scales to its size. */
	private void touch(int x, int y) {
		float sx = view.getWidth() / 480f, sy = view.getHeight() / 728f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * sx, y * sy, 0));
	}

	private void games(int n) {
		touch(n == 3 ? 135 : 346, 205);
	}

	/** The speed and wait icons of levels 1 to 5 stand side by side, 90 apart. */
	private void speed(int level) {
		touch(60 + 90 * (level - 1), 408);
	}

	private void waitLevel(int level) {
		touch(60 + 90 * (level - 1), 558);
	}

	/** Set and, once every game is set, Start stand at the foot of the screen. */
	private void setOrStart() {
		touch(240, 680);
	}

	private Intent battle(int games, int[] speeds, int[] waits) throws Exception {
		open();
		games(games);
		speed(speeds[0]);
		return rest(games, speeds, waits);
	}

	/** Chooses all but the first game's speed, then taps Start. */
	private Intent rest(int games, int[] speeds, int[] waits) {
		for (int i = 0; i < games; i++) {
			if (i > 0) {
				speed(speeds[i]);
			}
			waitLevel(waits[i]);
			setOrStart();
		}
		setOrStart();
		Intent intent = shadowOf(setup).getNextStartedActivity();
		assertEquals(BattleGame.class.getName(), intent.getComponent().getClassName());
		assertTrue(setup.isFinishing());
		assertEquals(games, intent.getIntExtra("GameMode", 0));
		for (int i = 0; i < games; i++) {
			assertEquals(speeds[i], intent.getIntExtra("Speed" + (i + 1), 0));
			assertEquals(waits[i], intent.getIntExtra("Time" + (i + 1), 0));
		}
		return intent;
	}

	@Test
	public void chosenGamesSpeedsAndWaitsStartTheBattle() throws Exception {
		assertFalse(battle(3, new int[] {3, 5, 1}, new int[] {1, 3, 5}).hasExtra("Speed4"));
		battle(5, new int[] {2, 4, 1, 5, 3}, new int[] {5, 4, 3, 2, 1});
	}

	/** Start answers at the centre of where it is drawn on a view wider than 480. */
	@Test
	@Config(qualifiers = "w1080dp-h1638dp")
	public void startAnswersWhereItIsDrawnOnAWideScreen() throws Exception {
		battle(3, new int[] {1, 3, 5}, new int[] {5, 3, 1});
		assertEquals(1080, view.getWidth());
	}

	/** Leaving and coming back (the surface made again) keeps the choices made. */
	@Test
	public void comingBackKeepsTheChoicesMade() throws Exception {
		open();
		games(5);
		speed(1);
		Surfaces.createAndDestroy(view);
		rest(5, new int[] {1, 3, 4, 5, 2}, new int[] {1, 3, 4, 5, 2});
	}

	/**
	 * A tap before the screen is first laid out is ignored, and the thread that lays it out has
	 * ended once its surface is gone; taps work from then on.
	 */
	@Test
	public void tapsWaitForTheLayoutAndTheThreadEndsWithTheSurface() throws Exception {
		setup = Robolectric.buildActivity(GameBattle.class).setup().get();
		view = (GameBattleView) setup.findViewById(R.id.battle_view);
		games(3);
		Thread thread = Surfaces.create(view);
		Surfaces.destroy(view);
		assertFalse(thread.isAlive());
		assertEquals(0, view.getGameMode());

		games(3);
		assertEquals(3, view.getGameMode());
	}

	@Test
	public void threeGamesOfferOnlyLevelsOneThreeAndFive() throws Exception {
		open();
		games(3);

		speed(2);
		waitLevel(4);
		assertEquals(0, view.getSpeed(0));
		assertEquals(0, view.getTime(0));
		speed(3);
		waitLevel(5);
		assertEquals(3, view.getSpeed(0));
		assertEquals(5, view.getTime(0));
	}

	@Test
	public void eachLevelIsUsedOnce() throws Exception {
		open();
		games(5);
		speed(2);
		waitLevel(4);
		setOrStart();

		speed(2);
		waitLevel(4);
		assertEquals(0, view.getSpeed(1));
		assertEquals(0, view.getTime(1));
	}

	@Test
	public void setNeedsBothLevels() throws Exception {
		open();
		games(5);
		speed(1);
		setOrStart();

		speed(2);
		assertEquals(2, view.getSpeed(0));
		assertEquals(0, view.getSpeed(1));
		waitLevel(1);
		setOrStart();
		speed(3);
		assertEquals(3, view.getSpeed(1));
	}

	@Test
	public void backReturnsToTheTitleScreen() throws Exception {
		open();

		assertTrue(setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		assertEquals(Prinovia.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setup.isFinishing());
	}
}
