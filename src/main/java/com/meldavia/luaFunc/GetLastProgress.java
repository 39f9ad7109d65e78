package com.meldavia.luaFunc;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.List;

/** getLastProgress() -> the last running app process name (nil when there is none). */
public class GetLastProgress implements NamedJavaFunction {

    @Override
    public String getName() {
        return "getLastProgress";
    }

    @Override
    public int invoke(LuaState L) {
        List<String> names = GetRunProgress.processNames();
        L.pushString(names.isEmpty() ? null : names.get(names.size() - 1));
        return 1;
    }
}
