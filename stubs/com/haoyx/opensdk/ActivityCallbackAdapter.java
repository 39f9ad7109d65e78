// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Passes the game activity's resume/pause/stop/destroy (YXSDK's context) to the no-arg hooks. */
public class ActivityCallbackAdapter implements Application.ActivityLifecycleCallbacks {

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	private static boolean isGame(Activity activity) {
		return activity == YXSDK.getInstance().getContext();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (isGame(activity)) onResume();
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (isGame(activity)) onPause();
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (isGame(activity)) onStop();
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (isGame(activity)) onDestroy();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
