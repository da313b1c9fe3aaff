/*
 * Groups the area's zones into voice-alias sections for lights, shades and fans, each keyed by its
 * upper-cased localized tab title, and wraps every zone in an AliasDataModel. Each call to
 * loadSectionedAliasData rebuilds the shared allAliases and selectedAliasData lists, so they
 * always reflect the latest load.
 */
package com.dradalor.mmw.repositories

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AliasDataModel
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.canAlias
import com.dradalor.sharedutils.CommonUtils

import java.util.Locale

class ZoneVoiceAliasRepo(
    private val appContext: Context,
    private val configHref: String,
    private val area: Area
) :
    BaseVoiceAliasRepo(configHref, area) {
    override val unsupportedItemMessage: Int
        get() = R.string.alert_message_device_incompatible_with_voice
    /**
     * Holds independent copies of the models that already have an alias; it is cleared at the
     * start of every load.
     */
    override val selectedAliasData: MutableList<AliasDataModel> = mutableListOf()

    /**
     * Sections with no zones are left out of the map, so an area with only lights yields a single
     * entry; the order of the put calls sets section order.
     */
    override suspend fun loadSectionedAliasData(context: Context): Map<String, List<AliasDataModel>> {
        selectedAliasData.clear()
        allAliases.clear()
        return buildMap {
            getAliasDataModels(Zone.loadAllLights(area))
                .takeIf { it.isNotEmpty() }?.let {
                put(appContext.getString(R.string.tab_title_lights).uppercase(Locale.getDefault()), it)
                allAliases.addAll(it)
            }
            getAliasDataModels(Zone.loadAllShades(area))
                .takeIf { it.isNotEmpty() }?.let {
                put(appContext.getString(R.string.tab_title_shades).uppercase(Locale.getDefault()), it)
                allAliases.addAll(it)
            }
            getAliasDataModels(Zone.loadAllFans(area))
                .takeIf { it.isNotEmpty() }?.let {
                put(appContext.getString(R.string.pico_type_fans).uppercase(Locale.getDefault()), it)
                allAliases.addAll(it)
            }
        }
    }

    override fun getResourceName(context: Context, resourceId: String): String? {
        return Zone.load(resourceId).name
    }

    /**
     * A zone's alias name is kept only if an AffectedResource exists for configHref and that
     * alias; otherwise the alias is null. A zone without an href throws from requireNotNull.
     */
    private fun getAliasDataModels(zoneList: List<Zone>) =
        zoneList.map { zone ->
            AliasDataModel(
                zone.name ?: appContext.getString(R.string.lbl_unknown),
                requireNotNull(zone.href),
                Alias.loadAliasWithResource(requireNotNull(zone.href))?.takeIf { alias ->
                    AffectedResource.load(configHref, alias.href) != null
                }?.name,
                isSupported = zone.canAlias()
            ).apply {
                isChecked = !CommonUtils.isNullOrEmpty(alias)
                if (isChecked)
                    // The copy has isChecked set again explicitly, so the stored entry is marked
                    // checked whatever copy() carries over.
                    selectedAliasData.add(copy().apply { isChecked = true })
            }
        }
}
