package com.dradalor.mmw.daugo.view.systemoverview

/** Nested LazyColumn content type for area rows; always null. */
private object NestedAreaNullContentType : (Any?) -> Nothing? {
	/**
	 * A null type puts every nested row into one shared reuse pool.
	 */
	override fun invoke(o: Any?) = null
}
