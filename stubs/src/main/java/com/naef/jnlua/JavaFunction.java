/*
 * Stand-in for JNLua's JavaFunction (JNLua is not served by a registry): a Java function that Lua
 * calls, with its arguments at stack indices 1..n; it returns how many values on top are results.
 */
package com.naef.jnlua;

public interface JavaFunction {
	int invoke(LuaState luaState);
}
