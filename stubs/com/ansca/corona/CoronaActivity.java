// Stand-in for the Corona SDK host's CoronaActivity: starts a runtime and drives the runtime listeners.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import com.naef.jnlua.LuaState;

public class CoronaActivity extends Activity {
	private CoronaRuntime runtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		runtime = new CoronaRuntime(new LuaState());
		CoronaEnvironment.activity = this;
		// No main.lua runs between these two hooks here; Corona runs it after onLoaded, before
		// onStarted.
		for (CoronaRuntimeListener l : CoronaEnvironment.listeners) l.onLoaded(runtime);
		for (CoronaRuntimeListener l : CoronaEnvironment.listeners) l.onStarted(runtime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (CoronaRuntimeListener l : CoronaEnvironment.listeners) l.onResumed(runtime);
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (CoronaRuntimeListener l : CoronaEnvironment.listeners) l.onSuspended(runtime);
	}

	@Override
	protected void onDestroy() {
		for (CoronaRuntimeListener l : CoronaEnvironment.listeners) l.onExiting(runtime);
		super.onDestroy();
	}
}
