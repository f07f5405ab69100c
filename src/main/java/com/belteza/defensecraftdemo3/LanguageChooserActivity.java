/*
 * Lists one button per entry of the supported_languages array. A tap applies that locale to the
 * resources at once and saves its code as the language setting that each activity's initialize
 * reads on creation. It then restarts the app from its launch activity. This chooser screen itself
 * is also shown in the previously saved language.
 */
package com.belteza.defensecraftdemo3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.util.UIHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageChooserActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, R.layout.language_chooser);
		Typeface font = Typeface.createFromAsset(getAssets(), EngineStatics.FONT);
		
		LinearLayout languageButtonsPlaceholder = (LinearLayout) findViewById(R.id.language_buttons_placeholder);
		Map<String, String> map = new HashMap<String, String>();		
		String[] languagesResources = getResources().getStringArray(R.array.supported_languages);
		for (int i = 0; i < languagesResources.length; i++) {
			// Each entry must hold a code and a label separated by ';', code first. For example,
			// an entry "de;Deutsch" puts "Deutsch" on the button and uses "de" for the locale. An
			// entry without ';' makes mapping[1] throw ArrayIndexOutOfBoundsException.
			final String[] mapping = languagesResources[i].split(";");
			map.put(mapping[1], mapping[0]);
			
			Button button = new Button(this);
			button.setText(mapping[1]);
			UIHelper.applyFontFormatting(button, font);			
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Locale locale = new Locale(mapping[0]); 
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
					
					Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
					// If the launch activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
					// closes the activities above it, so screens opened under the old locale are
					// dropped.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					FilesManagerImpl filesManager = new FilesManagerImpl(getBaseContext());
					filesManager.saveSetting(EngineStatics.PREFERENCE_LANGUAGE, mapping[0]);
					startActivity(i);
				}
			});	
			languageButtonsPlaceholder.addView(button);
		}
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
