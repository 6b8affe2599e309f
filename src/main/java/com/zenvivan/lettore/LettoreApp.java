/*
 * Calls AppStateManager.init with the application once per process, before any activity is
 * created.
 */
package com.zenvivan.lettore;

import android.app.Application;

import com.zenvivan.lettore.SystemSupport.AppStateManager;

public class LettoreApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AppStateManager.init(this);
    }
}
