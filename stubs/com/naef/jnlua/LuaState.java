// Stand-in for JNLua's LuaState: a plain stack of Java values, not a Lua VM.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Values: null (nil), Boolean, Number, String, Map (table), JavaFunction (function). */
public class LuaState {
	public static final int REGISTRYINDEX = -10000;

	private final List<Object> stack = new ArrayList<>();
	private final Map<String, Object> globals = new HashMap<>();
	private final Map<Integer, Object> registry = new HashMap<>();
	private int base = 0;

	private int abs(int index) {
		return index > 0 ? base + index - 1 : stack.size() + index;
	}

	private Object get(int index) {
		int i = abs(index);
		return i >= base && i < stack.size() ? stack.get(i) : null;
	}

	private void push(Object v) {
		stack.add(v);
	}

	public int getTop() {
		return stack.size() - base;
	}

	public void pop(int n) {
		for (int i = 0; i < n; i++) stack.remove(stack.size() - 1);
	}

	public LuaType type(int index) {
		Object v = get(index);
		return v == null ? LuaType.NIL : v instanceof Boolean ? LuaType.BOOLEAN : v instanceof Number ? LuaType.NUMBER
				: v instanceof String ? LuaType.STRING : v instanceof Map ? LuaType.TABLE : LuaType.FUNCTION;
	}

	public void checkType(int index, LuaType type) {
		if (type(index) != type)
			throw new LuaRuntimeException("bad argument #" + index + " (" + type + " expected, got " + type(index) + ")");
	}

	public String toString(int index) {
		Object v = get(index);
		if (v instanceof Number) {
			double d = ((Number) v).doubleValue();
			return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
		}
		return v instanceof String ? (String) v : null;
	}

	public int toInteger(int index) {
		Object v = get(index);
		if (v instanceof Number) return ((Number) v).intValue();
		try {
			return v instanceof String ? (int) Double.parseDouble((String) v) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean toBoolean(int index) {
		Object v = get(index);
		return v != null && !Boolean.FALSE.equals(v);
	}

	public void pushValue(int index) {
		push(get(index));
	}

	public void pushString(String s) {
		push(s);
	}

	public void pushInteger(int n) {
		push(n);
	}

	public void pushBoolean(boolean b) {
		push(b);
	}

	public void pushNil() {
		push(null);
	}

	public void pushJavaFunction(JavaFunction f) {
		push(f);
	}

	/** Pops the top value into the registry (index must be REGISTRYINDEX) and returns its reference. */
	public int ref(int index) {
		int ref = registry.size() + 1;
		registry.put(ref, stack.remove(stack.size() - 1));
		return ref;
	}

	public void rawGet(int index, int key) {
		push(index == REGISTRYINDEX ? registry.get(key) : ((Map<?, ?>) get(index)).get(key));
	}

	public void getGlobal(String name) {
		push(globals.get(name));
	}

	public void getField(int index, String key) {
		push(((Map<?, ?>) get(index)).get(key));
	}

	/** Pops a key and pushes the next key and value of the table at index (the key nil: the first); false at the end. */
	public boolean next(int index) {
		Map<?, ?> table = (Map<?, ?>) get(index);
		List<Object> keys = new ArrayList<>(table.keySet());
		int i = keys.indexOf(stack.remove(stack.size() - 1)) + 1;
		if (i >= keys.size()) return false;
		push(keys.get(i));
		push(table.get(keys.get(i)));
		return true;
	}

	/** Makes the global table name of the functions and leaves it on the stack. */
	public void register(String name, NamedJavaFunction[] functions) {
		Map<String, Object> table = new HashMap<>();
		for (NamedJavaFunction f : functions) table.put(f.getName(), f);
		globals.put(name, table);
		push(table);
	}

	/** Calls the function below the nargs arguments on top; leaves nresults results (-1: all) in their place. */
	public void call(int nargs, int nresults) {
		int fn = stack.size() - nargs - 1;
		if (!(stack.get(fn) instanceof JavaFunction)) throw new LuaRuntimeException("attempt to call a non-function value");
		int oldBase = base;
		List<Object> results;
		base = fn + 1;
		try {
			int n = ((JavaFunction) stack.get(fn)).invoke(this);
			results = new ArrayList<>(stack.subList(stack.size() - n, stack.size()));
		} finally {
			stack.subList(fn, stack.size()).clear();
			base = oldBase;
		}
		for (int i = 0; i < (nresults < 0 ? results.size() : nresults); i++) push(i < results.size() ? results.get(i) : null);
	}
}
