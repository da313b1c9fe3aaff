package com.dradalor.mmw.daugo.view.systemoverview

/** No-op callback used by the nested area tree. */
private object NestedAreaTreeNoOp : () -> Unit {
	/**
	 * Has no side effect, for callers that require a callback.
	 */
	override fun invoke() = Unit
}
