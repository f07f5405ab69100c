/*
 * Walks from SettingsActivity through LanguageChooserActivity to MainMenuActivity. The language
 * button opens the chooser, which shows one button per supported_languages entry, labelled with
 * the part after the semicolon. Choosing the second saves "de" and relaunches the main menu, whose
 * buttons must then show the German strings.
 */
package com.belteza.defensecraftdemo3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solsadex.android.engine.io.FilesManagerImpl;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageChooserActivityTest {

	@Test
	public void choosingDeutschFromSettingsSavesItAndRestartsMainMenuInGerman() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.language).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(LanguageChooserActivity.class.getName(), open.getComponent().getClassName());
		// The recorded intent is passed to buildActivity, so the chooser starts just as the
		// settings screen launched it.
		LanguageChooserActivity chooser = Robolectric.buildActivity(LanguageChooserActivity.class, open).setup().get();
		LinearLayout buttons = chooser.findViewById(R.id.language_buttons_placeholder);
		String[] languages = chooser.getResources().getStringArray(R.array.supported_languages);
		assertEquals(languages.length, buttons.getChildCount());
		for (int i = 0; i < languages.length; i++) {
			assertEquals(languages[i].split(";")[1], ((Button) buttons.getChildAt(i)).getText().toString());
		}
		// Index 1 is the second supported_languages entry, the one that must save "de".
		buttons.getChildAt(1).performClick();
		assertEquals("de", new FilesManagerImpl(chooser).readSetting("language", ""));
		Intent launch = shadowOf(chooser).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
		// Expected labels come from a copy of the configuration set to German, so the menu buttons
		// must match the German strings rather than the defaults.
		Configuration german = new Configuration(menu.getResources().getConfiguration());
		german.setLocale(Locale.GERMAN);
		Context de = menu.createConfigurationContext(german);
		int[][] labels = { { R.id.button_new, R.string.new_game }, { R.id.button_load, R.string.load_game },
				{ R.id.button_credits, R.string.credits }, { R.id.button_settings, R.string.settings } };
		for (int[] label : labels) {
			assertEquals(de.getString(label[1]), ((Button) menu.findViewById(label[0])).getText().toString());
		}
	}
}
