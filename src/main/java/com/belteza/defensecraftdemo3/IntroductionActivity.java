/*
 * Builds the level selection screen: a difficulty spinner whose position is saved as a setting,
 * one button per level up to the last_available_map resource, and a few trailing links. Choosing a
 * level saves the new-game flag and the level number, then either starts the tips screen for a
 * result or goes straight to TowerGameActivity. onActivityResult starts the game once the tips
 * screen returns RESULT_OK. The buttons map keeps each created button by its level, so onResume
 * can re-enable buttons from the saved progress when the user comes back.
 */
package com.belteza.defensecraftdemo3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.android.engine.TowerGameActivity;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.FontSpinnerAdapter;
import com.solsadex.game.GS;
import com.solsadex.game.GameController;
import com.solsadex.game.GameController.LevelVO;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IntroductionActivity extends Activity {
	
	/**
	 * Request code that onActivityResult matches to recognise the return from HowToActivity.
	 */
	private static final int SHOW_HOWTO_DIALOG_REQUEST = 0;
	/**
	 * Holds only the buttons actually created, so levels past last_available_map are never touched
	 * in onResume.
	 */
	private final Map<LevelVO, Button> buttons = new HashMap<GameController.LevelVO, Button>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {    	
        initialize(savedInstanceState, R.layout.introduction);
        
        // Kept open for all reads in onCreate and released at its end; the listeners open their
        // own instances because they run later.
        final FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());

        Typeface font = Typeface.createFromAsset(getAssets(), EngineStatics.FONT);
        applyFont(R.id.introduction, font);
                
        Spinner difficulty = (Spinner) findViewById(R.id.difficulty);
        difficulty.setBackgroundResource(R.drawable.button);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.difficulty_labels, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        
        difficulty.setAdapter(new FontSpinnerAdapter(font, adapter));
        difficulty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
				// Saves the zero-based position in difficulty_labels as a string, the same form
				// that is parsed back below.
				fileManager.saveSetting(EngineStatics.PREFERENCE_DIFFICULTY, String.valueOf(pos));
				fileManager.release();				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
        
        // The stored value must parse as an int, or Integer.valueOf throws NumberFormatException.
        // Setting the selection from code may also fire onItemSelected, which writes the same
        // index back.
        int difficultyIndex = Integer.valueOf(fileManager.readSetting(EngineStatics.PREFERENCE_DIFFICULTY, EngineStatics.DEFAULT_DIFFICULTY));
        difficulty.setSelection(difficultyIndex);
        
        final List<LevelVO> levels = GameController.getLevels(fileManager);        
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.buttons_placeholder);
        
        final String mapNamePrefix = getString(R.string.introduction_map);        
        
        for (final LevelVO level : levels) {
        	// Levels above last_available_map get no button; with the resource set to 5, only
        	// levels 1 to 5 are shown. The resource is parsed on every iteration and must hold a
        	// plain integer.
        	if (level.getLevelNumber() <= Integer.parseInt(getString(R.string.last_available_map))) {
	        	Button button = new Button(this);
			    button.setText(mapNamePrefix + " " + level.getLevelNumber());
			    button.setTypeface(font);
			    button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			    button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {	
						FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
						Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(GS.CLICK_VIBRATE);
						// Both values are written before the next activity starts, so the game
						// screen, reached directly or after the tips, finds the chosen level and
						// the new-game flag set.
						fileManager.saveSetting(GS.NEW_GAME_PROPERTY, "true");
						fileManager.saveSetting(GS.LEVEL_PROPERTY, String.valueOf(level.getLevelNumber()));
						String howtoEnabled = fileManager.readSetting(EngineStatics.PREFERENCE_HOWTO, EngineStatics.DEFAULT_HOWTO);
						// Boolean.valueOf is true only for "true" in any letter case, so any other
						// stored text skips the tips.
						if (Boolean.valueOf(howtoEnabled)) {							
							startActivityForResult(new Intent(IntroductionActivity.this, HowToActivity.class), SHOW_HOWTO_DIALOG_REQUEST);
						} else {
							startActivity(new Intent(IntroductionActivity.this, TowerGameActivity.class));
						}
						fileManager.release();
					}
				});
			    // The initial state comes from the level's own accessibility; onResume, which runs
			    // after onCreate, overrides it with the passed-level rule.
			    button.setClickable(level.isAccessible());
			    button.setEnabled(level.isAccessible());
			    button.setBackgroundResource(R.drawable.button);
			    buttons.put(level, button);
			    linearLayout.addView(button);
        	}
        }
        
        TextView gameAdsInfo = new TextView(this);
        gameAdsInfo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gameAdsInfo.setTypeface(font);
        gameAdsInfo.setText(R.string.introduction_game_ads);
        gameAdsInfo.setPadding(10, 10, 10, 10);
        
        TextView castleDefenseLink = new TextView(this);
        castleDefenseLink.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        castleDefenseLink.setTypeface(font);
        // Html.fromHtml turns the string's markup into spans, and LinkMovementMethod makes the
        // links in those spans react to taps.
        castleDefenseLink.setText(Html.fromHtml(getString(R.string.introduction_castledefense_link)));
        castleDefenseLink.setMovementMethod(LinkMovementMethod.getInstance());
        castleDefenseLink.setPadding(10, 10, 10, 10);
        castleDefenseLink.setTextSize(25);
        
        ImageButton gotoFacebookLink = new ImageButton(this);
        gotoFacebookLink.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gotoFacebookLink.setPadding(10, 10, 10, 10);

        gotoFacebookLink.setBackgroundResource(R.drawable.go_to_facebook);
        gotoFacebookLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.facebook_url)));
				
				startActivity(i);
			}
		});


        linearLayout.addView(gameAdsInfo);
        linearLayout.addView(castleDefenseLink);
        linearLayout.addView(gotoFacebookLink);

        fileManager.release();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the tips screen starts the game; a cancelled tips screen
		// leaves the user here.
		if (requestCode == SHOW_HOWTO_DIALOG_REQUEST && resultCode == RESULT_OK) {
			startActivity(new Intent(IntroductionActivity.this, TowerGameActivity.class));
		}
	}
	
	@Override
	protected void onResume() {
		FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
		final int passedLevel = GameController.getPassedLevel(fileManager);		
		for (final LevelVO level : buttons.keySet()) {
			Button button = buttons.get(level);
			// A level is playable when its number is at most one above the last passed level. With
			// passedLevel 2, levels 1 to 3 are enabled and level 4 onward is disabled; with 0,
			// only level 1 is enabled.
			button.setClickable(level.getLevelNumber() <= passedLevel + 1);
			button.setEnabled(level.getLevelNumber() <= passedLevel + 1);
		    button.setBackgroundResource(R.drawable.button);
		}
		fileManager.release();
		super.onResume();
	}
	
	private void applyFont(int id, Typeface font) {
		TextView textView = (TextView) findViewById(id);
		textView.setTypeface(font);
	}
	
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
}
