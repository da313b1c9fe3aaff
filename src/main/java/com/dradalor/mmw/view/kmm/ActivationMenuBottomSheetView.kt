/*
 * Shows a bottom sheet with two tappable rows, restart scanning and change channel, each driven by
 * a live backend attribute. The init block inflates the layout, tints the background when the
 * context is an Activity, and sets up both rows dimmed at 0.5 alpha with fixed icon size and left
 * padding. Each bind method registers a callback through bindTo. The callback posts to the view's
 * queue, redraws the row through drawRow and replaces its click listener. That listener pushes the
 * value and calls update only when the access mode allows writing.
 */
package com.dradalor.mmw.view.kmm

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.view.kmm.utils.drawableResIdOrNull
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.utility.L10n

class ActivationMenuBottomSheetView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Held as a field so the bind callbacks can redraw this row. It is assigned from the init
     * block's local of the same name.
     */
    private val refreshButtonView: BindableTitleSubTitleView
    /**
     * Shown or hidden together with the change-channel row, depending on read access.
     */
    private val bottomDivider: View
    private val changeChannelButtonView: BindableTitleSubTitleView

    /**
     * Alpha is 1.0 when the mode contains W and 0.5 otherwise, so both rows share one enabled
     * look. Title and subtitle are always overwritten.
     */
    private fun drawRow(
        concept: Concept,
        accessMode: AccessMode,
        view: BindableTitleSubTitleView,
        title: String,
        subtitle: String
    ) {
        if (accessMode.contains(AccessMode.W)) {
            view.alpha = 1.0f
        } else {
            view.alpha = 0.5f
        }

        // When the concept maps to no drawable, or the id resolves to null, the left image is not
        // cleared and keeps whatever it showed before.
        concept.drawableResIdOrNull()?.let { id ->
            ContextCompat.getDrawable(context, id)?.let { view.setLeftImageDrawable(it) }
        }
        view.setTitle(title)
        view.setSubtitle1(subtitle)
    }

    init {
        // Must run before any findViewById below, because the child views exist only after
        // inflation.
        inflate(context, R.layout.activation_menu_bottom_sheet, this)

        val activationModeText = findViewById<TextView>(R.id.activation_mode_title)

        activationModeText.text = context.getString(R.string.lbl_activation_mode)

        (context as? Activity)?.let { activity ->

            background =
                ViewUtils.multiplyWithColor(
                    background,
                    ViewUtils.getColorFromAttributes(activity, R.attr.dradalorBackground)
                )

        }

        val refreshButtonView = this.findViewById<BindableTitleSubTitleView>(R.id.refresh_button)

        refreshButtonView.run {
            setDividerVisibility(View.GONE)
            visibility = View.VISIBLE
            // Starts at the same 0.5 alpha that drawRow uses for non-writable modes, until the
            // first bind callback sets the real state.
            alpha = 0.5f

            val imageSize = resources.getDimensionPixelSize(R.dimen.medium_large)
            setLeftImageSize(imageSize, imageSize)

            setContainerPadding(resources.getDimensionPixelSize(R.dimen.medium), 0, 0, 0)
        }

        this.refreshButtonView = refreshButtonView

        val bottomDivider = this.findViewById<View>(R.id.thick_divider_2)
        bottomDivider.visibility = View.VISIBLE
        this.bottomDivider = bottomDivider

        val changeChannelButtonView =
            this.findViewById<BindableTitleSubTitleView>(R.id.change_channel_button)

        changeChannelButtonView.run {
            setDividerVisibility(View.GONE)
            visibility = View.VISIBLE
            alpha = 0.5f

            val imageSize = resources.getDimensionPixelSize(R.dimen.medium_large)
            setLeftImageSize(imageSize, imageSize)

            setContainerPadding(resources.getDimensionPixelSize(R.dimen.medium), 0, 0, 0)
        }

        this.changeChannelButtonView = changeChannelButtonView
    }

    fun <T : Any, M> bindToRefresh(
        refresh: BasicAttribute<T, M>,
        update: () -> Unit
    ) {
        this.refreshButtonView.bindTo(refresh) { value, concept, mode, view ->
            post {
                drawRow(
                    concept,
                    mode,
                    this.refreshButtonView,
                    L10n.lblRestartScanning(),
                    L10n.lblRestartScanningDescription()
                )
                // The listener is replaced on every callback, so a tap uses the value and mode
                // from the latest callback.
                view.setOnClickListener {
                    // Taps while write access is missing do nothing, so neither input nor update
                    // runs.
                    if (mode.contains(AccessMode.W)) {
                        refresh.input(value)
                        update()
                    }
                }
            }
        }
    }
    fun <M> bindToChannelChange(
        changeChannel: BasicAttribute<Unit, M>,
        update: () -> Unit
    ) {
        this.changeChannelButtonView.bindTo(changeChannel) { value, concept, mode, view ->
            post {
                // Read access decides visibility, while write access only decides alpha and
                // whether taps act.
                if (mode.contains(AccessMode.R)) {
                    changeChannelButtonView.visibility = View.VISIBLE
                    bottomDivider.visibility = View.VISIBLE
                    drawRow(
                        concept,
                        mode,
                        this.changeChannelButtonView,
                        L10n.titleChangeDeviceChannel(),
                        L10n.channelChangeSubtitle()
                    )
                    view.setOnClickListener {
                        if (mode.contains(AccessMode.W)) {
                            changeChannel.input(value)
                            update()
                        }
                    }
                } else {
                    // The divider is hidden with the row so no orphan separator remains at the
                    // bottom of the sheet.
                    changeChannelButtonView.visibility = View.GONE
                    bottomDivider.visibility = View.GONE
                }
            }
        }
    }
}
