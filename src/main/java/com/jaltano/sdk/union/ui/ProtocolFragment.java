/*
 * Shows the user agreement for action 41; its back button finishes the whole hosting activity
 * rather than popping a fragment, since ActivityContainer holds only this screen.
 */
package com.jaltano.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * 用户协议 (41)
 */
public class ProtocolFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(activity, "bn_fragment_protocol"), container, false);
		view.findViewById(UIManager.getID(activity, "bn_protocol_btn_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		return view;
	}
}
