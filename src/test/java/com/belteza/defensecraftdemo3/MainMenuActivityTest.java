/*
 * Drives the main menu under Robolectric and checks what a player meets there. On a portrait
 * screen a promo dialog shows: its download button opens the ad link and its skip button closes
 * it. On a landscape screen no dialog appears. Each of the four menu buttons has its label and the
 * game font, vibrates for 20 ms and opens its screen.
 */
package com.belteza.defensecraftdemo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.Button;

import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.engine.io.FilesManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Test
	@Config(qualifiers = "w480dp-h800dp-port-mdpi")
	public void promoDialogOpensAdLinkAndSkipCloses() {
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// setup() runs the activity through resume, so the promo dialog must already have been
		// created and shown by then.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		((Button) dialog.findViewById(R.id.ad_download_button)).performClick();
		// getNextStartedActivity removes the intent from the queue, so the download click's intent
		// is the one read here.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.ad_link)), opened.getData());
		((Button) dialog.findViewById(R.id.ad_skip_button)).performClick();
		assertTrue(!dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void noPromoDialogInLandscape() {
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void buttonsShowLabelsInGameFontVibrateAndOpenTheirScreens() {
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		int[][] buttons = { { R.id.button_new, R.string.new_game }, { R.id.button_load, R.string.load_game },
				{ R.id.button_credits, R.string.credits }, { R.id.button_settings, R.string.settings } };
		Class<?>[] screens = { IntroductionActivity.class, TowerGameActivity.class, CreditsActivity.class,
				SettingsActivity.class };
		// A freshly made Button carries the platform's default face, so a different face on a menu
		// button shows that the menu set its own font.
		Typeface plainFace = new Button(activity).getTypeface();
		ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
		for (int i = 0; i < buttons.length; i++) {
			Button button = activity.findViewById(buttons[i][0]);
			assertEquals(activity.getString(buttons[i][1]), button.getText().toString());
			assertNotNull(button.getTypeface());
			assertNotEquals(plainFace, button.getTypeface());
			// Clearing the recorded vibration before each click means the 20 ms read next belongs
			// to this button alone.
			ShadowVibrator.reset();
			button.performClick();
			assertEquals(20, vibrator.getMilliseconds());
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// Reading with the default "true" means this passes only if one of the clicks stored
		// "false" under "new_game".
		assertEquals("false", new FilesManagerImpl(activity).readSetting("new_game", "true"));
	}
}
