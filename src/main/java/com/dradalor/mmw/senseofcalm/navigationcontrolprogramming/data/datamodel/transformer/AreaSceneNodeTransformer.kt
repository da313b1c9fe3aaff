/*
 * Maps a datastore AreaScene to an AreaSceneNodeAdapter by wrapping it directly, building a new
 * adapter on each call with no caching.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.transformer

import com.dradalor.mmw.datastore.dao.generated.AreaScene
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter
import com.dradalor.mmw.transformer.Transformer

class AreaSceneNodeTransformer : Transformer<AreaScene, AreaSceneNodeAdapter> {
    override fun transform(source: AreaScene): AreaSceneNodeAdapter = AreaSceneNodeAdapter(source)
}
