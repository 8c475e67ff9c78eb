package com.Prinovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.time.Duration;

import jp.co.microad.smartphone.sdk.MicroAdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrinoviaTest {

	@Test
	public void titleScreenStartsWithItsButtonsBannerAndBlinkingNew() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("aaa", Context.MODE_PRIVATE).edit().putInt("Title", 1).commit();

		Prinovia title = Robolectric.buildActivity(Prinovia.class).setup().get();

		assertEquals("Challenge", ((Button) title.findViewById(R.id.title_bt_challenge)).getText().toString());
		assertEquals("Battle", ((Button) title.findViewById(R.id.title_bt_battle)).getText().toString());
		assertEquals("Help", ((Button) title.findViewById(R.id.title_bt_help)).getText().toString());
		assertEquals("More apps", ((Button) title.findViewById(R.id.title_bt_sat)).getText().toString());
		assertEquals("Sponsor", ((Button) title.findViewById(R.id.title_bt_cyvenor)).getText().toString());
		assertTrue(title.findViewById(R.id.twitter_bt).isShown());
		assertEquals(0, context.getSharedPreferences("aaa", Context.MODE_PRIVATE).getInt("Title", -1));
		LinearLayout banner = (LinearLayout) title.findViewById(R.id.layout_adwhirl);
		assertTrue(banner.getChildAt(0) instanceof MicroAdLayout);

		View newImage = title.findViewById(R.id.new_id);
		int before = newImage.getVisibility();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertNotEquals(before, newImage.getVisibility());
		int after = newImage.getVisibility();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(before, newImage.getVisibility());
		assertNotEquals(after, before);
	}
}
