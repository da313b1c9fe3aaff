/*
 * Row view for programming-selection lists, inflated from one layout and reused for three row
 * kinds through overloaded updateView methods. Area-scene rows show a test button with a themed
 * icon. Custom-programming rows map an enabled flag onto clickability and opacity. Shade-zone rows
 * show a right-hand summary built by ZoneProgrammingSummaryVisitor. Each overload sets only some
 * views, so state left by an earlier bind (title colour, alpha, right-title visibility) persists
 * when the row is rebound to a different kind. The caller attaches checkbox and test-button
 * listeners separately.
 */
package com.dradalor.mmw.view

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.ZoneProgrammingSummaryVisitor
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

class AreaSceneRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val titleTv: TextView
    private val checkbox: CheckBox
    private val testAreaSceneContainer: RelativeLayout
    private val testAreaSceneIconView: ImageView
    private val font: Typeface
    private val imgChevron: ImageView
    private val rightTitle: TextView
    private val themedColor: Int

    init {
        font = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        // The context must be an Activity; any other context fails this cast and the constructor
        // throws ClassCastException.
        themedColor = ViewUtils.getColorFromAttributes(context as Activity, R.attr.colorPrimary)
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val v = inflate(context, R.layout.area_scene_row_view, this)
        titleTv = v.findViewById(R.id.area_scene_title)
        titleTv.typeface = font
        checkbox = v.findViewById(R.id.area_scene_checkbox)
        testAreaSceneContainer = v.findViewById(R.id.area_scene_test_background)
        testAreaSceneIconView = v.findViewById(R.id.area_scene_test_icon)
        imgChevron = v.findViewById(R.id.imgChevron)
        rightTitle = v.findViewById(R.id.right_title)
    }

    fun updateView(viewModel: ProgrammingSelectionRowViewModel.AreaSceneRowViewModel) {
        titleTv.text = viewModel.title
        // Checked only when an assignment exists and is marked checked, so a checked flag with
        // null data shows as unchecked.
        checkbox.isChecked =
            viewModel.presetAssignment.data != null && viewModel.presetAssignment.isChecked
        testAreaSceneContainer.visibility = VISIBLE
        imgChevron.visibility = GONE
        // The test icon is tinted with the colorPrimary resolved at construction. If the drawable
        // or the tinted result is null, the icon view keeps whatever it showed before.
        val testScheduleItem =
            ContextCompat.getDrawable(
                context, R.drawable.ic_test_schedule_foreground
            )
        if (testScheduleItem != null) {
            val icon: Drawable? = ViewUtils.sourceInWithColor(testScheduleItem, themedColor)
            if (icon != null) {
                testAreaSceneIconView.setImageDrawable(icon)
            }
        }
    }

    fun updateView(viewModel: ProgrammingSelectionRowViewModel.CustomProgrammingRowViewModel) {
        titleTv.text = viewModel.title
        titleTv.setTextColor(themedColor)
        checkbox.isChecked = viewModel.checkedState
        testAreaSceneContainer.visibility = GONE
        // Disabled rows stop taking clicks and drop to half opacity. Because alpha multiplies down
        // the view tree, the title then renders at 0.5 × 0.5 = 0.25 effective opacity.
        isClickable = viewModel.enabled
        isEnabled = viewModel.enabled
        titleTv.isEnabled = viewModel.enabled
        checkbox.isEnabled = viewModel.enabled
        if (viewModel.enabled) {
            alpha = 1f
            titleTv.alpha = 1f
        } else {
            alpha = 0.5f
            titleTv.alpha = 0.5f
        }
    }

    fun updateView(viewModel: ProgrammingSelectionRowViewModel.ShadeZoneRowViewModel) {
        titleTv.text = viewModel.programmingModel.zoneViewModel.name
        val presetCheckableViewModel: CommonCheckableViewModel<IPresetAssignment> =
            viewModel.programmingModel.presetAssignment


        // A new visitor is created on every bind, and its subtitle becomes the right title, which
        // is made visible whatever its content.
        val summaryModel =
            ZoneProgrammingSummaryVisitor(context).createSummary(presetCheckableViewModel.data)
        val summary = summaryModel.subtitleString

        rightTitle.text = summary
        rightTitle.visibility = VISIBLE
        // Row clickability follows isCheckEnabled; the checkbox's own enabled state is not changed
        // here.
        isClickable = presetCheckableViewModel.isCheckEnabled
        checkbox.isChecked =
            presetCheckableViewModel.data != null && presetCheckableViewModel.isChecked
        testAreaSceneContainer.visibility = GONE
        imgChevron.visibility = GONE
    }

    fun setCheckListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkbox.setOnCheckedChangeListener(listener)
    }

    fun setOnTestAreaSceneClickListener(listener: View.OnClickListener) {
        testAreaSceneContainer.setOnClickListener(listener)
    }

    /**
     * Null or empty text clears the label but never hides it; visibility is only ever switched to
     * VISIBLE here.
     */
    fun setRightTitle(title: String?) {
        rightTitle.text = title
        if (!title.isNullOrEmpty()) {
            rightTitle.visibility = VISIBLE
        }
    }

    /**
     * toggle changes the checked state, so it also fires any listener set through
     * setCheckListener.
     */
    fun toggleChecked() {
        checkbox.toggle()
    }
}
