/*
 * Displays the gameplay tips screen in the saved language, with a checkbox that stores whether the
 * tips should appear again and an OK button that closes the screen with RESULT_OK.
 * IntroductionActivity starts this screen for a result and launches the game only on RESULT_OK.
 * Leaving by the back key keeps the default RESULT_CANCELED, so the user returns to level
 * selection without the game starting.
 */
package com.belteza.defensecraftdemo3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.android.engine.io.FilesManagerImpl;

import java.util.Locale;

public class HowToActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, and initialize calls
		// setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);      	
        
        initialize(savedInstanceState, R.layout.howto);
		
		Typeface font = Typeface.createFromAsset(getAssets(), EngineStatics.FONT);
		applyFont(R.id.howto_text1_1, font);
		applyFont(R.id.howto_text1_2, font);
		applyFont(R.id.howto_text2, font);
		applyFont(R.id.howto_text3, font);
		applyFont(R.id.howto_text4, font);
		applyFont(R.id.howto_text5, font);
		applyFont(R.id.howto_text6, font);
		applyFont(R.id.howto_text7, font);
		applyFont(R.id.howto_text8, font);
		applyFont(R.id.howto_text9, font);
		applyFont(R.id.howto_text10, font);
		applyFont(R.id.howto_text11, font);
		applyFont(R.id.howto_text12, font);
		applyFont(R.id.howto_text13, font);
		applyFont(R.id.howto_text14, font);
		applyFont(R.id.howto_text15, font);
		applyFont(R.id.howto_text16, font);
		
		CheckBox howtoCheckBox = (CheckBox) findViewById(R.id.CheckBoxHowTo);
		howtoCheckBox.setTypeface(font);
		
		howtoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean value) {
				FilesManagerImpl fileManager = new FilesManagerImpl(getBaseContext());
				// Stores the state as the string "true" or "false"; the level buttons in
				// IntroductionActivity read it back with Boolean.valueOf.
				fileManager.saveSetting(EngineStatics.PREFERENCE_HOWTO, String.valueOf(value));
				fileManager.release();				
			}
		});
		
		// The listener is attached first, so if the layout leaves the box unchecked, this call
		// writes "true" and turns the tips back on each time the screen opens until the user
		// unticks the box.
		howtoCheckBox.setChecked(true);
		
		Button howtoOkButton = (Button) findViewById(R.id.ButtonOkHowTo);
		howtoOkButton.setTypeface(font);
		howtoOkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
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
