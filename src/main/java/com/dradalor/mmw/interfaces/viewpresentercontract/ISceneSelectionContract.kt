/*
 * Defines the scene-selection screen: the presenter starts, resumes, stops and saves, and the view
 * takes an adapter and shows alerts.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import androidx.annotation.StringRes
import com.dradalor.mmw.adapter.SceneSelectionRecyclerAdapter

interface ISceneSelectionContract {

    interface Presenter {
        fun start(v: View)
        fun resume(v: View)
        fun stop()
        fun save()
    }

    interface View {
        fun showAlertDialog(@StringRes messageResId: Int)
        fun setAdapter(adapter: SceneSelectionRecyclerAdapter)
    }
}
