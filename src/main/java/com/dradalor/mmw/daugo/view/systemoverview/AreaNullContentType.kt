package com.dradalor.mmw.daugo.view.systemoverview

/** LazyColumn content type for area rows; always null. */
private object AreaNullContentType : (Any?) -> Nothing? {
	/**
	 * A null type puts every row into one shared reuse pool.
	 */
	override fun invoke(o: Any?) = null
}
