/*
 * Shows a warning banner with a text and an action button, and each is driven by its own
 * BasicAttribute. The button's visibility follows R in the attribute's mode, and its click handler
 * follows W. The text binding shows the container with the value's string and a warning icon when
 * the readable part holds a non-null value. Otherwise it hides the container, and in both cases it
 * reports the state to the caller through updateUI.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.readable

class BannerView(
    context: Context,
    attributeSet: AttributeSet,
) : ConstraintLayout(context, attributeSet) {
    private val bannerButton: BindableButtonView
    private val bannerTextView: StringView
    private val bannerContainer: ConstraintLayout

    init {
        inflate(context, R.layout.banner_view, this)
        bannerButton = findViewById(R.id.banner_btn)
        bannerTextView = findViewById(R.id.banner_tv)
        bannerContainer = findViewById(R.id.activation_banner_container)
    }

    fun <T : Any, M> bindToBannerButton(
        action: BasicAttribute<T, M>,
    ) {
        // R and W are checked separately. A mode with R but not W shows a button that has no click
        // handler, and a mode with W but not R leaves a handler on a hidden button.
        bannerButton.bindToUpdate(action) { view, data ->
            if (data.mode.contains(AccessMode.R)) {
                bannerButton.visibility = VISIBLE
            } else {
                bannerButton.visibility = GONE
            }

            if (data.mode.contains(AccessMode.W)) {
                view.setOnClickListener {
                    // The tap sends back the value from this update. Each update replaces the
                    // listener, so a tap submits the latest observed value.
                    action.input(data.value)
                }
            } else {
                // Clearing the listener stops a handler from an earlier writable update from still
                // firing.
                view.setOnClickListener(null)
            }
        }
    }

    fun <T : Any, M> bindToBannerText(
        bannerMessage: BasicAttribute<T, M>,
        activity: FragmentActivity,
        updateUI: ((Boolean) -> Unit),
    ) {
        // The icon is loaded once per call, and that same drawable is reused by every show update.
        val bannerWarningIcon =
            AppCompatResources.getDrawable(
                activity.applicationContext,
                R.drawable.circle_warning_icon,
            )

        bannerMessage.observe { data ->
            val hasReadable = data.readable()?.value != null
            if (hasReadable) {
                // The show path and updateUI(true) run inside post, after the text and icon are
                // set. The hide path and updateUI(false) also run inside post, in update order.
                post {
                    bannerContainer.visibility = VISIBLE
                    bannerTextView.text = data.value.toString()
                    bannerTextView.setCompoundDrawablesWithIntrinsicBounds(
                        bannerWarningIcon,
                        null,
                        null,
                        null
                    )

                    // The small dimension is read in pixels on each show and spaces the icon from
                    // the text.
                    val bannerPadding =
                        context.resources.getDimensionPixelSize(R.dimen.small)
                    bannerTextView.compoundDrawablePadding = bannerPadding

                    updateUI(true)
                }
            } else {
                post {
                    bannerContainer.visibility = GONE
                    updateUI(false)
                }
            }
        }
    }
}
