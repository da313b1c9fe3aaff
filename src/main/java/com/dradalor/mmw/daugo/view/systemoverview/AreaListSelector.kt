package com.dradalor.mmw.daugo.view.systemoverview

import com.dradalor.unifiedbackend.daugo.lag.DaugoAreaLAG
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

/** Selects the depth/area pairs from the list attribute data. */
private object AreaListSelector : (
	ListAttributeData<Pair<Int, DaugoAreaLAG>, Unit>,
) -> List<Pair<Int, DaugoAreaLAG>> {
	/**
	 * Returns the list as held, without reading the Unit type parameter.
	 */
	override fun invoke(
		it: ListAttributeData<Pair<Int, DaugoAreaLAG>, Unit>,
	) = it.list
}
