/*
 * Receives area-scene selection row events: a check toggle with its new state, and a request to
 * test one scene row.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.mmw.adapter.viewmodel.AreaSceneSelectionRowViewModel

interface AreaSceneViewModelListener {
    fun onCheckChanged(model: AreaSceneSelectionRowViewModel, isEnabled: Boolean)
    fun onTestAreaSceneClicked(model: AreaSceneSelectionRowViewModel.AreaSceneRowViewModel)
}
