/*
 * Settings screen that applies any saved language to the base context's resources, inflates the
 * layout, binds three checkboxes to stored true/false settings, and adds a button that opens the
 * language chooser. Each checkbox listener writes String.valueOf of its new state through the
 * shared FilesManagerImpl. Stored values are read back after the listeners are attached. The
 * manager created in onCreate is released in onDestroy, while initialize opens and releases its
 * own short-lived one.
 */
package com.belteza.defensecraftdemo3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.UIHelper;

import java.util.Locale;

public class SettingsActivity extends Activity {	
	
	public static final String FPS_PROPERTY = "fps";
	public static final String SOUNDS_PROPERTY = "sounds";
	public static final String VIBRATE_PROPERTY = "vibrate";
	public static final String HOWTO_PROPERTY = "howto";
	public static final String ADS_PROPERTY = "ads";	
	
	/**
	 * Created in onCreate, used by the checkbox listeners and the initial reads, and released in
	 * onDestroy.
	 */
	private FilesManagerImpl fileManager;

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first: it sets the locale before inflating so strings resolve in the chosen
		// language, and findViewById below needs the inflated layout.
		initialize(savedInstanceState, R.layout.settings);
		
		fileManager = new FilesManagerImpl(getBaseContext());
		
		Typeface font = Typeface.createFromAsset(getAssets(), EngineStatics.FONT);

		CheckBox soundsCheckBox = (CheckBox) findViewById(R.id.checkBoxSounds);
		soundsCheckBox.setTypeface(font);
		
		soundsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					/**
					 * (non-Javadoc)
					 * 
					 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
					 */
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean value) {
						fileManager.saveSetting(EngineStatics.PREFERENCE_SOUNDS, String.valueOf(value));
					}
				});
		
		CheckBox vibrateCheckBox = (CheckBox) findViewById(R.id.checkBoxVibrate);
		vibrateCheckBox.setTypeface(font);
		
		vibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					/**
					 * (non-Javadoc)
					 * 
					 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
					 */
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean value) {
						fileManager.saveSetting(EngineStatics.PREFERENCE_VIBRATE, String.valueOf(value));
					}
				});
		
		CheckBox howtoCheckBox = (CheckBox) findViewById(R.id.checkBoxHowTo);
		howtoCheckBox.setTypeface(font);
		
		howtoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					/**
					 * (non-Javadoc)
					 * 
					 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
					 */
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean value) {
						fileManager.saveSetting(EngineStatics.PREFERENCE_HOWTO, String.valueOf(value));
					}
				});		

		// load user settings
		soundsCheckBox.setChecked(Boolean.valueOf(fileManager.readSetting(EngineStatics.PREFERENCE_SOUNDS, EngineStatics.DEFAULT_SOUNDS)));
		// The listeners are already attached, so setChecked fires them when the stored value
		// differs from the current state, writing that value back. Boolean.valueOf yields true
		// only for "true" (any case); any other stored string unchecks the box.
		vibrateCheckBox.setChecked(Boolean.valueOf(fileManager.readSetting(EngineStatics.PREFERENCE_VIBRATE, EngineStatics.DEFAULT_VIBRATE)));
		howtoCheckBox.setChecked(Boolean.valueOf(fileManager.readSetting(EngineStatics.PREFERENCE_HOWTO, EngineStatics.DEFAULT_HOWTO)));	
		
		Button languageButton = (Button) findViewById(R.id.language);
		UIHelper.applyFontFormatting(languageButton, font);
		
		languageButton.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// This screen reads the language only in initialize, so a new choice shows here
				// the next time the activity is created.
				Intent intent = new Intent(SettingsActivity.this, LanguageChooserActivity.class);
				SettingsActivity.this.startActivity(intent);							
			}
		});
		
	}	
	
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// The listeners use this manager, so it is released only when the activity is destroyed.
		fileManager.release();
		super.onDestroy();		
	}


	/**
	 * Stands in for the start of onCreate: reads the language, updates the resource configuration,
	 * then calls super.onCreate and sets the layout, in that order.
	 */
	private void initialize(Bundle savedInstanceState, int layoutId) {
		
		FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
		// The empty default means no language was saved, and the device locale is then kept.
		String langCode = fileManager.readSetting(EngineStatics.PREFERENCE_LANGUAGE, "");		
		fileManager.release();
		
		if (!"".equals(langCode)) {
			// A stored code such as "fr" makes this context resolve French resources.
			Locale locale = new Locale(langCode);
			Configuration config = new Configuration();
			config.locale = locale;

			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}	

		super.onCreate(savedInstanceState);

		setContentView(layoutId);		
	} 

}
