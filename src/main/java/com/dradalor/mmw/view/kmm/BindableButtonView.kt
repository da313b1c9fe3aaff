/*
 * Provides a button bound to a BasicAttribute, which takes a medium-weight theme font when it is
 * constructed. Three deprecated bindTo overloads observe the attribute and change the button
 * inside post. One sets the mapped text and read-mode visibility, one goes through configureWith,
 * and one passes the readable value and concept to a caller callback. bindToUpdate gives the
 * caller the button and raw data on each observation without posting. configureWith sets the
 * localized concept text, hides the button only for mode NONE, and sends the data's value back to
 * the attribute on a tap.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.readable

/**
 * BasicAttribute bound button
 */
class BindableButtonView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle,
    ) : AppCompatButton(context, attrs, defStyleAttr) {
        init {
            val sansSerifMedium = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
            typeface = sansSerifMedium
        }

        @Deprecated(
            message = "Does not follow proper binding pattern",
            replaceWith = ReplaceWith(expression = "bindToUpdate(attr) {}")
        )
        fun <T : Any, M> bindTo(
            attr: BasicAttribute<T, M>,
            map: (BasicData<T, M>) -> String,
            onClick: (View) -> Unit
        ) {
            attr.observe {
                post {
                    text = map(it)
                    // This overload requires R in the mode to show the button. That is stricter
                    // than configureWith, which shows it for any mode other than NONE.
                    visibility = if (it.mode.contains(AccessMode.R)) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
            }
            // The click handler is set once, outside the observer, so it works before any update
            // arrives.
            setOnClickListener { onClick(it) }
        }

        @Deprecated(
            message = "Does not follow proper binding pattern",
            replaceWith = ReplaceWith(expression = "bindToUpdate(attr) {}")
        )
        fun <T : Any, M> bindTo(
            attr: BasicAttribute<T, M>,
        ) {
            attr.observe {
                configureWith(it, attr)
            }
        }

        @Deprecated(
            message = "Does not follow proper binding pattern",
            replaceWith = ReplaceWith(expression = "bindToUpdate(attr) {}")
        )
        fun <T : Any, M> bindTo(
            attr: BasicAttribute<T, M>,
            update: (T?, Concept?, AppCompatButton) -> Unit
        ) {
            attr.observe {
                post {
                    update(it.readable()?.value, it.readable()?.concept, this)
                }
            }
        }

        private fun isModeReadable(mode: AccessMode): Boolean {
            // Any mode except NONE counts as readable here, so a mode without R still shows the
            // button.
            return mode != AccessMode.NONE
        }

        fun <T : Any, M> bindToUpdate(
            attr: BasicAttribute<T, M>,
            update: (BindableButtonView, BasicData<T, M>) -> Unit
        ) {
            // The update runs directly in the observer callback rather than inside post, unlike
            // the bindTo overloads.
            attr.observe { data ->
                update(this, data)
            }
        }

        fun <T : Any, M> configureWith(data: BasicData<T, M>?, attr: BasicAttribute<T, M>) {
            post {
                // The listener is replaced on each call. With null data it is still set, but a tap
                // does nothing.
                setOnClickListener {
                    // A tap sends back the value that was captured when configureWith was called.
                    data?.let { attr.input(data.value) }
                }
                // With null data, the text and visibility keep whatever they held before.
                data?.let {
                    text = it.concept.getLocalizedString()
                    visibility = if(isModeReadable(it.mode)) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
            }
        }
    }
