package com.meldavia;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;

/**
 * 应用入口: registers the runtime listener before the Corona activity starts, so that
 * onLoaded() registers the "liblua" functions.
 */
public class CoronaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CoronaEnvironment.addRuntimeListener(CoronaRuntimeListenerImpl.getInstance());
    }
}
