/*
 * Describes one assignment as two hrefs: the parent preset and the resource assigned under it.
 */
package com.dradalor.unifiedbackend.presetAssignment

import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl

public interface IPresetAssignment {
    public val parentPresetHref: PresetHref

    public val assignableResourceHref: ResponseUrl
}
