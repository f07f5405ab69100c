package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.belteza.defensecraftdemo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TowerGameActivityTest {

	@Test
	public void newLevelOneShowsObjectivesAndOkStartsWavesAndHints() {
		GameScreen screen = GameScreen.open(true, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog.findViewById(R.id.ButtonOk));
		screen.driver.runFor(3000);
		assertEquals(0, screen.scenario().getGameLevel().getCurrentWaveNumber());
		screen.pressDialogOk();
		screen.driver.runFor(5000);
		assertEquals(screen.activity.getString(R.string.notification_TUTORIAL_SCROLL_MAP), ShadowToast.getTextOfLatestToast());
		screen.driver.runFor(7000);
		assertEquals(1, screen.scenario().getGameLevel().getCurrentWaveNumber());
	}
}
