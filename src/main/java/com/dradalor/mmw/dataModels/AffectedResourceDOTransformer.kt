/*
 * Copies the href and child href of an AffectedResource record into a serializable
 * AffectedResourceDO.
 */
package com.dradalor.mmw.dataModels

import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.transformer.Transformer

class AffectedResourceDOTransformer : Transformer<AffectedResource, AffectedResourceDO> {

    override fun transform(source: AffectedResource): AffectedResourceDO =
        with(source) {
            AffectedResourceDO(href, childHref)
        }
}
