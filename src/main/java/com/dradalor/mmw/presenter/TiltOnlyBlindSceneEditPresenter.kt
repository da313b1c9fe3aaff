/*
 * Edits the tilt stored for one device in a scene rather than moving a blind. Every button and
 * seek bar change writes a normalized tilt into sceneDeviceHolder, shows it in the view and
 * reports the holder to the change listener with true. No request is sent to the system from here,
 * and the level, favorite and command methods do nothing. As an Observer it also reports the
 * holder, with false, whenever the observed object changes.
 */
package com.dradalor.mmw.presenter

import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.model.SceneDeviceHolder
import com.dradalor.mmw.interfaces.OnSceneDeviceHolderChangeListener
import com.dradalor.mmw.interfaces.OnUpdateListener
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltContract

import java.util.Observable
import java.util.Observer

/**
 * Scene edit presenter for tilt-only blinds
 */
class TiltOnlyBlindSceneEditPresenter(private val sceneDeviceHolder: SceneDeviceHolder, private val onSceneDeviceHolderChangeListener: OnSceneDeviceHolderChangeListener):
    ShadeWithTiltContract.Presenter<ShadeWithTiltContract.View<TiltOnlyBlindSceneEditPresenter>>,
    OnUpdateListener,
    Observer {

    private var view: ShadeWithTiltContract.View<TiltOnlyBlindSceneEditPresenter>? = null

    /**
     * Forwards outside changes with false, unlike updateTilt, which passes true after a user edit.
     */
    override fun update(observable: Observable, data: Any) {
        onSceneDeviceHolderChangeListener.onSceneDeviceChanged(sceneDeviceHolder, false)
    }

    private fun updateTilt(newTilt: Int) {
        val normalizedTilt = Utils.normalizeLevel(newTilt)
        sceneDeviceHolder.tilt = normalizedTilt
        view?.setTilt(normalizedTilt)
        onSceneDeviceHolderChangeListener.onSceneDeviceChanged(sceneDeviceHolder, true)
    }

    override fun decrementTilt() {
        // Bounds are checked before normalizing, so tilt 0 ignores a decrement and tilt 100
        // ignores an increment; from 40 a decrement stores 39.
        if (sceneDeviceHolder.tilt > 0) updateTilt(sceneDeviceHolder.tilt - 1)
    }

    override fun goToFavoriteLevel() {
    }

    override fun goToFavoriteTilt() {
    }

    override fun goToMaxLevel() {
    }

    override fun goToMaxTilt() {
        updateTilt(50)
    }

    override fun goToMinLevel() {
    }

    override fun goToMinTilt() {
        updateTilt(0)
    }

    override fun incrementTilt() {
        if (sceneDeviceHolder.tilt < 100) updateTilt(sceneDeviceHolder.tilt + 1)
    }

    override fun decrementLevel() {
    }

    override fun incrementLevel() {
    }

    override fun onUpdate(zone: Any?) {
    }

    override fun removeUpdates() {
    }

    override fun reset() {
        // Reset clears the tilt and the view without notifying the change listener.
        sceneDeviceHolder.tilt = 0
        view?.setTilt(sceneDeviceHolder.tilt)
    }

    override fun sendLevelCommand(newLevel: Int) {
    }

    override fun sendTiltCommand(newTilt: Int) {
    }

    override fun setView(view: ShadeWithTiltContract.View<TiltOnlyBlindSceneEditPresenter>) {
        view.showLevelControls(false)
        view.showTiltControls(true)
        view.showTiltSeekbar(true)

        view.setMaxTiltBackground(R.drawable.control_button_shade_tilt_view)
        view.setRaiseTiltBackground(R.drawable.control_button_shades_tilt_raise)
        view.setLowerTiltBackground(R.drawable.control_button_shades_tilt_lower)
        view.setMinTiltBackground(R.drawable.control_button_shade_tilt_closed)

        view.setTilt(sceneDeviceHolder.tilt ?: 0)

        view.setOnRaiseLowerTiltRepeatPressed(true)
        this.view = view
    }

    override fun startLowerLevel() {
    }

    override fun startLowerTilt() {
        // Each call steps the tilt by one, so a held button moves further only through repeated
        // calls; setView switches the view to repeat-press mode.
        decrementTilt()
    }

    override fun startRaiseLevel() {
    }

    override fun startRaiseTilt() {
        incrementTilt()
    }

    override fun stopLowerLevel() {
    }

    override fun stopRaiseLevel() {
    }

    override fun stopRaiseLowerTilt() {
    }

    override fun userSetLevel(newlevel: Int) {
    }

    override fun userSetTilt(newTilt: Int) {
        updateTilt(newTilt)
    }
}
