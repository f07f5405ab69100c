/*
 * Checks what the game reports to the analytics tracker and to ACRA. After a won level it sends
 * end events, and an event tracked just before release still arrives. An error thrown on another
 * thread is tracked and passed down the handler chain, and ACRA is given the level number as
 * custom data. AsyncTasks run on the calling thread so tracking happens at once. The default
 * uncaught exception handler is saved before and restored after each test, since the games opened
 * here replace it. Hits are read back from the log lines the tracker writes under its tag.
 */
package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solsadex.android.util.AndroidAnalytics;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Pack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AnalyticsTest {
	private Thread.UncaughtExceptionHandler saved;

	@Before
	public void runAsyncTasksInline() {
		saved = Thread.getDefaultUncaughtExceptionHandler();
		// With Runnable::run as the executor, each AsyncTask's background work runs inside execute
		// on this thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	/** What the tracker stand-in logged at its next periodic dispatch. */
	private static List<String> dispatched() {
		// Moving the main looper's clock on by 60 s runs work scheduled on it within that span,
		// including a dispatch due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		List<String> hits = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GoogleAnalyticsTracker.TAG)) {
			// Each message is cut after its first ": ", so "x: event Game / Win / 3 / 0" becomes
			// "event Game / Win / 3 / 0".
			hits.add(item.msg.substring(item.msg.indexOf(": ") + 2));
		}
		return hits;
	}

	@Test
	public void winningTheLastLevelSendsEndEventsAndATapClosesTheScreen() {
		GameScreen screen = GameScreen.play(1);
		// The level is named "3" and played at difficulty 3, which is why the Difficulty event
		// below reads "3 / 3".
		screen.startSmallLevel("3", 3, List.of(new EntityVO(38, new V2d(12, 8)), new EntityVO(41, new V2d(4, 4))),
				List.of(new EntityVO(5, new V2d(4, 6))));
		screen.driver.frame();
		// The newly started level shows its own start dialog, which is closed so its wave can run.
		screen.pressDialogOk();
		// At most 60 steps of one second of game time are allowed for the level to finish.
		for (int i = 0; i < 60 && !screen.scenario().isFinished(); i++) {
			screen.driver.runFor(1000);
		}
		assertTrue(screen.scenario().isFinished());
		List<String> hits = dispatched();
		assertTrue(hits.contains("event Game / Win / 3 / 0"));
		assertTrue(hits.contains("event Game / Difficulty / 3 / 3"));
		// The Time event's last field varies, so only its prefix is matched; the message lists all
		// hits if it fails.
		assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.startsWith("event Game / Time / 3 / ")));
		screen.tap(screen.endSign(Pack.VICTORY).getSpriteModel().getPosition());
		assertTrue(screen.activity.isFinishing());
	}

	@Test
	public void anEventTrackedJustBeforeReleaseStillReachesTheTracker() {
		AndroidAnalytics analytics = new AndroidAnalytics(RuntimeEnvironment.getApplication());
		analytics.trackGameEnd(false, 2);
		analytics.release();
		// Idling runs what trackGameEnd and release posted to the main thread before the tracker
		// is told to dispatch.
		shadowOf(Looper.getMainLooper()).idle();
		GoogleAnalyticsTracker.getInstance().dispatch();
		assertTrue(dispatched().contains("event Game / Defeated / 2 / 0"));
	}

	@Test
	public void uncaughtErrorIsTrackedAndHandedOn() throws Exception {
		// As on a phone: the game's handler hands on to ACRA's, and ACRA's to the system's.
		List<Throwable> previous = new CopyOnWriteArrayList<>();
		ErrorReporter acra = ACRA.getErrorReporter();
		// ACRA's next handler is replaced, so an error it passes on lands in the list instead of
		// reaching the JVM's default.
		ReflectionHelpers.setField(acra, "mDfltExceptionHandler", (Thread.UncaughtExceptionHandler) (t, e) -> previous.add(e));
		Thread.setDefaultUncaughtExceptionHandler(acra);
		// The second game installs its handler over whatever the first one left. The later check
		// that the list holds the error exactly once shows that it was passed on once.
		GameScreen.open(true, 1).controller.pause().stop().destroy(); // a game played, back to the menu
		GameScreen.open(true, 1);
		RuntimeException boom = new RuntimeException("boom");
		Thread thread = new Thread(() -> {
			throw boom;
		}, "worker");
		thread.start();
		thread.join();
		// This waits up to 100 times 100 ms, about 10 s, because ACRA hands the error on only
		// after its send attempt.
		for (int i = 0; i < 100 && previous.isEmpty(); i++) {
			Thread.sleep(100); // ACRA tries to send its report, then hands the error on
		}
		assertEquals(List.of(boom), previous);
		List<String> errors = new ArrayList<>();
		for (String hit : dispatched()) {
			if (hit.startsWith("event Error")) {
				errors.add(hit);
			}
		}
		// An error hit reads "event Error / thread name / exception toString / 1"; here the thread
		// is the one named "worker".
		assertEquals(List.of("event Error / worker / java.lang.RuntimeException: boom / 1"), errors);
	}

	@Test
	public void applicationStartsAcraAndALevelNamesItself() {
		assertNotNull(ACRA.getErrorReporter());
		GameScreen.open(true, 2);
		// Opening level 2 stores its number as the "game_level" custom data.
		assertEquals("2", ErrorReporter.getInstance().getCustomData("game_level"));
	}
}
