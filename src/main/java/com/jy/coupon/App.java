/*
 * Application start-up: fills the Config paths first, then initialises DBFlow for the database
 * models.
 */
package com.jy.coupon;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Config.init(this);
        FlowManager.init(this);
    }
}
