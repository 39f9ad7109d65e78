// Stand-in for the Corona SDK host's CoronaRuntimeListener.
package com.ansca.corona;

public interface CoronaRuntimeListener {
	void onLoaded(CoronaRuntime runtime);

	void onStarted(CoronaRuntime runtime);

	void onResumed(CoronaRuntime runtime);

	void onSuspended(CoronaRuntime runtime);

	void onExiting(CoronaRuntime runtime);
}
