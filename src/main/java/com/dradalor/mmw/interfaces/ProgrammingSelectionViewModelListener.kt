/*
 * Programming selection row callbacks: a check change with its enabled flag, and a test click on
 * an area scene row.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel

interface ProgrammingSelectionViewModelListener {
    fun onCheckChanged(model: ProgrammingSelectionRowViewModel, isEnabled: Boolean)
    fun onTestAreaSceneClicked(model: ProgrammingSelectionRowViewModel.AreaSceneRowViewModel)
}
