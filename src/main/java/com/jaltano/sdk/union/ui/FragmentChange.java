/*
 * Lets a child screen ask its parent to replace it, passing a screen code and optional data.
 */
package com.jaltano.sdk.union.ui;

import android.os.Bundle;

public interface FragmentChange {
	void onFragmentChange(int code, Bundle bundle);
}
