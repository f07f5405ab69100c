/*
 * Runs the introduction screen with passed level 1 and how-to off saved. The difficulty spinner
 * must list every label, start on the third and save a new choice. The placeholder must hold three
 * level buttons, with levels up to the passed level plus one enabled. Picking level 2 must store a
 * new game at that level and open TowerGameActivity, and the Facebook image button must open
 * facebook_url.
 */
package com.belteza.defensecraftdemo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.engine.io.FilesManagerImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {

	@Test
	public void pickerListsLevelsUnlocksPassedPlusOneSavesChoiceAndOpensGame() {
		// Settings are written through the application context before the activity is built, so
		// its setup reads them. howto false lets a level click start the game directly instead of
		// HowToActivity.
		FilesManagerImpl before = new FilesManagerImpl(RuntimeEnvironment.getApplication());
		before.saveSetting("passedLevel", "1");
		before.saveSetting("howto", "false");
		IntroductionActivity activity = Robolectric.buildActivity(IntroductionActivity.class).setup().get();

		Spinner spinner = activity.findViewById(R.id.difficulty);
		String[] labels = activity.getResources().getStringArray(R.array.difficulty_labels);
		assertEquals(labels.length, spinner.getCount());
		assertEquals(labels[2], spinner.getSelectedItem().toString());
		spinner.setSelection(4);
		// Runs the main looper so the spinner's selection listener fires and writes the setting.
		ShadowLooper.idleMainLooper();
		assertEquals("4", new FilesManagerImpl(activity).readSetting("difficulty", ""));

		ViewGroup placeholder = activity.findViewById(R.id.buttons_placeholder);
		List<Button> levels = new ArrayList<>();
		List<TextView> texts = new ArrayList<>();
		ImageButton facebook = null;
		for (int i = 0; i < placeholder.getChildCount(); i++) {
			View child = placeholder.getChildAt(i);
			// Button is checked before TextView because Button extends TextView; otherwise the
			// level buttons would land in texts.
			if (child instanceof Button) {
				levels.add((Button) child);
			} else if (child instanceof ImageButton) {
				facebook = (ImageButton) child;
			} else if (child instanceof TextView) {
				texts.add((TextView) child);
			}
		}
		assertEquals(3, levels.size());
		for (int n = 1; n <= 3; n++) {
			Button button = levels.get(n - 1);
			assertEquals(activity.getString(R.string.introduction_map) + " " + n, button.getText().toString());
			// With passedLevel 1, maps 1 and 2 are enabled and map 3 is not.
			assertEquals(n <= 2, button.isEnabled());
		}
		assertEquals(activity.getString(R.string.introduction_game_ads), texts.get(0).getText().toString());
		assertTrue(texts.get(1).getText().length() > 0);

		levels.get(1).performClick();
		FilesManagerImpl after = new FilesManagerImpl(activity);
		assertEquals("true", after.readSetting("new_game", ""));
		assertEquals("2", after.readSetting("level", ""));
		assertEquals(TowerGameActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		facebook.performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.facebook_url)), link.getData());
	}
}
