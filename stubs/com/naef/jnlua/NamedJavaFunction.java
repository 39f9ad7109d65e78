// Stand-in for JNLua's NamedJavaFunction.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
	String getName();
}
