/*
 * Steps through a numbered set of instruction pages held as children of a ViewSwitcher. Both
 * buttons first set the slide animations for their direction and then ask the activity-scoped view
 * model to move forward or back. The view model's oobScreenFlow then drives the screen: for each
 * OobInstructionsScreen the observer updates the step counter and button states, fills the
 * matching child page, and switches to it.
 */
package com.dradalor.mmw.fragment.ketraOob

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.fragment.app.activityViewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.device.OobInstructionsScreen
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.presenter.ble.BleOOBViewModel
import pl.droidsonroids.gif.GifImageView

class BleOOBStepsFragment : BaseFragment() {

    /**
     * Scoped to the host activity through activityViewModels, so the step state is shared with
     * other fragments of that activity and outlives this fragment's view.
     */
    private val oobViewModel: BleOOBViewModel by activityViewModels()

    private lateinit var tvStepDisplay: TextView
    private lateinit var btnNextContinue: Button
    private lateinit var btnBack: View
    private lateinit var stepViewSwitcher: ViewSwitcher

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.deactivate_devices_steps_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvStepDisplay = view.findViewById(R.id.tv_step_display)
        btnNextContinue = view.findViewById(R.id.btn_next_continue)
        btnBack = view.findViewById(R.id.btn_back)
        stepViewSwitcher = view.findViewById(R.id.view_switcher)

        // The animations are set before the view model is called, so the slide direction is
        // already in place when the observer changes displayedChild.
        btnNextContinue.setOnClickListener {
            stepViewSwitcher.inAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
            stepViewSwitcher.outAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_to_left)
            oobViewModel.onNextStepPressed()
        }

        btnBack.setOnClickListener {
            stepViewSwitcher.inAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_from_left)
            stepViewSwitcher.outAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_to_right)
            oobViewModel.onPreviousStepPressed()
        }

       // Observed with viewLifecycleOwner, so updates stop when this view is destroyed; values
       // that are not OobInstructionsScreen are ignored.
       oobViewModel.oobScreenFlow.observe(viewLifecycleOwner) { flow ->
           when(flow) {
               is OobInstructionsScreen -> {
                   // stepNumber counts from 1 and switcher children count from 0, so step 2 maps
                   // to child 1.
                   val index = flow.stepNumber - 1
                   // The total comes from the switcher's child count. With two children, step 2
                   // shows as 2 of 2, the back button is visible, and the button reads Continue.
                   tvStepDisplay.text = getString(R.string.lbl_oob_step_count, flow.stepNumber, stepViewSwitcher.childCount)

                   btnBack.visibility = if (flow.stepNumber == 1) View.GONE else View.VISIBLE
                   btnNextContinue.text =
                       if (flow.stepNumber == stepViewSwitcher.childCount) getString(R.string.btn_title_continue) else getString(
                           R.string.btn_title_next)

                   // The page for this step gets its title, subtitle and image before it becomes
                   // the displayed child.
                   val mView = stepViewSwitcher.getChildAt(index)
                   mView.findViewById<TextView>(R.id.tv_oob_step_title).text = getString(flow.title)
                   mView.findViewById<TextView>(R.id.tv_oob_step_subtitle).text = getString(flow.subtitle)
                   mView.findViewById<GifImageView>(R.id.img_oob_instructions).setImageResource(flow.image)

                   stepViewSwitcher.displayedChild = index
               }
               else -> { }

           }
        }
    }
}
