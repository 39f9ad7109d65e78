/*
 * Common base for SDK fragments: it keeps the host activity from onAttach for resource lookups and
 * holds the FragmentChange that a parent sets so the fragment can ask to be swapped.
 */
package com.jaltano.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;

public class BaseFragment extends Fragment {

	protected Activity activity;
	protected FragmentChange fragmentChange;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void setFragmentChange(FragmentChange fragmentChange) {
		this.fragmentChange = fragmentChange;
	}
}
