// Stand-in for JNLua's JavaFunction (a Java function callable from Lua).
package com.naef.jnlua;

public interface JavaFunction {
	/** Arguments are at indices 1..getTop(); returns how many values it pushed as results. */
	int invoke(LuaState luaState);
}
