// Stand-in for the Corona SDK host's CoronaEnvironment.
package com.ansca.corona;

import java.util.LinkedHashSet;
import java.util.Set;

public class CoronaEnvironment {
	static final Set<CoronaRuntimeListener> listeners = new LinkedHashSet<>();
	static CoronaActivity activity;

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		listeners.add(listener);
	}

	public static CoronaActivity getCoronaActivity() {
		// Never cleared here; Corona gives null after destroy.
		return activity;
	}
}
