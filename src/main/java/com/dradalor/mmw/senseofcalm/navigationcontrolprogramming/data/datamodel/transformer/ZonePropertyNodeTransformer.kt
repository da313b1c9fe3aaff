/*
 * Each call builds a fresh adapter with no parent, so the zone's property data is loaded at that
 * moment and its children reflect that snapshot.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.transformer

import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.ZonePropertyAdapter
import com.dradalor.mmw.transformer.Transformer

/**
 * Transforms a Zone into a ZonePropertyAdapter.
 */
class ZonePropertyNodeTransformer : Transformer<Zone, ZonePropertyAdapter> {
    override fun transform(source: Zone): ZonePropertyAdapter = ZonePropertyAdapter(source)
}
