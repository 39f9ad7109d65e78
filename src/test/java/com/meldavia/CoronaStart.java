package com.meldavia;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Corona start (README): launches the Corona stand-in's activity with the manifest's application and prints what liblua holds. */
@RunWith(RobolectricTestRunner.class)
public class CoronaStart {

	@Test
	public void start() {
		Robolectric.buildActivity(CoronaActivity.class).setup();
		LuaState L = CoronaRuntimeListenerImpl.getLuaState();
		List<String> names = new ArrayList<>();
		L.getGlobal("liblua");
		L.pushNil();
		while (L.next(-2)) {
			names.add(L.toString(-2));
			L.pop(1);
		}
		L.pop(1);
		Collections.sort(names);
		System.out.println("== liblua (" + names.size() + ") ==");
		System.out.println(String.join("\n", names));
	}
}
