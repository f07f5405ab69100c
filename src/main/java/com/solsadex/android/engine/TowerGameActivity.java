/*
 * Runs the game screen. onCreate applies a saved language before the activity is created and reads
 * two limits from string resources. onResume builds a new Engine and GameController and starts a
 * level from saved settings, and onPause tears both down, so each visible period gets its own
 * engine. Key presses go to the engine first. onCreateDialog builds a level-objectives dialog from
 * the string resources whose names carry the current level's prefix, or falls back to a plain
 * start dialog, and both queue DIALOG_CLOSED on the engine when closed.
 */
package com.solsadex.android.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.GS;
import com.solsadex.game.GameController;
import com.solsadex.game.event.Event;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;

public class TowerGameActivity extends Activity {
	private Engine engine;
	private GameController gameController;
	/**
	 * Highest level the controller is started on; a higher saved level is clamped to it in
	 * onResume.
	 */
	private int lastAvailableMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved locale is applied before super.onCreate, so the getString calls below already
		// resolve in that language.
		initialize(savedInstanceState);
	
		// Static values are read from string resources.
		EngineStatics.MAX_LOADED_RESOURCES = Integer.valueOf(getString(R.string.max_loaded_resources));
		// Integer.valueOf throws NumberFormatException if the resource text is not a whole number.
		lastAvailableMap = Integer.valueOf(getString(R.string.last_available_map));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Keep the screen on while the game is running
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		                     WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Rebuilt on every resume because onPause releases both objects and sets them to null.
		engine = new Engine(this);
		gameController = new GameController(engine, lastAvailableMap);

		FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
		// With no saved settings, the defaults give a new game at level 1 with the default
		// difficulty.
		boolean newGame = Boolean.valueOf(fileManager.readSetting(GS.NEW_GAME_PROPERTY, "true"));
		int level = Integer.valueOf(fileManager.readSetting(GS.LEVEL_PROPERTY, "1"));
		int difficulty = Integer.valueOf(fileManager.readSetting(EngineStatics.PREFERENCE_DIFFICULTY, EngineStatics.DEFAULT_DIFFICULTY));
		// The manager is not used after this, so its context is dropped at once.
		fileManager.release();

		
		// Example: with lastAvailableMap 5 and a saved level of 7, a new game starts on map 5 and
		// the saved new-game flag is ignored.
		if(level > lastAvailableMap) {
			gameController.start(true, lastAvailableMap, difficulty);
		} else {
			gameController.start(newGame, level, difficulty);
		}
	}

	@Override
	protected void onPause() {
		// The engine is paused, the controller is released before the engine, and both are set to
		// null, so onKeyDown and the dialog listeners skip the engine until the next resume.
		engine.onPause();
		gameController.release();
		engine.release();
		gameController = null;
		engine = null;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The engine sees the key first; if it is null or does not consume the key, the default
		// Activity handling runs.
		return (engine != null && engine.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (engine != null) {
			final Dialog dialog = new Dialog(engine.getContext());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.level_objectives);
			String levelName = engine.getNotificationsManager().getDialogLevelName();

			boolean showDialog = false;
			TextView textView = null;
			boolean lastImageChunk = false;
			Typeface font = Typeface.createFromAsset(getAssets(), EngineStatics.FONT);
			LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.buttons_placeholder);
			linearLayout.setGravity(Gravity.LEFT);
			// Every R.string field is scanned by reflection. Chunks appear in the order getFields
			// returns them, which Java does not specify.
			Field[] stringFields = R.string.class.getFields();
			for (int i = 0; i < stringFields.length; i++) {
				// Only resources whose names start with prefix + level name + suffix belong to
				// this dialog.
				if (!stringFields[i].getName().startsWith(EngineStatics.LEVEL_NAME_PREFIX + levelName + EngineStatics.LEVEL_NAME_SUFFIX)) {
					continue;
				}
				showDialog = true;
				// string resource belonging to this level: either text or an image asset name
				try {
					String text = getString(stringFields[i].getInt(null));
					text = text.replaceFirst("MARKET_LINK", getString(R.string.market_link));
					// A value ending in .jpg or .png names an asset image; any other value is
					// shown as text.
					if (text.endsWith(".jpg") || text.endsWith(".png")) {
						try {
							InputStream file = new BufferedInputStream(getAssets().open(text));
							Bitmap bitmap = BitmapFactory.decodeStream(file);
							file.close();
							LinearLayout imageLinearLayout = new LinearLayout(dialog.getContext());
							ImageView imageView = new ImageView(dialog.getContext());
							imageView.setImageBitmap(bitmap);
							imageLinearLayout.setGravity(Gravity.LEFT);
							imageLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
							imageLinearLayout.setPadding(10, 10, 10, 10);
							imageLinearLayout.addView(imageView);
							linearLayout.addView(imageLinearLayout);
							// Marks that an image came last, so the next text chunk starts a new
							// TextView below it.
							lastImageChunk = true;
						} catch (IOException e) {
							// ignore
						}
					} else {
						// Consecutive text chunks are joined in one TextView. Example: text, text,
						// image, text gives one TextView, then the image, then a second TextView.
						if (textView == null || lastImageChunk) {
							textView = new TextView(dialog.getContext());
							textView.setAutoLinkMask(Linkify.WEB_URLS);
							textView.setTypeface(font);
							textView.setGravity(Gravity.LEFT);
							linearLayout.addView(textView);
							lastImageChunk = false;
							textView.setText(text);
						} else {
							textView.setText(textView.getText() + text);
						}
					}

				} catch (Exception e) {
				}
			}
			// When no resource matched, the dialog built above is discarded and the fallback is
			// returned.
			if (!showDialog) {
				return createEmptyStartDialog();
			}

			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					if (engine != null) {
						// Cancelling queues the same DIALOG_CLOSED as the OK button. It is skipped if
						// the engine was released while the dialog was open.
						engine.getExecutable().addTask(engine.getPlayable(), new Event(Event.DIALOG_CLOSED), 0L);
					}
					dialog.dismiss();
				}
			});

			Button okButton = (Button) dialog.findViewById(R.id.ButtonOk);
			okButton.setTypeface(font);
			okButton.setBackgroundResource(R.drawable.button);

			// OK has the same effect as cancelling: it queues DIALOG_CLOSED if an engine exists,
			// then dismisses.
			OnClickListener okClickListener = new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (engine != null) {
						engine.getExecutable().addTask(engine.getPlayable(), new Event(Event.DIALOG_CLOSED), 0L);
					}

					dialog.dismiss();
				}
			};

			okButton.setOnClickListener(okClickListener);
			dialog.show();
			return dialog;

		}

		// With no engine there is nothing to read the level name from, so the fallback dialog is
		// used.
		return createEmptyStartDialog();
	}

	/**
	 * Fallback dialog, used when there is no engine or no level text. Dismissing it queues
	 * DIALOG_CLOSED the same way.
	 */
	private Dialog createEmptyStartDialog() {
		Typeface font = Typeface.createFromAsset(getAssets(), EngineStatics.FONT);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.empty_start_dialog);

		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (engine != null) {
					engine.getExecutable().addTask(engine.getPlayable(), new Event(Event.DIALOG_CLOSED), 0L);
				}
				dialog.dismiss();
			}
		});

		Button ok = (Button) dialog.findViewById(R.id.emptystartdialog_button_ok);
		ok.setTypeface(font);
		ok.setBackgroundResource(R.drawable.button);

		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (engine != null) {
					engine.getExecutable().addTask(engine.getPlayable(), new Event(Event.DIALOG_CLOSED), 0L);
				}
				dialog.dismiss();
			}
		};

		ok.setOnClickListener(clickListener);

		dialog.show();
		return dialog;
	}

	/**
	 * An empty saved language, which is also the default, leaves the device configuration
	 * untouched.
	 */
	private void initialize(Bundle savedInstanceState) {
		FilesManagerImpl manager = new FilesManagerImpl(getBaseContext());
		String lang = manager.readSetting(EngineStatics.PREFERENCE_LANGUAGE, "");
		manager.release();
		if (!"".equals(lang)) {
			Locale locale = new Locale(lang);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		// This is the only place super.onCreate is called, so onCreate depends on this method
		// always reaching it.
		super.onCreate(savedInstanceState);
	}
}
