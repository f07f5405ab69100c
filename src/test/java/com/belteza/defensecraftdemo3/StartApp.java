/*
 * Follows the app's launch path the way a player would and prints what each step shows rather than
 * asserting it. It opens the main menu from the package's launcher intent. When a positive seconds
 * value is given, it follows New into the level picker, then the first level button, then the
 * how-to screen and back to the picker into the game. Each screen is built from the intent the
 * previous one queued. It then steps the game frame by frame, closing any dialog with its OK
 * button and printing each new toast and each change in gold or wave.
 */
package com.belteza.defensecraftdemo3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsadex.android.device.FrameDriver;
import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.game.GameController;
import com.solsadex.game.Scenario;
import com.solsadex.game.model.GameResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as the phone does and prints what it shows: the main menu's texts and, given
 * -Dseconds=N, N seconds of level 1 reached through New, the level button and the how-to's OK.
 * Run by the README's start command; left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {

	@Test
	public void start() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, launcher).setup().get();
		System.out.println("Main menu:");
		printTexts(menu.getWindow().getDecorView());

		// Integer.getInteger yields the default 0 when the property is missing or not a number, so
		// the run then ends after printing the menu.
		int seconds = Integer.getInteger("seconds", 0);
		if (seconds <= 0) {
			return;
		}
		menu.findViewById(R.id.button_new).performClick();
		IntroductionActivity picker = Robolectric.buildActivity(IntroductionActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		LinearLayout levels = picker.findViewById(R.id.buttons_placeholder);
		levels.getChildAt(0).performClick();
		Intent howToIntent = shadowOf(picker).getNextStartedActivity();
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class, howToIntent).setup().get();
		howTo.findViewById(R.id.ButtonOkHowTo).performClick();
		// The picker started the how-to for a result, so the how-to's result code is handed back
		// here before the picker queues the game's intent.
		shadowOf(picker).receiveResult(howToIntent, shadowOf(howTo).getResultCode(), null);
		Activity game = Robolectric.buildActivity(TowerGameActivity.class,
				shadowOf(picker).getNextStartedActivity()).setup().get();
		System.out.println("Game, level 1:");

		FrameDriver driver = new FrameDriver(game);
		int toasts = 0;
		String counters = "";
		// Game time advances one frame length per turn, and the 1000L keeps the product in long
		// arithmetic. For example, seconds=2 runs 2000 / FRAME_MS frames.
		for (long time = 0; time < seconds * 1000L; time += FrameDriver.FRAME_MS) {
			driver.frame();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				View ok = dialog.findViewById(R.id.ButtonOk);
				// Dialogs here use two different OK ids, so the second is looked up when ButtonOk
				// is absent.
				if (ok == null) {
					ok = dialog.findViewById(R.id.emptystartdialog_button_ok);
				}
				System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()) + " -> OK");
				ok.performClick();
			}
			// The toast count only grows, so comparing it with the last count seen prints each
			// toast once.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("  notice: " + ShadowToast.getTextOfLatestToast());
			}
			// Controller and scenario are read each frame; until they exist the null checks skip
			// the counter line.
			GameController controller = ReflectionHelpers.getField(game, "gameController");
			Scenario scenario = controller == null ? null : ReflectionHelpers.getField(controller, "scenario");
			if (scenario != null) {
				String now = "gold " + scenario.getGameResources().getResource(GameResource.GOLD) + ", wave "
						+ scenario.getGameLevel().getCurrentWaveNumber() + "/" + scenario.getGameLevel().getWaves().size();
				// Printing only on a change turns the output into a list of the moments when gold
				// or the wave changed.
				if (!now.equals(counters)) {
					System.out.printf("  %5.1f s  %s%n", time / 1000.0, now);
					counters = now;
				}
			}
		}
	}

	private static void printTexts(View view) {
		System.out.println("  " + texts(view));
	}

	/**
	 * Walks the view tree depth first, putting each TextView's text in brackets and joining the
	 * pieces with single spaces while skipping empty branches. A Button is a TextView, so it
	 * counts as one text and its children are not visited. A layout holding a TextView "A" and a
	 * Button "B" gives "[A] [B]".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return "[" + ((TextView) view).getText() + "]";
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String child = texts(((ViewGroup) view).getChildAt(i));
				if (!child.isEmpty()) {
					texts.append(texts.length() > 0 ? " " : "").append(child);
				}
			}
		}
		return texts.toString();
	}
}
