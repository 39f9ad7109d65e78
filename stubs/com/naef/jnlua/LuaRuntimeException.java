// Stand-in for JNLua's LuaRuntimeException (a Lua error).
package com.naef.jnlua;

public class LuaRuntimeException extends RuntimeException {
	public LuaRuntimeException(String msg) {
		super(msg);
	}
}
