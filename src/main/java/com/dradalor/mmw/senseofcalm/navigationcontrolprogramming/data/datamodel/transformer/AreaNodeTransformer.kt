package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.transformer

import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaNodeAdapter
import com.dradalor.mmw.transformer.Transformer

/**
 * AreaNodeTransformer is responsible for translating an area generated class to a
 * AreaNodeAdapter as returned by the datastore.
 */
class AreaNodeTransformer : Transformer<Area, AreaNodeAdapter> {
    /**
     * Creates a new adapter on every call; nothing is cached or shared.
     */
    override fun transform(source: Area): AreaNodeAdapter = AreaNodeAdapter(source)
}
