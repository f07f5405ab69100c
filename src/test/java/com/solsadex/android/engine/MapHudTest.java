/*
 * Checks what a game screen shows on its first frames and how a tile texture is recovered when GL
 * refuses it. The first test starts level 1 from saved settings, reads the Scenario's HUD widgets
 * by reflection and checks where they sit relative to the view size. It also checks that visible
 * big tiles and the UI pack load on the first frame, and that drags move the map offset only
 * within its bounds. The second test wraps GL in a proxy that reports out-of-memory once, and
 * expects the TextureManager to still load the tile from an RGB_565 bitmap.
 */
package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solsadex.android.device.GLStandIn;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.engine.view.TextureManager;
import com.solsadex.game.Scenario;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.model.ui.Number;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Pack;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MapHudTest {

	/**
	 * Reads a Number widget back as text: each digit's texture frame minus the font's first frame
	 * indexes "0123456789-/", so frames category+1, category+3 and category+0 give "130".
	 */
	private static String shown(Scenario scenario, String field) {
		Number number = ReflectionHelpers.getField(scenario, field);
		StringBuilder text = new StringBuilder();
		for (Playable digit : number.getContainedPlayables()) {
			int frame = digit.getSpriteModel().getTextureInfo().getPosition() - number.getFontType().getCategory();
			text.append("0123456789-/".charAt(frame));
		}
		return text.toString();
	}

	private static V2d at(Scenario scenario, String field) {
		return ((Playable) ReflectionHelpers.getField(scenario, field)).getSpriteModel().getPosition();
	}

	@Test
	public void firstFramesLayOutHudLoadTexturesAndQuickDragScrollsWithinTheMap() {
		FilesManagerImpl settings = new FilesManagerImpl(RuntimeEnvironment.getApplication());
		// Settings for a fresh level 1, so launching the activity starts that level instead of
		// loading a save.
		settings.saveSetting("new_game", "true");
		settings.saveSetting("level", "1");
		GameScreen screen = GameScreen.launch(new Intent(RuntimeEnvironment.getApplication(), TowerGameActivity.class));
		Scenario scenario = screen.scenario();
		TiledBackground map = scenario.getTiledBackground();
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				assertFalse(map.getSuperTile(x, y).isLoaded());
			}
		}
		// Big tiles load lazily: none is loaded before the first frame, and each visible one is
		// loaded after it.
		screen.driver.frame();

		V2d size = new V2d(screen.driver.getGameView().getWidth(), screen.driver.getGameView().getHeight());
		assertEquals(size, map.getScreenSize());
		assertEquals(new V2d(size.getX() - 36, size.getY() - 96), at(scenario, "buildButton"));
		assertEquals(new V2d(size.getX() - 36, size.getY() - 32), at(scenario, "selectAll"));
		assertEquals(new V2d(40, size.getY() - 108), at(scenario, "miniMap"));
		assertEquals(new V2d(130, size.getY() - 26), ReflectionHelpers.getField(ReflectionHelpers.getField(scenario, "goldCounter"), "position"));
		assertTrue(map.getVisibleSuperTiles().size() > 0);
		for (BigTile tile : map.getVisibleSuperTiles()) {
			assertTrue(tile.isLoaded());
		}
		assertTrue(Pack.UI_CONTROLLS.isLoaded());
		assertEquals("130", shown(scenario, "goldCounter"));
		assertEquals("0/4", shown(scenario, "waveNumber"));

		V2d maxOffset = V2d.sub(map.getMapPixelSize(), size);
		// The start offset is level 1's screen position of 7x4 cells times 32, capped at the map
		// size minus the view size.
		assertEquals(new V2d(Math.min(7 * 32, maxOffset.getX()), Math.min(4 * 32, maxOffset.getY())), map.getOffset());
		V2d before = new V2d(map.getOffset());
		screen.drag(new V2d(340, 200), new V2d(400, 240), 2, false);
		// The offset moves against the drag: 60 right and 40 down takes (60, 40) off it.
		assertEquals(V2d.sub(before, new V2d(60, 40)), map.getOffset());
		screen.drag(new V2d(100, 100), new V2d(700, 450), 2, false);
		// A drag of (600, 350) would push the offset below zero, so both axes clamp to 0; the two
		// drags after it overshoot the far side and clamp at maxOffset.
		assertEquals(new V2d(0, 0), map.getOffset());
		screen.drag(new V2d(700, 450), new V2d(100, 50), 2, false);
		screen.drag(new V2d(700, 450), new V2d(100, 50), 2, false);
		assertEquals(maxOffset, map.getOffset());
	}

	@Test
	public void aTileTextureThatGlRefusesIsDrawnAgainOnAnRgb565Canvas() {
		GL10 standIn = GLStandIn.create();
		boolean[] refused = {false};
		GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL10.class, GL11.class, GL11Ext.class},
				(proxy, method, args) -> {
					// Only the first glGetError reports GL_OUT_OF_MEMORY, and every other call
					// goes on to the object from GLStandIn.create(), so the retry can succeed.
					if (method.getName().equals("glGetError") && !refused[0]) {
						refused[0] = true;
						return GL10.GL_OUT_OF_MEMORY;
					}
					return method.invoke(standIn, args);
				});
		TextureManager textures = new TextureManager(new FilesManagerImpl(RuntimeEnvironment.getApplication()));
		// Sets the big tile size to 512 through its private setter before any tile is requested.
		ReflectionHelpers.callInstanceMethod(textures, "setBigTileSize", ClassParameter.from(int.class, 512));
		BigTile tile = new BigTile();
		tile.setGroundType(1);
		BitmapFactory.Options options = ReflectionHelpers.getStaticField(TextureManager.class, "BITMAP_OPTIONS");
		Bitmap.Config config = options.inPreferredConfig;
		try {
			// After the refused upload the manager redraws into an RGB_565 bitmap and still
			// returns a positive texture id.
			assertTrue(textures.getId(gl, tile) > 0);
			assertTrue(tile.isLoaded());
			assertEquals(Bitmap.Config.RGB_565, ((Bitmap) ReflectionHelpers.getField(textures, "bitmap")).getConfig());
		} finally {
			options.inPreferredConfig = config; // the config is shared by every later game
		}
	}
}
