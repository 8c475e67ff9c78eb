/*
 * Tests the stage-select screen. finishedGame opens it with the extras a finished round sends
 * (SCORE and REV_NUM set to the stage, REV set to the rating). The tests then check the ticked
 * box, the star image and the values stored in the pref preferences. Stages 1–25 fill rows 1–5 of
 * the five levels and stages 26–50 fill rows 6–10. Preferences accumulate within a test, so later
 * openings see earlier results.
 */
package com.Prinovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private static final String[] LEVELS = {"easy", "normal", "hard", "extra", "special"};

	private final Context context = RuntimeEnvironment.getApplication();

	private Setting open(Intent intent) {
		return Robolectric.buildActivity(Setting.class, intent).setup().get();
	}

	private Setting finishedGame(int stage, int rev) {
		return open(new Intent(context, Setting.class)
				.putExtra("SCORE", stage).putExtra("REV", rev).putExtra("REV_NUM", stage));
	}

	/**
	 * Looks up view ids by name, so each level and row can be addressed in a loop.
	 */
	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.Prinovia");
	}

	private static int star(Setting setting, String name) {
		return shadowOf(((ImageView) setting.findViewById(id(name))).getDrawable()).getCreatedFromResId();
	}

	private SharedPreferences pref() {
		return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	@Test
	public void finishedStageIsTickedWithItsBestStar() {
		Setting setting = finishedGame(3, 2);

		assertTrue(((CheckBox) setting.findViewById(R.id.easy_stage3_check)).isChecked());
		// Rating 2 shows silver. The unplayed stage 4 still shows the empty frame.
		assertEquals(R.drawable.star_sil, star(setting, "star_easy_3"));
		assertEquals(R.drawable.star_frame, star(setting, "star_easy_4"));
		// The first-half stage n is stored as key<n> = n, and its best rating as stage<slot>_rev.
		// For a first-half easy stage the slot equals the stage.
		assertEquals(3, pref().getInt("key3", 0));
		assertEquals(2, pref().getInt("stage3_rev", 0));

		setting = finishedGame(3, 1);
		// A worse rating of 1 keeps the stored silver. The later rating of 3 then raises it to
		// gold and stores 3.
		assertEquals(R.drawable.star_sil, star(setting, "star_easy_3"));
		setting = finishedGame(3, 3);
		assertEquals(R.drawable.star_gold, star(setting, "star_easy_3"));
		assertEquals(3, pref().getInt("stage3_rev", 0));
	}

	@Test
	public void laterStagesLandOnTheSecondHalfOfTheirLevel() {
		Setting setting = finishedGame(26, 1);
		assertTrue(((CheckBox) setting.findViewById(R.id.easy_stage6_check)).isChecked());
		assertEquals(R.drawable.star_bro, star(setting, "star_easy_6"));
		// The slot is the level times 10 plus the row. Stage 26 is easy row 6, slot 6, and stage
		// 31 is normal row 6, slot 16.
		assertEquals(1, pref().getInt("stage6_rev", 0));
		// Second-half stages are stored under key<level+1>_add. Stage 26 uses key1_add, unlike
		// stage 3's key3.
		assertEquals(26, pref().getInt("key1_add", 0));

		setting = finishedGame(31, 3);
		assertTrue(((CheckBox) setting.findViewById(R.id.normal_stage6_check)).isChecked());
		assertFalse(((CheckBox) setting.findViewById(R.id.normal_stage1_check)).isChecked());
		assertEquals(R.drawable.star_gold, star(setting, "star_normal_6"));
		assertEquals(3, pref().getInt("stage16_rev", 0));
	}

	@Test
	public void everySlotShowsTheStageThatFillsIt() {
		for (int stage = 1; stage <= 50; stage++) {
			// Ratings cycle through 1, 2, 3 with the stage number, so every star colour is tested
			// at least once.
			finishedGame(stage, 1 + stage % 3);
		}
		Setting setting = open(new Intent(context, Setting.class));
		for (int stage = 1; stage <= 50; stage++) {
			// Stage 37, for example, gives level (37 - 26) / 5 = 2 (hard) and row 11 % 5 + 6 = 7.
			int level = stage <= 25 ? (stage - 1) / 5 : (stage - 26) / 5;
			int row = stage <= 25 ? (stage - 1) % 5 + 1 : (stage - 26) % 5 + 6;
			String name = LEVELS[level] + "_stage" + row;
			assertTrue(name, ((CheckBox) setting.findViewById(id(name + "_check"))).isChecked());
			// Index 0 is never used because ratings are 1 to 3.
			int[] stars = {0, R.drawable.star_bro, R.drawable.star_sil, R.drawable.star_gold};
			assertEquals(name, stars[1 + stage % 3], star(setting, "star_" + LEVELS[level] + "_" + row));
		}
	}

	@Test
	public void openingWithoutExtrasChangesNothing() {
		finishedGame(12, 2);
		Setting setting = open(new Intent(context, Setting.class));

		assertTrue(((CheckBox) setting.findViewById(R.id.hard_stage2_check)).isChecked());
		assertFalse(((CheckBox) setting.findViewById(R.id.hard_stage1_check)).isChecked());
		// An opening with no extras must neither add a record nor overwrite stage 12's. Stage 12
		// is hard row 2, slot 22.
		assertEquals(12, pref().getInt("key12", 0));
		assertEquals(2, pref().getInt("stage22_rev", 0));
	}

	@Test
	public void levelTabsShowTheirTableAndAreRemembered() {
		Setting setting = open(new Intent(context, Setting.class));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.easy_visibility).getVisibility());

		setting.findViewById(R.id.btn_hard).performClick();

		for (String level : LEVELS) {
			assertEquals(level, level.equals("hard") ? View.VISIBLE : View.GONE,
					setting.findViewById(id(level + "_visibility")).getVisibility());
		}
		assertEquals(R.drawable.back_hard, shadowOf(setting.findViewById(R.id.back).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.yokopen_hard, shadowOf(((ImageView) setting.findViewById(R.id.pen_nanido)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.text_hard, shadowOf(setting.findViewById(R.id.text_nanido).getBackground()).getCreatedFromResId());
		// The selected tab's index in LEVELS is saved as Level, so the next opening shows that
		// table.
		assertEquals(2, pref().getInt("Level", 0));

		Setting next = open(new Intent(context, Setting.class));
		assertEquals(View.VISIBLE, next.findViewById(R.id.hard_visibility).getVisibility());
		assertEquals(View.GONE, next.findViewById(R.id.easy_visibility).getVisibility());
	}

	@Test
	public void eachStageButtonStartsItsStageOnce() {
		for (int level = 0; level < 5; level++) {
			for (int row = 1; row <= 10; row++) {
				Setting setting = open(new Intent(context, Setting.class));
				View button = setting.findViewById(id(LEVELS[level] + "_stage" + row));

				button.performClick();
				// The second click must start nothing: after the first intent is taken, none
				// remains.
				button.performClick();

				Intent game = shadowOf(setting).getNextStartedActivity();
				assertEquals(Game.class.getName(), game.getComponent().getClassName());
				// This inverts the slot mapping. Hard row 8 gives 25 + 10 + 8 - 5 = 38.
				int stage = row <= 5 ? level * 5 + row : 25 + level * 5 + row - 5;
				assertEquals(LEVELS[level] + row, stage, game.getIntExtra("Stage_Number", 0));
				assertNull(shadowOf(setting).getNextStartedActivity());
				assertTrue(setting.isFinishing());
			}
		}
	}

	@Test
	public void partnerBannerSwapsEveryTenSecondsAndOpensItsLinkUntilTheScreenGoes() {
		ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
		Setting setting = controller.get();
		View banner = setting.findViewById(R.id.app_link);

		assertEquals(R.drawable.link_appadvertise_pen12, shadowOf(banner.getBackground()).getCreatedFromResId());
		banner.performClick();
		assertEquals(Uri.parse("market://details?id=com.PrinoVia1_2"), shadowOf(setting).getNextStartedActivity().getData());

		// Advancing the clock 10 s swaps the image, and the click then opens the link for the
		// image now shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(R.drawable.link_appadvertise_dark_official_2, shadowOf(banner.getBackground()).getCreatedFromResId());
		banner.performClick();
		assertEquals(Uri.parse("market://details?id=com.samplestudio.monsterscoin_official"),
				shadowOf(setting).getNextStartedActivity().getData());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(R.drawable.link_appadvertise_pen12, shadowOf(banner.getBackground()).getCreatedFromResId());

		controller.pause().stop().destroy();
		// After destroy, no swap is still scheduled, so the image stays put.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(R.drawable.link_appadvertise_pen12, shadowOf(banner.getBackground()).getCreatedFromResId());
	}

	@Test
	public void partnerLinkWithNoAppToOpenItIsIgnored() {
		// With activity checking on, starting an intent that nothing handles throws. The click
		// must therefore not throw, start nothing, and keep the screen open.
		shadowOf((Application) context).checkActivities(true);
		Setting setting = open(new Intent(context, Setting.class));

		setting.findViewById(R.id.app_link).performClick();

		assertNull(shadowOf(setting).getNextStartedActivity());
		assertFalse(setting.isFinishing());
	}

	@Test
	public void firstVisitIsStoredAndShowsNoAd() {
		ShadowDialog.reset();
		open(new Intent(context, Setting.class));

		// The first visit stores Title as 1 in the aaa preferences, the flag the title screen
		// later resets.
		assertEquals(1, context.getSharedPreferences("aaa", Context.MODE_PRIVATE).getInt("Title", 0));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backReturnsToTheTitleScreen() {
		Setting setting = open(new Intent(context, Setting.class));

		assertTrue(setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		assertEquals(Prinovia.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
	}
}
