/*
 * Checks the game's feedback on a running level. A game notice appears as a toast with its string.
 * A tap on a HUD button plays the click sound and vibrates 20 ms only when both settings are
 * "true". The engine's effects manager and the SoundPool shadow are reached through reflection to
 * see whether the click sound was loaded and played.
 */
package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Vibrator;

import com.belteza.defensecraftdemo3.R;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.util.V2d;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EffectsTest {

	@Test
	public void gameNoticeShowsItsTextAsToast() {
		GameScreen screen = GameScreen.play(1);
		screen.startSmallLevel("8", 2, List.of(new EntityVO(38, new V2d(10, 8))), List.of(new EntityVO(7, new V2d(2, 2))));
		// The small level's wave is due after a second, so 2 s of frames reach wave 1 and its
		// notice.
		screen.driver.runFor(2000);
		assertEquals(1, screen.scenario().getGameLevel().getCurrentWaveNumber());
		assertEquals(screen.activity.getString(R.string.notification_OUR_UNITS_APPEARED), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hudButtonsClickAndVibrateUnlessTurnedOff() {
		FilesManagerImpl settings = new FilesManagerImpl(RuntimeEnvironment.getApplication());
		// Both settings are saved before each screen opens, so that screen starts with them. The
		// screen from the previous pass is destroyed at the end of each pass.
		for (String on : new String[] {"true", "false"}) {
			settings.saveSetting(EngineStatics.PREFERENCE_SOUNDS, on);
			settings.saveSetting(EngineStatics.PREFERENCE_VIBRATE, on);
			ShadowVibrator.reset();
			GameScreen screen = GameScreen.open(true, 1);
			screen.pressDialogOk();
			EffectsManagerImpl effects = (EffectsManagerImpl) ((Engine) ReflectionHelpers.getField(screen.activity, "engine")).getEffectsManager();
			SoundPool pool = ReflectionHelpers.getField(effects, "soundPool");
			V2d size = screen.scenario().getTiledBackground().getScreenSize();
			// The tap is 36 px in from the right edge and 32 px up from the bottom, in y-up pixels
			// of the scenario's screen size.
			screen.tap(new V2d(size.getX() - 36, size.getY() - 32));
			Map<?, ?> loaded = ReflectionHelpers.getField(effects, "soundPoolMap");
			List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
			boolean expected = Boolean.parseBoolean(on);
			// With sounds off, the click sound is not even loaded into the map, and nothing is
			// played.
			assertEquals(expected, loaded.containsKey(com.solsadex.game.effects.Sound.CLICK));
			assertEquals(expected, !played.isEmpty());
			// reset() before opening means any vibration read here came from this tap, 20 ms when
			// on and none when off.
			assertEquals(expected ? 20 : 0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
			screen.controller.pause().stop().destroy();
		}
	}
}
