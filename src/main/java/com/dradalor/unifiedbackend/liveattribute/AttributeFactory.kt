package com.dradalor.unifiedbackend.liveattribute

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineScope

/**
 * A simple object that contains methods to create attributes
 */
object AttributeFactory {

    /**
     * Generate a read-only attribute of type [String] that uses a localized string when given access to an [L10n] instance
     */
    fun createLocalizedStringAttribute(
        observerScope: CoroutineScope,
        concept: Concept,
        accessMode: AccessMode = AccessMode.R,
        string: Function1<L10n, String>
    ) : BasicAttribute<String, Unit> =
        createReadOnlyAttribute(observerScope, concept, string(L10n), accessMode)


    /**
     * Generate a simple, read-only live attribute of type [T]
     */
    fun <T : Any> createReadOnlyAttribute(
        observerScope: CoroutineScope,
        concept: Concept,
        value: T,
        accessMode: AccessMode = AccessMode.R
    ) : BasicAttribute<T, Unit> =
        BasicAttribute(observerScope, BasicData(value, accessMode, concept)){
            // This callback only logs a warning and stores nothing, so a change request from the
            // UI is reported but not applied. For localized attributes, the string is computed
            // once, when the attribute is built, and is not recomputed afterwards.
            Logger.warning("Attempted to change a readonly attribute with concept ${concept.name} from the UI, how did this happen?")
        }

}
