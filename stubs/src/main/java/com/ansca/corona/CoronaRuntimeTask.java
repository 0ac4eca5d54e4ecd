/*
 * Stand-in for the Corona host's runtime task (the Corona engine is not rebuilt): work that a
 * CoronaRuntimeTaskDispatcher runs with the runtime.
 */
package com.ansca.corona;

public interface CoronaRuntimeTask {
	void executeUsing(CoronaRuntime runtime);
}
