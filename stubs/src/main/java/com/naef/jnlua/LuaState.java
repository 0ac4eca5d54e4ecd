/*
 * Stand-in for JNLua's LuaState (JNLua is not served by a registry): a small JNLua-style stack over
 * LuaJ, which does the Lua work. Arguments of a Java function sit at 1..n, negative indices count
 * from the top, and REGISTRYINDEX names the registry table. Only the members that the plugins and
 * the Corona host stand-in call are here.
 */
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	public static final int REGISTRYINDEX = -10000;

	/**
	 * Opens LuaJ's standard libraries at once, whereas a JNLua state starts with none until
	 * openLibs() is called.
	 */
	private final Globals globals = JsePlatform.standardGlobals();
	/**
	 * A table of its own rather than the interpreter's registry, so it holds only what ref puts
	 * into it; Lua's real registry also keeps the interpreter's own entries.
	 */
	private final LuaTable registry = new LuaTable();
	private final List<LuaValue> stack = new ArrayList<LuaValue>();
	/** Stack position of argument 1 of the Java function that is running. */
	private int base;

	private LuaValue get(int index) {
		if (index == REGISTRYINDEX) {
			return registry;
		}
		int i = index > 0 ? base + index - 1 : stack.size() + index;
		return i >= base && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	private void push(LuaValue value) {
		stack.add(value);
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	public int getTop() {
		return stack.size() - base;
	}

	public void pop(int count) {
		for (int i = 0; i < count; i++) {
			popValue();
		}
	}

	public void pushValue(int index) {
		push(get(index));
	}

	public void pushString(String s) {
		push(LuaValue.valueOf(s));
	}

	public void pushInteger(int n) {
		push(LuaValue.valueOf(n));
	}

	public void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public void pushJavaFunction(final JavaFunction function) {
		push(new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				int callerBase = base;
				base = stack.size();
				try {
					for (int i = 1; i <= args.narg(); i++) {
						push(args.arg(i));
					}
					int n = function.invoke(LuaState.this);
					return LuaValue.varargsOf(stack.subList(stack.size() - n, stack.size()).toArray(new LuaValue[n]));
				} finally {
					stack.subList(base, stack.size()).clear();
					base = callerBase;
				}
			}
		});
	}

	public void newTable(int arrayCount, int recordCount) {
		push(new LuaTable(arrayCount, recordCount));
	}

	public boolean isFunction(int index) {
		return get(index).isfunction();
	}

	public boolean isTable(int index) {
		return get(index).istable();
	}

	/** Gives the text of a string or number, else null. */
	public String toString(int index) {
		LuaValue value = get(index);
		return value.isstring() ? value.tojstring() : null;
	}

	/** Raises a Lua error ("bad argument") unless the value is a string or number. */
	public String checkString(int index) {
		return get(index).checkjstring();
	}

	public void getField(int index, String key) {
		push(get(index).get(key));
	}

	/** Pops the top value into t[key], t being the value at the index. */
	public void setField(int index, String key) {
		LuaValue table = get(index);
		table.set(key, popValue());
	}

	public void rawGet(int index, int key) {
		push(get(index).rawget(key));
	}

	/** Pops the top value into a free integer key of the table at the index and returns the key. */
	public int ref(int index) {
		LuaValue table = get(index);
		// A nil value still gets a fresh key here, whereas the luaL_ref behind JNLua returns the
		// nil reference for nil and stores nothing.
		int key = table.rawlen() + 1;
		table.rawset(key, popValue());
		return key;
	}

	public void unref(int index, int reference) {
		get(index).rawset(reference, LuaValue.NIL);
	}

	/** Pushes the chunk, compiled, as a function. */
	public void load(String chunk, String chunkName) {
		push(globals.load(chunk, chunkName));
	}

	/** Pops the function and its arguments, calls it and pushes its first nresults results. */
	public void call(int nargs, int nresults) {
		LuaValue[] args = new LuaValue[nargs];
		for (int i = nargs - 1; i >= 0; i--) {
			args[i] = popValue();
		}
		Varargs results = popValue().invoke(LuaValue.varargsOf(args));
		for (int i = 1; i <= nresults; i++) {
			push(results.arg(i));
		}
	}

	/**
	 * Puts the functions into the module table of that dotted name, kept in package.loaded and as
	 * a global, and pushes it.
	 */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaValue loaded = globals.get("package").get("loaded");
		LuaValue module = loaded.get(moduleName);
		if (!module.istable()) {
			module = new LuaTable();
			loaded.set(moduleName, module);
		}
		for (NamedJavaFunction function : functions) {
			pushJavaFunction(function);
			module.set(function.getName(), popValue());
		}
		LuaValue table = globals;
		String[] parts = moduleName.split("\\.");
		for (int i = 0; i < parts.length - 1; i++) {
			if (!table.get(parts[i]).istable()) {
				table.set(parts[i], new LuaTable());
			}
			table = table.get(parts[i]);
		}
		table.set(parts[parts.length - 1], module);
		push(module);
	}
}
