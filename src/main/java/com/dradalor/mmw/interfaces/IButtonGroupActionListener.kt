/*
 * Reports an action on a button group; both the href and the action may be null.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.uicomponents.gesture.ViewActionEnum

interface IButtonGroupActionListener {
    fun onActionPerformed(buttonGroupHref: String?, actionEnum: ViewActionEnum?)
}
