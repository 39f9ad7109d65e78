/*
 * Builds MainActivity under Robolectric and idles the looper, then prints the text of every Button
 * under the content view and the latest toast.
 */
package com.selvalin.sdk.unionsdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jpxxl.bingniaozf.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The demo app's start (README): launches MainActivity as Android does, with the stand-in server, and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class DemoStart extends TestSupport {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		System.out.println("== MainActivity ==");
		print(activity.findViewById(android.R.id.content));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Prints only Buttons. ViewGroups are walked child by child in order, and any other view
	 * prints nothing.
	 */
	private static void print(View view) {
		if (view instanceof Button) {
			System.out.println("[" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
