/*
 * Drives the voice alias flow by publishing each screen to show as a ConsumableEvent, starting on
 * the summary for the scene type. The add/remove clicks set the alias type and open area
 * selection. Choosing an area opens the edit screen with the type that was chosen last.
 */
package com.dradalor.mmw.presenter.voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dradalor.mmw.common.enums.AliasTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.sharedutils.helper.ConsumableEvent

class VoiceAliasActivityViewModel : ViewModel() {

    /**
     * Kept between calls so that onAreaSelected uses the type set by the earlier click. The
     * default is Scene.
     */
    private var aliasType: AliasTypeEnum = AliasTypeEnum.Scene

    /**
     * Seeded with the summary screen, so an observer gets it on first observe without any click.
     */
    private val _screenLiveData = MutableLiveData<ConsumableEvent<AliasScreen>>(ConsumableEvent(AliasScreen.Summary(aliasType)))
    val aliasScreenLiveData: LiveData<ConsumableEvent<AliasScreen>>
        get() = _screenLiveData

    fun onAddRemoveDeviceClicked() {
        aliasType = AliasTypeEnum.Zone
        _screenLiveData.value = ConsumableEvent(AliasScreen.AreaSelection(aliasType))
    }

    fun onAddRemoveSceneClicked() {
        aliasType = AliasTypeEnum.Scene
        _screenLiveData.value = ConsumableEvent(AliasScreen.AreaSelection(aliasType))
    }

    fun onAreaSelected(area: Area) {
        _screenLiveData.value = ConsumableEvent(AliasScreen.Edit(aliasType, area))
    }

    fun onLearnMoreAboutIntegrationClicked(integrationDataModel: IntegrationDataModel, isViewOnly: Boolean) {
        _screenLiveData.value = ConsumableEvent(AliasScreen.IntegrationInfo(integrationDataModel, isViewOnly))
    }

    /**
     * Sealed, so a when over the screens must handle all four kinds.
     */
    sealed class AliasScreen {
        class Summary(val type: AliasTypeEnum) : AliasScreen()
        class AreaSelection(val type: AliasTypeEnum) : AliasScreen()
        class Edit(val type: AliasTypeEnum, val area: Area) : AliasScreen()
        class IntegrationInfo(val integrationDataModel: IntegrationDataModel, val isViewOnly: Boolean) : AliasScreen()
    }
}
