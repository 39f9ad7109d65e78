/*
 * Lua function goStore that opens the app market's details page for this app. It builds a market
 * details URI from the Corona activity's package name and starts a view intent. It returns no
 * values to Lua.
 */
package com.meldavia.channel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/** 打开应用市场本应用页面. */
public class GoStore implements NamedJavaFunction {

    @Override
    public String getName() {
        return "goStore";
    }

    @Override
    public int invoke(LuaState L) {
        Activity activity = CoronaEnvironment.getCoronaActivity();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        return 0;
    }
}
