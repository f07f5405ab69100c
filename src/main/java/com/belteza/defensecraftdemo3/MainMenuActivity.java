/*
 * Runs the main menu: new game goes to level selection in IntroductionActivity, and load writes
 * the new-game setting as "false" and opens TowerGameActivity directly. The credits and settings
 * buttons open their own screens, and every button vibrates first. On tall portrait screens the
 * menu also shows a promotion dialog and keeps a reference to it so onDestroy can dismiss it.
 */
package com.belteza.defensecraftdemo3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.GS;

import java.util.Locale;

public class MainMenuActivity extends Activity {
	/**
	 * Set only when showSplash actually shows the dialog; it stays null otherwise, hence the null
	 * check in onDestroy.
	 */
	private Dialog promoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		initialize(savedInstanceState, R.layout.main);

		Typeface font = Typeface.createFromAsset(getAssets(), EngineStatics.FONT);
		
		Button buttonNew = (Button) findViewById(R.id.button_new);
		buttonNew.setTypeface(font);
		Button buttonLoad = (Button) findViewById(R.id.button_load);
		buttonLoad.setTypeface(font);
		Button buttonCredits = (Button) findViewById(R.id.button_credits);
		buttonCredits.setTypeface(font);
		Button buttonSettings = (Button) findViewById(R.id.button_settings);
		buttonSettings.setTypeface(font);
		
		createNewGameButtonListener(buttonNew, true);
		createNewGameButtonListener(buttonLoad, false);
		createInfoButtonListener(buttonCredits, CreditsActivity.class);
		createInfoButtonListener(buttonSettings, SettingsActivity.class);
		
		showSplash(font);
	}

	@Override
	protected void onDestroy() {
		if (promoDialog != null) {
			// Dismissing here keeps a dialog that is still on screen from outliving its activity's
			// window.
			promoDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Shared by the credits and settings buttons; the target class is fixed when the listener is
	 * created.
	 */
	private void createInfoButtonListener(Button button, final Class infoActivityClass) {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(GS.CLICK_VIBRATE);
				startActivity(new Intent(MainMenuActivity.this, infoActivityClass));
			}
		});		
	}
	
	private void createNewGameButtonListener(Button button, final boolean newGameFlag) {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(GS.CLICK_VIBRATE);
				// A new game writes no setting here; IntroductionActivity sets the new-game flag
				// and the level once a level is chosen.
				if (newGameFlag) {					
					startActivity(new Intent(MainMenuActivity.this, IntroductionActivity.class));
				} else {
					FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
					// Written before TowerGameActivity starts, the opposite of the "true" that
					// IntroductionActivity stores for a chosen level.
					fileManager.saveSetting(GS.NEW_GAME_PROPERTY, "false");
					fileManager.release();
					startActivity(new Intent(MainMenuActivity.this, TowerGameActivity.class));
				}
			}
		});		
	}
	
	/**
	 * A non-empty saved language replaces the resource locale before super.onCreate and
	 * setContentView, so the menu inflates with that language's strings.
	 */
	private void initialize(Bundle savedInstanceState, int layoutId) {
		FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
		String language = fileManager.readSetting(EngineStatics.PREFERENCE_LANGUAGE, "");
		fileManager.release();
		if (!"".equals(language)) {
			Locale locale = new Locale(language); 
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		
		super.onCreate(savedInstanceState);        
        setContentView(layoutId);
	}
	
	private void showSplash(Typeface font) {
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// Width and height are in pixels, and the dialog appears only on portrait or square
		// screens at least 800 high. For example, 480x800 shows it, while 800x480 and 480x640 do
		// not.
		if(width <= height && height >= 800){
			final Dialog dialog = new Dialog(this);      
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setContentView(R.layout.promo_screen);
		    
		    Button downloadButton = (Button) dialog.findViewById(R.id.ad_download_button);
			downloadButton.setTypeface(font);
			Button skipButton = (Button) dialog.findViewById(R.id.ad_skip_button);
			skipButton.setTypeface(font);
			
		    downloadButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ad_link)));
					startActivity(i);
				}
			});	
		    skipButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					dialog.dismiss();
				}
			});	
		    dialog.show();
		    promoDialog = dialog;
		    
		    // The sleep runs on its own thread, so the UI thread is not blocked; the thread
		    // touches no views and ends when the sleep returns or is interrupted.
		    Thread splashThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(EngineStatics.SPLASH_SCREEN_TIME);
					} catch (InterruptedException e) {
											
					}	
				}
			});
		    splashThread.start();
		}
	}
}
