package com.dradalor.mmw.daugo.view.systemoverview

/** LazyColumn key for area rows. */
private object AreaRowKey : (DaugoAreaSelectionViewAreaRow) -> Any {
	/**
	 * Keys must be unique across rows, since LazyColumn throws on duplicate keys.
	 */
	override fun invoke(row: DaugoAreaSelectionViewAreaRow) = row.key
}
