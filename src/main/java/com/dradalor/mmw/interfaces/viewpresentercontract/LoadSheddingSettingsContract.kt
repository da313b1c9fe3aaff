/*
 * Defines the load-shedding settings screen: the presenter starts with the view and applies an
 * EnableStateEnum, and the view shows loading, state and errors.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import com.dradalor.leaplib.leapenum.EnableStateEnum

interface LoadSheddingSettingsContract {

    interface Presenter {
        fun start(view: View)
        fun setEnabled(enabled: EnableStateEnum)
    }

    interface View {
        fun setIsLoading(loading: Boolean)
        fun setLoadShedEnableState(state: EnableStateEnum)
        fun showErrorDialog(title: String, msg: String, killActivityAfterDismiss: Boolean)
    }
}
