/*
 * Builds, for one area, a list of shade zone rows, each marked checked when the loaded NLO affects
 * that zone. The list is set once during construction and never refreshed. getShadeZonesViewModels
 * loads the area and the affected zones, keeps only shade control types, and wraps each zone with
 * a check state.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

class NLOAreaDetailsViewModel(application: Application, private var areaHref: String?) : AndroidViewModel(application) {
  private val _shadeZonesViewModels: MutableLiveData<List<ZoneProgrammingModel>> =
      MutableLiveData()
  val shadeZonesViewModel: LiveData<List<ZoneProgrammingModel>>
    get() = _shadeZonesViewModels

  init {
    // setValue is synchronous and needs the main thread, so this view model must be created there.
    _shadeZonesViewModels.value = getShadeZonesViewModels()
  }

  private fun getAffectedZones(): List<Zone> {
    NLO.load()?.apply {
      // affectedZones is read after resetAffectedResources on every call; the return leaves
      // getAffectedZones from inside apply.
      resetAffectedResources()
      return affectedZones
    }
    // Without an NLO, no row is checked.
    return emptyList()
  }

  @VisibleForTesting
  fun getShadeZonesViewModels(): List<ZoneProgrammingModel> {
    val area: Area? = Area.load(areaHref)
    val affectedZones: List<Zone> =
        getAffectedZones()

    // A missing area or zone list gives an empty list.
    area?.zones?.let { zones ->
      val shadeZonesViewModels: MutableList<ZoneProgrammingModel> = mutableListOf()
      zones.forEach { zone ->
        val zoneViewModel =
            if (ZoneHelper.isShadeType(zone.controlType)) getZoneViewModel(
                zone,
                affectedZones
            ) else null
        zoneViewModel?.apply {
          shadeZonesViewModels.add(this)
        }
      }
      return shadeZonesViewModels
    }
    return emptyList()
  }


  private fun getZoneViewModel(zone: Zone, selectedZones: List<Zone>): ZoneProgrammingModel {
    val selectableZone: CommonCheckableViewModel<IPresetAssignment> =
        CommonCheckableViewModel()
    selectableZone.setCheckEnabled(false)
    // Uses Zone equality, so a zone is checked only if an equal one is in the affected list.
    selectableZone.isChecked = selectedZones.contains(zone)

    return ZoneProgrammingModel(
        ZoneHelper.getZoneViewModel(zone),
        selectableZone,
        true
    )
  }

  class ViewModelFactory(private val application: Application, private val areaHref: String?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Unchecked cast: always returns this type.
      return NLOAreaDetailsViewModel(application, areaHref) as T
    }
  }
}
