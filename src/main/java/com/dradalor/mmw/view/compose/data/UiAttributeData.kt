/*
 * Turns a live attribute's data into Compose state for the UI. The attribute's dataFlow is
 * collected while the lifecycle is at least started, and each emission is wrapped in a new
 * immutable UiAttributeData. Each snapshot captures mode and metadata, a value mapped through the
 * caller's get, and nullable write and execute callbacks. Rendering goes through the readable
 * helpers, which run their composable transform only when the data is readable. The non-extension
 * functions at the end take the attribute or data as an argument and forward to the matching
 * extension.
 */
package com.dradalor.mmw.view.compose.data

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.readable

/**
 * A UI-interpreted wrapper around [LiveAttributeData] with the ability to transform the [Data.value] if needed.
 */
class UiAttributeData<T, Value, Metadata, Data: LiveAttributeData<Value, Metadata>, Attr: LiveAttribute<Value, Metadata, Data>> private constructor(
    val data: Data,
    get: (Data) -> T,
    set: (Attr.(T) -> Unit)?,
    attr: Attr
) {

    /**
     * @see [LiveAttributeData.concept]
     */
    @Deprecated("should never be set by the back-end and therefore should be ignored by the UI", ReplaceWith("metadata"))
    val concept: Concept = data.concept

    /**
     * @see [LiveAttributeData.mode]
     */
    val mode: AccessMode = data.mode

    /**
     * @see [LiveAttributeData.metadata]
     */
    val metadata: Metadata = data.metadata

    /**
     * The UI-friendly version of [LiveAttributeData.value] with a type of [T] instead of [Value], or null if non-readable.
     */
    val value: T? = data.readable()?.let { get(it) }

    /**
     * Built once per snapshot from data.writable; when set is null the callback exists but writes
     * nothing, so a non-null input alone does not prove a write reaches the attribute.
     */
    val input: ((T) -> Unit)? = data.writable { set?.invoke(attr, it) }
    /**
     * The attribute is passed along so the action can be run against the same attribute this
     * snapshot came from.
     */
    val execute: (() -> Unit)? = data.executable(attr)
    /**
     * Binds a value into a no-argument callback, which suits click handlers; it is null exactly
     * when input is null, so it can also disable a control.
     */
    fun write(value: T): (() -> Unit)? = input?.let { { it.invoke(value) } }

    /**
     * The constructor is private, so instances come only from the collectors here, each paired
     * with the attribute it reflects.
     */
    companion object {
        /**
         * Subscribes to this attribute's [LiveAttribute.dataFlow] while the lifecycle is at least started.
         *
         * [get] transforms any readable [Data] present; the value is null while unreadable.
         */
        @Composable
        fun <Value, Metadata, Data : LiveAttributeData<Value, Metadata>, Attr : LiveAttribute<Value, Metadata, Data>, T> Attr.collectAsState(
            get: (Data) -> T,
            set: (Attr.(T) -> Unit)? = null
        ): State<UiAttributeData<T, Value, Metadata, Data, Attr>> {
            // The owner is read during composition because the producer coroutine cannot read
            // composition locals.
            val lifecycleOwner = LocalLifecycleOwner.current
            val lifecycle = lifecycleOwner.lifecycle

            // The initial value comes from dataFlow.value, so the first frame shows current data.
            // Only lifecycle and the attribute are keys: a new get or set passed on recomposition
            // is not picked up until one of those keys changes.
            return produceState(
                UiAttributeData(dataFlow.value, get, set, this),
                lifecycle,
                this
            ) {
                // Collection is cancelled below STARTED and restarted on return, so a stopped
                // screen does not rebuild snapshots.
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Every emission recomputes value through get; it runs on the producer
                    // coroutine, not during composition.
                    this@collectAsState.dataFlow.collect { value = UiAttributeData(it, get, set, this@collectAsState) }
                }
            }
        }

        /**
         * Gates on value, so transform is skipped both when the data is unreadable and when get
         * mapped readable data to null.
         */
        @Composable
        fun <T, Value, Metadata, Data : LiveAttributeData<Value, Metadata>, Attr : LiveAttribute<Value, Metadata, Data>, R> UiAttributeData<T, Value, Metadata, Data, Attr>.readable(
            transform: @Composable UiAttributeData<T, Value, Metadata, Data, Attr>.(value: T) -> R
        ): R? = value?.let {
            // Only reached with a non-null value.
            transform(this, it)
        }

        /**
         * Gates on mode instead, so transform still runs when get returned null for readable data.
         */
        @Composable
        fun <T, Value, Metadata, Data : LiveAttributeData<Value, Metadata>, Attr : LiveAttribute<Value, Metadata, Data>, R> UiAttributeData<T, Value, Metadata, Data, Attr>.readable(
            transform: @Composable UiAttributeData<T, Value, Metadata, Data, Attr>.() -> R
        ): R? = if (mode.contains(AccessMode.R)) {
            // Without R in mode the caller gets null, the same result as the value-based overload.
            transform(this)
        } else null

        /**
         * Special case of [collectAsState] where `Value` and `T` are the same type.
         */
        @Composable
        fun <Value, Metadata, Data: LiveAttributeData<Value, Metadata>, Attr : LiveAttribute<Value, Metadata, Data>> Attr.collectAsState(
            set: (Attr.(Value) -> Unit)? = null
        ): State<UiAttributeData<Value, Value, Metadata, Data, Attr>> = collectAsState<Value, Metadata, Data, Attr, Value>(
            { it.value },
            set
        )

        /**
         * Writes are passed to the attribute's own input with the value unchanged.
         */
        @Composable
        fun <Value : Any, Metadata, Attr : BasicAttribute<Value, Metadata>> Attr.collectBasicState(): State<UiAttributeData<Value, Value, Metadata, BasicData<Value, Metadata>, Attr>> =
            collectAsState({ it.value }) { input(it) }

        // The call forms UiAttributeData.collectAsState(attribute, …), collectBasicState(attribute)
        // and readable(data) { … } forward to the extensions above.
        @Composable
        @JvmName("collectAsStateOf")
        fun <Value, Metadata, Data : LiveAttributeData<Value, Metadata>, Attr : LiveAttribute<Value, Metadata, Data>, T> collectAsState(
            attribute: Attr,
            get: (Data) -> T,
            set: (Attr.(T) -> Unit)? = null
        ): State<UiAttributeData<T, Value, Metadata, Data, Attr>> = attribute.collectAsState(get, set)

        /**
         * The shared JVM name is allowed because this overload takes fewer parameters than the
         * other collectAsStateOf.
         */
        @Composable
        @JvmName("collectAsStateOf")
        fun <Value, Metadata, Data : LiveAttributeData<Value, Metadata>, Attr : LiveAttribute<Value, Metadata, Data>> collectAsState(
            attribute: Attr,
            set: (Attr.(Value) -> Unit)? = null
        ): State<UiAttributeData<Value, Value, Metadata, Data, Attr>> = attribute.collectAsState(set)

        /**
         * JvmName keeps this from clashing on the JVM with the extension, which compiles to a
         * static method taking the attribute first.
         */
        @Composable
        @JvmName("collectBasicStateOf")
        fun <Value : Any, Metadata, Attr : BasicAttribute<Value, Metadata>> collectBasicState(
            attribute: Attr
        ): State<UiAttributeData<Value, Value, Metadata, BasicData<Value, Metadata>, Attr>> = attribute.collectBasicState()

        /**
         * Picks the value-based gate.
         */
        @Composable
        @JvmName("readableOf")
        fun <T, Value, Metadata, Data : LiveAttributeData<Value, Metadata>, Attr : LiveAttribute<Value, Metadata, Data>, R> readable(
            data: UiAttributeData<T, Value, Metadata, Data, Attr>,
            transform: @Composable UiAttributeData<T, Value, Metadata, Data, Attr>.(value: T) -> R
        ): R? = data.readable(transform)

        /**
         * Picks the mode-based gate.
         */
        @Composable
        @JvmName("readableOf")
        fun <T, Value, Metadata, Data : LiveAttributeData<Value, Metadata>, Attr : LiveAttribute<Value, Metadata, Data>, R> readable(
            data: UiAttributeData<T, Value, Metadata, Data, Attr>,
            transform: @Composable UiAttributeData<T, Value, Metadata, Data, Attr>.() -> R
        ): R? = data.readable(transform)
    }
}
