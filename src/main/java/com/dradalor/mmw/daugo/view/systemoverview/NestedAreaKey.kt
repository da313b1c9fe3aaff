/*
 * Keys a (depth, area) pair by area.href.href alone, so the depth has no effect on the key.
 */
package com.dradalor.mmw.daugo.view.systemoverview

import com.dradalor.unifiedbackend.daugo.lag.DaugoAreaLAG

private object NestedAreaKey : (Pair<Int, DaugoAreaLAG>) -> Any {
	override fun invoke(depthAndArea: Pair<Int, DaugoAreaLAG>): Any {
		return depthAndArea.second.href.href
	}
}
