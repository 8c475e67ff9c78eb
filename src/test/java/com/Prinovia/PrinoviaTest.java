/*
 * Exercises the title screen: its buttons, banner, blinking NEW image, share and sponsor links,
 * and key handling. idle advances the main looper's clock, which drives the blink. Shared
 * preferences persist within a test, so tests seed them before start() to choose how the screen
 * opens. The last test also covers the full-screen ad's loading dialog on both the title and Game
 * screens.
 */
package com.Prinovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Prinovia.battle.GameBattle;
import com.cyvenor.ExchangerListener;

import java.net.URLEncoder;
import java.time.Duration;

import jp.co.microad.smartphone.sdk.MicroAdLayout;

import net.cyvenor.sdk.CyvenorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PrinoviaTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private Prinovia start() {
		return Robolectric.buildActivity(Prinovia.class).setup().get();
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void titleScreenStartsWithItsButtonsBannerAndBlinkingNew() {
		context.getSharedPreferences("aaa", Context.MODE_PRIVATE).edit().putInt("Title", 1).commit();

		Prinovia title = start();

		assertEquals("Challenge", ((Button) title.findViewById(R.id.title_bt_challenge)).getText().toString());
		assertEquals("Battle", ((Button) title.findViewById(R.id.title_bt_battle)).getText().toString());
		assertEquals("Help", ((Button) title.findViewById(R.id.title_bt_help)).getText().toString());
		assertEquals("More apps", ((Button) title.findViewById(R.id.title_bt_sat)).getText().toString());
		assertEquals("Sponsor", ((Button) title.findViewById(R.id.title_bt_cyvenor)).getText().toString());
		assertTrue(title.findViewById(R.id.twitter_bt).isShown());
		assertEquals(0, context.getSharedPreferences("aaa", Context.MODE_PRIVATE).getInt("Title", -1));
		LinearLayout banner = (LinearLayout) title.findViewById(R.id.layout_adwhirl);
		// The banner layout's first child has to be the ad layout added at startup.
		assertTrue(banner.getChildAt(0) instanceof MicroAdLayout);

		View newImage = title.findViewById(R.id.new_id);
		int before = newImage.getVisibility();
		// After 300 ms the NEW image must have toggled visibility, and after another 300 ms it
		// toggles back.
		idle(300);
		int after = newImage.getVisibility();
		assertNotEquals(before, after);
		idle(300);
		assertEquals(before, newImage.getVisibility());
	}

	@Test
	public void titleButtonsOpenTheirScreensWithPressedImageAndClick() {
		int[] buttons = {R.id.title_bt_challenge, R.id.title_bt_battle, R.id.title_bt_help};
		int[] pressed = {R.drawable.btn_challenge_a, R.drawable.btn_quastion_a, R.drawable.btn_help_a};
		Class<?>[] screens = {Setting.class, GameBattle.class, Help.class};
		for (int i = 0; i < buttons.length; i++) {
			// A fresh title screen is built on each pass because each click finishes the previous
			// one.
			Prinovia title = start();
			View button = title.findViewById(buttons[i]);
			button.performClick();

			// Clicking swaps in the pressed image and plays the button sound on the same click
			// that starts the next screen.
			assertEquals(pressed[i], shadowOf(button.getBackground()).getCreatedFromResId());
			assertTrue(shadowOf(title.soundPool).wasResourcePlayed(R.raw.button));
			assertEquals(screens[i].getName(),
					shadowOf(title).getNextStartedActivity().getComponent().getClassName());
			assertTrue(title.isFinishing());
		}
	}

	/** Once the title screen is gone, the NEW image blinks no more. */
	@Test
	public void leavingEndsTheNewBlink() {
		ActivityController<Prinovia> controller = Robolectric.buildActivity(Prinovia.class).setup();
		View newImage = controller.get().findViewById(R.id.new_id);
		controller.get().findViewById(R.id.title_bt_challenge).performClick();

		// After the screen is destroyed, a further 300 ms must leave the image as it was, so no
		// blink is still scheduled.
		controller.pause().stop().destroy();
		int shown = newImage.getVisibility();
		idle(300);
		assertEquals(shown, newImage.getVisibility());
	}

	@Test
	public void titleButtonsPlayNoClickWhileSoundIsOff() {
		// With SoundFlg false, the click still navigates but must play nothing.
		context.getSharedPreferences("prefkey", Context.MODE_PRIVATE).edit().putBoolean("SoundFlg", false).commit();
		Prinovia title = start();

		title.findViewById(R.id.title_bt_challenge).performClick();

		assertFalse(shadowOf(title.soundPool).wasResourcePlayed(R.raw.button));
		assertTrue(title.isFinishing());
	}

	@Test
	public void twitterOpensTheTweetPageWithEncodedTextAndUrl() throws Exception {
		Prinovia title = start();

		title.findViewById(R.id.twitter_bt).performClick();

		Intent tweet = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// URLEncoder encodes a space as '+', so the share text must be encoded the same way.
		assertEquals("https://twitter.com/intent/tweet?text="
				+ URLEncoder.encode(title.getString(R.string.twitter_massage_title), "UTF-8")
				+ "&url=" + URLEncoder.encode(title.getString(R.string.twitter_message_url_pc), "UTF-8"),
				tweet.getDataString());
	}

	@Test
	public void moreAppsStopsTheNewBlinkForGood() {
		Prinovia title = start();
		View newImage = title.findViewById(R.id.new_id);

		title.findViewById(R.id.title_bt_sat).performClick();

		Intent more = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse("http://www.apps-studio.example/index.php/moreapp"), more.getData());
		// KeyNew is stored as true, and a later title screen reads it.
		assertTrue(context.getSharedPreferences("prefkey", Context.MODE_PRIVATE).getBoolean("KeyNew", false));
		// Four checks 300 ms apart span two full blink periods, and the image stays INVISIBLE
		// throughout.
		for (int i = 0; i < 4; i++) {
			idle(300);
			assertEquals(View.INVISIBLE, newImage.getVisibility());
		}

		// A new title screen idled for 900 ms still hides the image, so the stored flag stops the
		// blink at startup.
		Prinovia next = start();
		idle(900);
		assertEquals(View.INVISIBLE, next.findViewById(R.id.new_id).getVisibility());
	}

	@Test
	public void sponsorOpensTheOfferWall() {
		Prinovia title = start();

		title.findViewById(R.id.title_bt_cyvenor).performClick();

		Intent wall = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, wall.getAction());
		Uri url = wall.getData();
		// said carries the package name. The other listed parameters only have to be present,
		// whatever their values.
		assertEquals("com.Prinovia", url.getQueryParameter("said"));
		for (String name : new String[] {"uid", "cid", "akey", "pid", "mkt", "lt", "lcl", "srl", "mid", "imsi", "os", "sdkv", "t"}) {
			assertTrue(name, url.getQueryParameterNames().contains(name));
		}
		// The offer-wall factory must hold this very title activity.
		assertSame(title, CyvenorFactory.activeActivity);
	}

	@Test
	public void backGoesThroughTheFinishScreenAndMenuKeyOpensTheMenu() {
		Prinovia title = start();
		ShadowWindowManagerImpl windows = Shadow.extract(title.getWindowManager());
		int shown = windows.getViews().size();

		View window = title.getWindow().getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// MENU down and up together add one window, the menu panel.
		assertEquals(shown + 1, windows.getViews().size());

		// A back key-up is reported as handled but does not finish the screen. Only the key-down
		// that follows does.
		assertTrue(title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(title.isFinishing());

		title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(title.isFinishing());
	}

	@Test
	public void fullScreenAdShowsLoadingUntilTheAdShowsOrCannot() {
		Prinovia title = start();
		// Passing null checks only the dialog handling, not any argument the ad calls use.
		assertLoadingOnlyWithListener(title, () -> title.showFullScreenWithout(null),
				() -> title.showFullScreenWith(null));
		Game game = Robolectric.buildActivity(Game.class,
				new Intent(context, Game.class).putExtra("Stage_Number", 1)).setup().get();
		assertLoadingOnlyWithListener(game, () -> game.showFullScreenWithout(null),
				() -> game.showFullScreenWith(null));
	}

	private static void assertLoadingOnlyWithListener(Activity screen, Runnable without, Runnable with) {
		// Clears the latest-dialog record so a dialog left by an earlier step or screen cannot
		// satisfy the assertions.
		ShadowDialog.reset();
		without.run();
		// The call without a listener must create no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());

		with.run();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		// The loading dialog is created when the listener path is taken but stays hidden until
		// waiting starts.
		assertFalse(loading.isShowing());

		// Both the title and Game screens must implement the listener, or this cast fails.
		ExchangerListener listener = (ExchangerListener) screen;
		listener.onStartWaiting(screen);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		listener.onShow(screen);
		// onShow hides the loading dialog once the ad appears.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
