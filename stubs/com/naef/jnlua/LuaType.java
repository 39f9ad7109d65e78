// Stand-in for JNLua's LuaType.
package com.naef.jnlua;

public enum LuaType {
	NIL, BOOLEAN, NUMBER, STRING, TABLE, FUNCTION
}
