package com.dradalor.mmw.decorator

import android.view.View
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.IButtonGroupActionListener
import com.dradalor.uicomponents.gesture.ViewActionEnum
import com.dradalor.uicomponents.gesture.ViewActionListener

class ButtonGroupViewActionListener(val buttonGroupListener: IButtonGroupActionListener) : ViewActionListener {
    companion object {
        private val LOGGER_TAG = ButtonGroupViewActionListener::class.java.simpleName
    }

    /**
     * This method will be called when any action performed on button view inside ButtonGroup class for a event defined
     * in ViewActionEnum
     */
    override fun onActionPerformed(view: View, actionEnum: ViewActionEnum) {
        // Buttons are identified by the String stored under R.id.button_group_tag. A missing or
        // non-String tag is logged, and the action is not forwarded to the listener.
        val tag = view.getTag(R.id.button_group_tag)
        if (tag is String) {
            buttonGroupListener.onActionPerformed(tag, actionEnum)
        } else {
            LutLog.e(LOGGER_TAG, "Unexpected tag value is received.")
        }
    }
}
