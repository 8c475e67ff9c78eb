/*
 * Opens the Help screen and checks its background, the single overlay log entry it writes, and
 * that the back key returns to the title screen and finishes Help.
 */
package com.Prinovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpShowsItsPageWithTheIconOverlayAndBackGoesToTheTitle() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();

		ViewGroup content = (ViewGroup) help.findViewById(android.R.id.content);
		assertEquals(R.drawable.help_back, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
		// Exactly one entry under the DirectTap log tag is expected, so a second overlay attempt
		// would fail the test.
		assertEquals(1, ShadowLog.getLogsForTag("DirectTap").size());
		assertTrue(ShadowLog.getLogsForTag("DirectTap").get(0).msg.startsWith("overlay on Help"));

		// Back is handled in onKeyDown and reported as consumed.
		assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Prinovia.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}
}
