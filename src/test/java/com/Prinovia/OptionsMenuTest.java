/*
 * Checks the options menu on each of the seven screens that offer it. Every screen is built with
 * the extras it needs to start. The tests check the sound toggle's label and saved flag, the two
 * pages the view items open, and the end item that finishes the screen.
 */
package com.Prinovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.Prinovia.battle.BattleGame;
import com.Prinovia.battle.BattleResult;
import com.Prinovia.battle.GameBattle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Every screen with the options menu, started with the extras its caller sends. */
	private Activity[] screens() {
		// All seven activities are created before either loop starts. The sound label each menu
		// shows must therefore be read when the menu is prepared, not when the screen was created.
		return new Activity[] {
				Robolectric.buildActivity(Prinovia.class).setup().get(),
				Robolectric.buildActivity(Setting.class).setup().get(),
				Robolectric.buildActivity(Game.class,
						new Intent(context, Game.class).putExtra("Stage_Number", 3)).setup().get(),
				Robolectric.buildActivity(Help.class).setup().get(),
				Robolectric.buildActivity(GameBattle.class).setup().get(),
				Robolectric.buildActivity(BattleGame.class, new Intent(context, BattleGame.class)
						.putExtra("GameMode", 3).putExtra("Speed1", 1).putExtra("Time1", 1)).setup().get(),
				Robolectric.buildActivity(BattleResult.class, new Intent(context, BattleResult.class)
						.putExtra("GameMode", 3)).setup().get(),
		};
	}

	private static Menu openMenu(Activity screen) {
		RoboMenu menu = new RoboMenu(screen);
		// Calls create, then prepare, matching the order the framework uses before showing a menu.
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		return menu;
	}

	private static void tap(Activity screen, Menu menu, int id) {
		// Feature id 0 is the options panel.
		screen.onMenuItemSelected(0, menu.findItem(id));
	}

	@Test
	public void soundSwitchFlipsTheSavedSettingThatEveryScreenReads() {
		// Sound starts on, so the first screen shows On→Off. Each later screen must then show the
		// state the previous screen's tap saved in the prefkey preferences.
		boolean sound = true;
		for (Activity screen : screens()) {
			Menu menu = openMenu(screen);
			String name = screen.getClass().getSimpleName();
			assertEquals(name, sound ? "Sound\n(On→Off)" : "Sound\n(Off→On)",
					menu.findItem(R.id.menu_sound_switch).getTitle().toString());

			tap(screen, menu, R.id.menu_sound_switch);
			sound = !sound;
			assertEquals(name, sound,
					context.getSharedPreferences("prefkey", Context.MODE_PRIVATE).getBoolean("SoundFlg", !sound));
		}
	}

	@Test
	public void marketAndWebItemsOpenTheirPagesAndEndFinishes() {
		for (Activity screen : screens()) {
			Menu menu = openMenu(screen);
			String name = screen.getClass().getSimpleName();

			tap(screen, menu, R.id.menu_apk);
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// intent started by the tap just made.
			Intent market = shadowOf(screen).getNextStartedActivity();
			assertEquals(name, Intent.ACTION_VIEW, market.getAction());
			assertEquals(name, "market", market.getData().getScheme());

			tap(screen, menu, R.id.menu_hp);
			Intent web = shadowOf(screen).getNextStartedActivity();
			assertEquals(name, Intent.ACTION_VIEW, web.getAction());
			assertEquals(name, "http", web.getData().getScheme());

			tap(screen, menu, R.id.menu_end);
			assertTrue(name, screen.isFinishing());
		}
	}
}
