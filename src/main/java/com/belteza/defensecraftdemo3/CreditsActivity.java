/*
 * Shows the credits screen in the saved app language and sets the asset font on three introduction
 * text views. It also wires an image button that parses the facebook_url string resource as a URI
 * and hands it to whatever app handles ACTION_VIEW. The language is applied inside initialize
 * before the layout is inflated, so every string in the layout resolves in that locale.
 */
package com.belteza.defensecraftdemo3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.android.engine.io.FilesManagerImpl;

import java.util.Locale;

public class CreditsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, R.layout.credits);
		
		Typeface font = Typeface.createFromAsset(getAssets(), EngineStatics.FONT);
		applyFont(R.id.credits_introduction1, font);
		applyFont(R.id.credits_introduction2, font);
		applyFont(R.id.credits_introduction3, font);
		
		ImageButton button = (ImageButton) findViewById(R.id.gotoFacebookLink);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url)));
				startActivity(i);
			}
		});
	}

	/**
	 * Casts the found view to TextView; an id that is absent from the inflated layout makes
	 * findViewById return null, and the setTypeface call then throws.
	 */
	private void applyFont(int resourceId, Typeface font) {
		TextView textView = (TextView) findViewById(resourceId);
		textView.setTypeface(font);
	}
	
	/**
	 * Reads the language setting with an empty default; only a non-empty code replaces the
	 * resource locale, and that happens before setContentView so the inflated views pick it up.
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
}
