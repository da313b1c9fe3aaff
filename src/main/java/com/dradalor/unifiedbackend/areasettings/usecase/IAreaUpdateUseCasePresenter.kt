/*
 * Declares the display callbacks an area update use case can call on top of overlay presentation:
 * info messages, progress, leaving rename, going back, showing the hierarchy, syncing names and
 * focusing an area.
 */
package com.dradalor.unifiedbackend.areasettings.usecase

import com.dradalor.unifiedbackend.areasettings.lag.AreaHierarchyLAG
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

interface IAreaUpdateUseCasePresenter: IOverlayPresenter {
    fun displayInfo(message: String)
    fun showProgress(message: String)
    fun hideProgress()
    /**
     * The flag reports whether the area's name was changed when rename mode is left.
     */
    fun exitAreaRename(areaNameChanged: Boolean)
    fun navigateBack()
    fun showAreaHierarchy(areaHierarchyLAG: AreaHierarchyLAG)
    fun syncAreaName(areaLAG: AreaLAG)
    fun autoFocusArea(areaLAG: AreaLAG)
}
