/*
 * Stand-in for the Corona host's Lua helpers (the Corona engine is not rebuilt): listener checks
 * and registry references.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaLua {
	/** A listener is a function, or a table with a function under the event name. */
	public static boolean isListener(LuaState L, int index, String eventName) {
		if (L.isFunction(index)) {
			return true;
		}
		if (!L.isTable(index)) {
			return false;
		}
		L.getField(index, eventName);
		boolean isListener = L.isFunction(-1);
		L.pop(1);
		return isListener;
	}

	public static int newRef(LuaState L, int index) {
		L.pushValue(index);
		return L.ref(LuaState.REGISTRYINDEX);
	}

	public static void deleteRef(LuaState L, int ref) {
		L.unref(LuaState.REGISTRYINDEX, ref);
	}
}
