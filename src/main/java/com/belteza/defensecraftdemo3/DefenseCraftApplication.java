/*
 * Initializes ACRA crash reporting for the process before the rest of application startup runs, so
 * later startup failures can be reported.
 */
package com.belteza.defensecraftdemo3;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class DefenseCraftApplication extends Application {
	
	@Override
    public void onCreate() {
		ACRA.init(this);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
