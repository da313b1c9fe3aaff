package com.dradalor.mmw.strategy.sceneimage

import android.content.Context
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

/**
 * Strategy class that does not perform any operation.
 */
class NoOpSceneImageStrategy() : ISceneImageStrategy {
    /**
     * Stub implementation for get icon not supported entity type.
     */
    override fun getIcon(): DomainObjectIcon {
        // The factory returns this for unsupported or missing entities. Every call throws, so
        // callers must not read or save through it.
        throw UnsupportedOperationException()
    }

    /**
     * Stub implementation for saving icon for not supported entity type.
     */
    override fun saveIcon(context: Context, icon: DomainObjectIcon) {
        throw UnsupportedOperationException()
    }
}
