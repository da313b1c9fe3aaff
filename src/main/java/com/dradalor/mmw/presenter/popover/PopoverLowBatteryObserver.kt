/*
 * Keeps a popover's low-battery icon in line with a device's problem list: each notification
 * rescans the whole list, showing the icon if any problem is low battery and hiding it otherwise.
 */
package com.dradalor.mmw.presenter.popover

import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPopoverContract
import com.dradalor.sharedutils.ObservableMutableList

import java.util.Observable
import java.util.Observer

class PopoverLowBatteryObserver(val view: IPopoverContract.View<*>) :
    Observer {
    override fun update(
        o: Observable?,
        arg: Any?
    ) {
        // The observable must be a problems list; any other type makes this cast throw.
        val problems = o as ObservableMutableList<IProblem>
        for (problem in problems) {
            if (problem.problemCategory === IProblem.ProblemCategory.LOW_BATTERY) {
                view.showLowBatteryIcon()
                return
            }
        }
        view.hideLowBatteryIcon()
    }
}
