/*
 * Checks the game activity for a new level 1: the objectives dialog holds back the waves until its
 * Ok is pressed, hints then follow as toasts, and the ad banner sits at the bottom of a
 * full-height RelativeLayout.
 */
package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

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
		// Three seconds without Ok still leave the wave count at 0.
		screen.driver.runFor(3000);
		assertEquals(0, screen.scenario().getGameLevel().getCurrentWaveNumber());
		screen.pressDialogOk();
		screen.driver.runFor(5000);
		// Five seconds after Ok, the latest toast is the map-scroll hint; after seven more seconds
		// the first wave has begun.
		assertEquals(screen.activity.getString(R.string.notification_TUTORIAL_SCROLL_MAP), ShadowToast.getTextOfLatestToast());
		screen.driver.runFor(7000);
		assertEquals(1, screen.scenario().getGameLevel().getCurrentWaveNumber());
	}

	@Test
	public void gameScreenHoldsTheBannerAtTheBottom() {
		GameScreen screen = GameScreen.open(true, 1);
		View banner = find(screen.activity.getWindow().getDecorView(), AdView.class);
		assertTrue(banner.getParent() instanceof RelativeLayout);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) banner.getParent()).getLayoutParams().height);
	}

	/**
	 * Searches depth-first, parent before children, and returns the first view of the type or
	 * null; the loop's instanceof test makes a leaf view end at once.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
