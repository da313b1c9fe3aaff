/*
 * Backs a fan speed configuration screen, where four dropdown attributes pick the fan speed step
 * for the low, medium, medium-high and high levels, and save and cancel attributes act on those
 * picks. Each dropdown's list is a range bounded by its neighbours' values. toListData first
 * builds these ranges from the stored model, and refreshRange rebuilds every level after each
 * selection. getValueOrFirst reads the chosen values back into a new model, which isChanged
 * compares with the stored one and updateConfigurations sends to the repository while input is
 * blocked.
 */
package com.dradalor.unifiedbackend.fanspeedconfiguration.lag

import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.zone.loadcontroller.FanSpeedLoadControllerProperties
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.data.DropDownMetadata
import com.dradalor.unifiedbackend.fanspeedconfiguration.repo.IFanSpeedConfigurationRepo
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FanSpeedConfigurationLAG(
    private val coroutineScope: CoroutineScope,
    private val configurationModel: FanSpeedConfigurationModel,
    private val controllerProperties: FanSpeedLoadControllerProperties,
    private val repo: IFanSpeedConfigurationRepo,
    private val cancelPressed: (Boolean) -> Unit,
    private val blockInput: (task: String) -> Unit,
    private val unblockInput: () -> Unit,
    private val updateComplete: () -> Unit,
    private val alertPresenter: IOverlayPresenter
) {
    /**
     * Falls back from the model's total to the controller's total, then to 4. It must stay
     * declared above the speed attributes, because Kotlin runs property initializers in order and
     * toListData reads this value while building the HIGH list.
     */
    private val totalFanSpeeds = configurationModel.TotalFanSpeeds
        ?: controllerProperties.TotalFanSpeeds
        ?: 4

    val saveAttribute = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.RX, Concept.SAVE),
        execute = { updateConfigurations() }
    )

    /**
     * Passes the owner true when any level's value differs from the stored model.
     */
    val cancelAttribute = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.RX, Concept.CANCEL),
        execute = { cancelPressed(isChanged()) }
    )

    /**
     * Each list callback receives the picked position within that level's list, or null, which
     * onSpeedSelected ignores.
     */
    val lowSpeedAttribute = getSpeedListAttribute(SpeedLevel.LOW) {
        onSpeedSelected(it, SpeedLevel.LOW)
    }

    val mediumSpeedAttribute = getSpeedListAttribute(SpeedLevel.MED) {
        onSpeedSelected(it, SpeedLevel.MED)
    }

    val mediumHighSpeedAttribute = getSpeedListAttribute(SpeedLevel.MED_HIGH) {
        onSpeedSelected(it, SpeedLevel.MED_HIGH)
    }

    val highSpeedAttribute = getSpeedListAttribute(SpeedLevel.HIGH) {
        onSpeedSelected(it, SpeedLevel.HIGH)
    }

    private fun getMappedAttr(level: SpeedLevel) = when (level) {
        SpeedLevel.LOW -> lowSpeedAttribute
        SpeedLevel.MED -> mediumSpeedAttribute
        SpeedLevel.MED_HIGH -> mediumHighSpeedAttribute
        SpeedLevel.HIGH -> highSpeedAttribute
    }

    private fun getSpeedListAttribute(
        speedLevel: SpeedLevel,
        uiChange: (Int?) -> Unit
    ): ListAttribute<Int, DropDownMetadata> {
        val initValues = toListData(speedLevel)
        val listAttributeData = ListAttributeData(
            initValues.first,
            initValues.second.toList(),
            AccessMode.RW,
            DropDownMetadata(
                title = initValues.third,
                hint = L10n.lblSelect() + " " + initValues.third
            ),
            Concept.FAN
        )

        return ListAttribute(coroutineScope, listAttributeData,uiChange = uiChange)
    }

    /**
     * Gives the actual speed value, not its position: the attribute's item, or the first entry of
     * its list when no item is set. Both refreshRange and modifiedSpeedConfiguration build on this
     * value.
     */
    private fun getValueOrFirst(level: SpeedLevel): Int = getMappedAttr(level).data
        .let { attrData ->
            attrData.item
                ?: attrData.list.first()
        }

    // Position of item in the range, falling back to the last position when it lies outside.
    private fun indexOfOrLast(range: IntRange, item: Int): Int {
        val index = range.indexOf(item)
        if (index >= 0) return index

        Logger.warning("$item is not within a range.")
        return range.lastIndexOf(range.last)
    }

    /**
     * The total is reset to the stored model's own value before comparing. As a result, a total
     * filled in from the controller or the default 4 does not by itself count as a change.
     */
    private fun isChanged() = modifiedSpeedConfiguration().copy(TotalFanSpeeds = configurationModel.TotalFanSpeeds) != configurationModel

    private fun modifiedSpeedConfiguration() = FanSpeedConfigurationModel(
        totalFanSpeeds,
        getValueOrFirst(SpeedLevel.LOW),
        getValueOrFirst(SpeedLevel.MED),
        getValueOrFirst(SpeedLevel.MED_HIGH),
        getValueOrFirst(SpeedLevel.HIGH)
    )

    /**
     * Stores the new position first, then rebuilds every level so that the neighbours' bounds
     * follow the new pick.
     */
    private fun onSpeedSelected(selection: Int?, level: SpeedLevel) {
        selection?.let { index ->
            Logger.info("Speed index $index was chosen for the level ${level.name}.")
            val targetAttribute = getMappedAttr(level)
            val updatedData = targetAttribute.data.copy(value = index)
            targetAttribute.setData(updatedData)
            refreshRange()
        }
    }

    // Each level's choices are bounded by the current selections of its neighbouring levels.
    private fun refreshRange() {
        // Levels are handled in declaration order, and each one reads values already updated by
        // the earlier ones, so a new LOW pick narrows MED in the same pass. When a level's current
        // value falls outside its new range, its position moves to the range's last entry.
        SpeedLevel.entries.forEach { level ->
            val targetAttribute = getMappedAttr(level)
            val newRange = when (level) {
                SpeedLevel.LOW -> 1..<getValueOrFirst(SpeedLevel.MED)
                SpeedLevel.MED ->
                    (getValueOrFirst(SpeedLevel.LOW) + 1)..<getValueOrFirst(SpeedLevel.MED_HIGH)
                SpeedLevel.MED_HIGH ->
                    (getValueOrFirst(SpeedLevel.MED) + 1)..<getValueOrFirst(SpeedLevel.HIGH)
                SpeedLevel.HIGH ->
                    (getValueOrFirst(SpeedLevel.MED_HIGH) + 1)..totalFanSpeeds
            }

            targetAttribute.setData(
                targetAttribute.data.copy(
                    value = indexOfOrLast(
                        newRange,
                        getValueOrFirst(level)
                    ),
                    list = newRange.toList()
                )
            )
        }
    }

    /**
     * Returns the initial position, the range and the label for one level. For example, with a
     * total of 6, Low 1, Medium 3, MediumHigh 4 and High 6: LOW gets 1..2 at position 0, MED gets
     * 2..3 at position 1, MED_HIGH gets 4..5 at position 0, and HIGH gets 5..6 at position 1.
     */
    private fun toListData(level: SpeedLevel): Triple<Int, IntRange, String> {
        return when (level) {
            SpeedLevel.LOW -> {
                val range = 1..<configurationModel.Medium
                Triple(
                    indexOfOrLast(range, configurationModel.Low),
                    range,
                    L10n.lblFanStateLow()
                )
            }
            SpeedLevel.MED -> {
                val range = (configurationModel.Low + 1)..<configurationModel.MediumHigh
                Triple(
                    indexOfOrLast(range, configurationModel.Medium),
                    range,
                    L10n.lblFanStateMedium()
                )
            }
            SpeedLevel.MED_HIGH -> {
                val range = (configurationModel.Medium + 1)..<configurationModel.High
                Triple(
                    indexOfOrLast(range, configurationModel.MediumHigh),
                    range,
                    L10n.lblFanStateMediumHigh()
                )
            }
            SpeedLevel.HIGH -> {
                val range = (configurationModel.MediumHigh + 1)..totalFanSpeeds
                Triple(
                    indexOfOrLast(range, configurationModel.High),
                    range,
                    L10n.lblFanStateHigh()
                )
            }
        }
    }

    /**
     * Returns the launched Job. When nothing changed, it calls updateComplete right away without
     * contacting the repository.
     */
    private fun updateConfigurations() = coroutineScope.launch {
        val shouldSave = isChanged()
        Logger.info("Updating fan configurations - $shouldSave")
        if (!shouldSave) {
            updateComplete()
            return@launch
        }

        blockInput(L10n.progressSavingChanges())
        val result = repo.update(
            controllerProperties.FanSpeedConfiguration.href,
            modifiedSpeedConfiguration()
        )
        // Input is unblocked as soon as the repository call returns, before the result is
        // examined, so it is released on both success and failure.
        unblockInput()
        // On failure, only an alert with an empty action is shown and updateComplete is not
        // called.
        result.onFailure {
            Logger.warning("Error in configuring - ${it.message}")
            BasicAlert.ok(
                title = null,
                presenter = alertPresenter,
                message = L10n.alertMessageFailedToSaveChanges(),
                action = { }
            ).show()
        }.onSuccess { response ->
            updateComplete()
            Logger.info("Config successfully updated")
        }
    }

    /**
     * refreshRange walks these entries in declaration order, so their order decides which
     * neighbours are already updated.
     */
    private enum class SpeedLevel {
        LOW, MED, MED_HIGH, HIGH
    }
}
