package com.dradalor.mmw.setup.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.activityViewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.setup.PluginUseCasePresenter
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.walkthrough.setup.lag.SetupStepLAG
import java.lang.ref.WeakReference

/**
 * One step of the bridge set-up walkthrough: the step's title, instruction, extra information and
 * completion text, a button for each of its objectives and a help link that opens the help sheet.
 * The step is the one the walkthrough has just moved to (SetupActivity shows this fragment on each
 * step event).
 */
class SetupStepFragment : BaseFragment() {

    private val pluginUseCasePresenter: PluginUseCasePresenter by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = resources.getDimensionPixelSize(R.dimen.double_margin_size)
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val step = (pluginUseCasePresenter.walkthroughEventCallback.value?.peekContent()
                as? PluginUseCasePresenter.DataCallback.Step)?.step
        step?.let { bindStep(content, it) }
        return ScrollView(requireContext()).apply { addView(content) }
    }

    private fun bindStep(content: LinearLayout, step: SetupStepLAG) {
        val context = content.context
        listOf(step.title, step.instruction, step.additionalInfo, step.stepCompletion).forEach { attr ->
            content.addView(StringView(context).apply { bindToBasic(attr) { it.readable()?.value } })
        }
        step.objectives.forEach { objective ->
            content.addView(Button(context).apply {
                text = objective.objectiveAction.data.concept.getLocalizedString()
                setOnClickListener { objective.objectiveAction.input(Unit) }
            })
        }
        content.addView(Button(context).apply {
            text = step.showHideHelp.data.concept.getLocalizedString()
            setOnClickListener { step.showHideHelp.input(true) }
        })
        AdditionalInformationSheetDialog(context, WeakReference(baseActivity), false)
            .bindTo(step.showHideHelp, step.help)
    }
}
