/*
 * Clicks each settings check box once, checks that its key then reads "false", and checks that a
 * second, freshly built settings screen shows all three boxes unchecked from the saved values.
 */
package com.belteza.defensecraftdemo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import com.solsadex.android.engine.io.FilesManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * BOXES and KEYS are paired by index, so a new box needs its key at the same position.
	 */
	private static final int[] BOXES = { R.id.checkBoxSounds, R.id.checkBoxVibrate, R.id.checkBoxHowTo };
	private static final String[] KEYS = { "sound", "vibrate", "howto" };

	@Test
	public void uncheckedBoxesAreSavedAndShownByANewSettingsScreen() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		for (int i = 0; i < BOXES.length; i++) {
			activity.findViewById(BOXES[i]).performClick();
			// The empty default makes a missing key fail, rather than match "false".
			assertEquals(KEYS[i], "false", new FilesManagerImpl(activity).readSetting(KEYS[i], ""));
		}
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		for (int box : BOXES) {
			assertFalse(((CheckBox) again.findViewById(box)).isChecked());
		}
	}
}
