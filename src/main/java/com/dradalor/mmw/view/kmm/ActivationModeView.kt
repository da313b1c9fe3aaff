/*
 * Shows three radio rows, auto, press and search, reflecting a list attribute of discovery modes.
 * The init block inflates the layout, fills in each row's texts and builds the button list and the
 * row list in the same order. That order lets position i in either list stand for attribute index
 * i. bindToDiscoveryMode makes taps on a row or its button select that index. It also observes the
 * attribute, checks only the selected button and passes the matching list entry to update.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import com.dradalor.uicomponents.views.TitleSubtitleView
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute

class ActivationModeView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    private val autoRow: LinearLayout
    private val pressRow: LinearLayout
    private val searchRow: LinearLayout
    private val autoButton: RadioButton
    private val pressButton: RadioButton
    private val searchButton: RadioButton
    private val autoText: TitleSubtitleView
    private val pressText: TitleSubtitleView
    private val searchText: TitleSubtitleView
    /**
     * Ordered auto, press, search. This order must match the order of entries in the bound
     * attribute's list.
     */
    private val modeList: List<RadioButton>
    private val rowList: List<LinearLayout>

    init {
        inflate(context, R.layout.activation_mode_layout, this)

        this.autoRow = this.findViewById(R.id.auto_mode_row)
        this.autoButton = this.findViewById(R.id.auto_mode_button)
        this.autoText = this.findViewById<TitleSubtitleView>(R.id.auto_mode_text).apply {
            setTitle(context.getString(R.string.lbl_auto))
            setSubtitle1(context.getString(R.string.lbl_auto_mode_detail))
        }

        this.pressRow = this.findViewById(R.id.press_mode_row)
        this.pressButton = this.findViewById(R.id.press_mode_button)
        this.pressText = this.findViewById<TitleSubtitleView>(R.id.press_mode_text).apply {
            setTitle(context.getString(R.string.lbl_single_action_programming_text))
            setSubtitle1(context.getString(R.string.lbl_press_mode_detail))
        }

        this.searchRow = this.findViewById(R.id.search_mode_row)
        this.searchButton = this.findViewById(R.id.search_mode_button)
        this.searchText = this.findViewById<TitleSubtitleView>(R.id.search_mode_text).apply {
            setTitle(context.getString(R.string.lbl_search))
            setSubtitle1(context.getString(R.string.lbl_search_mode_detail))
            // Only the last row drops its divider.
            setDividerVisibility(GONE)
        }

        this.modeList = listOf(this.autoButton, this.pressButton, this.searchButton)
        this.rowList = listOf(this.autoRow, this.pressRow, this.searchRow)
    }

    fun <M> bindToDiscoveryMode(
        modeAttribute: ListAttribute<DiscoveryModeType, M>,
        update: (DiscoveryModeType) -> Unit
    ) {
        // A row's position becomes the selected index; for example, tapping the search row calls
        // select(2).
        for ((index, row) in this.rowList.withIndex()) {
            row.setOnClickListener {
                modeAttribute.select(index)
            }
            // The radio button gets its own listener, since a click on it is handled by the button
            // rather than the row.
            modeList[index].setOnClickListener {
                modeAttribute.select(index)
            }
        }

        modeAttribute.observe { state ->
            post {
                // A null selection leaves the buttons as they are and skips update.
                state.value?.let { index ->
                    for (radioButton in this.modeList) {
                        radioButton.isChecked = false
                    }
                    // The index must be in 0..2, because modeList holds three buttons.
                    this.modeList[index].isChecked = true
                    // getOrNull skips update when the list is shorter than the index. With value 1
                    // and a two-entry list, update receives the second entry.
                    state.list.getOrNull(index)?.let(update)
                }
            }
        }
    }
}
