/*
 * Covers two flows around HowToActivity. Unchecking its box and pressing OK must finish the
 * activity with RESULT_OK and store "false" under the howto setting. The introduction screen must
 * open the game only after HowToActivity answers OK.
 */
package com.belteza.defensecraftdemo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.engine.io.FilesManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {

	@Test
	public void uncheckingSavesHowtoFalseAndOkReturnsResultOk() {
		HowToActivity activity = Robolectric.buildActivity(HowToActivity.class).setup().get();
		activity.findViewById(R.id.CheckBoxHowTo).performClick();
		activity.findViewById(R.id.ButtonOkHowTo).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// The default "true" makes the check fail when nothing was saved.
		assertEquals("false", new FilesManagerImpl(activity).readSetting("howto", "true"));
	}

	@Test
	public void introductionStartsGameOnlyWhenHowToReturnsOk() {
		IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
		ViewGroup levels = intro.findViewById(R.id.buttons_placeholder);
		String level1 = intro.getString(R.string.introduction_map) + " 1";
		// The level buttons are built at run time inside the placeholder, so the button for map 1
		// is found by its text.
		for (int i = 0; i < levels.getChildCount(); i++) {
			View child = levels.getChildAt(i);
			if (child instanceof Button && level1.contentEquals(((Button) child).getText())) {
				child.performClick();
			}
		}
		Intent howTo = shadowOf(intro).getNextStartedActivity();
		assertEquals(HowToActivity.class.getName(), howTo.getComponent().getClassName());
		// A cancelled result must start nothing; only the later RESULT_OK for the same intent
		// starts TowerGameActivity.
		shadowOf(intro).receiveResult(howTo, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(intro).getNextStartedActivity());
		shadowOf(intro).receiveResult(howTo, Activity.RESULT_OK, null);
		assertEquals(TowerGameActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}
}
