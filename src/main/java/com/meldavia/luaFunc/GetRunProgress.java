/*
 * Lua function getRunProgress that lists the running app processes that ActivityManager reports
 * and joins their names with commas. processNames is shared with GetLastProgress, which takes the
 * last name.
 */
package com.meldavia.luaFunc;

import android.app.ActivityManager;
import android.content.Context;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.ArrayList;
import java.util.List;

/** getRunProgress() -> the names of the running app processes, comma-separated. */
public class GetRunProgress implements NamedJavaFunction {

    @Override
    public String getName() {
        return "getRunProgress";
    }

    @Override
    public int invoke(LuaState L) {
        L.pushString(String.join(",", processNames()));
        return 1;
    }

    static List<String> processNames() {
        ActivityManager am = (ActivityManager) CoronaEnvironment.getCoronaActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<String> names = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the list then stays empty, so Lua gets an empty
        // string.
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                names.add(info.processName);
            }
        }
        return names;
    }
}
