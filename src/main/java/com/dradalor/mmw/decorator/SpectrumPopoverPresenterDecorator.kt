/*
 * Wraps a SpectrumPopoverPresenter so that it can also act as the colored-zone use-case presenter
 * for a director. Contract and spectrum-value calls go straight to the wrapped presenter. The
 * director callbacks store the control object and forward alerts. The director is created and
 * started when this object is constructed, and it is stopped in hide().
 */
package com.dradalor.mmw.decorator

import android.content.Context
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.interfaces.ICurrentSpectrumValueHolder
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.ISpectrumPopoverContract
import com.dradalor.mmw.presenter.popover.SpectrumPopoverPresenter
import com.dradalor.sharedutils.interfaces.Observer
import com.dradalor.unifiedbackend.coloredZone.lag.ColoredZoneControlLAG
import com.dradalor.unifiedbackend.coloredZone.usecase.IColoredZoneUseCasePresenter
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator

class SpectrumPopoverPresenterDecorator(
    private val spectrumPopoverPresenter: SpectrumPopoverPresenter,
    zoneHref: String
) : ISpectrumPopoverContract.Presenter by spectrumPopoverPresenter, IColoredZoneUseCasePresenter,
    ICurrentSpectrumValueHolder by spectrumPopoverPresenter, Observer<Zone> {

    private var context: Context? = null
    private var controlLAG: ColoredZoneControlLAG? = null
    /**
     * Passes itself as the director's presenter, so the use-case callbacks below are implemented
     * here.
     */
    private val director = SharedIOManager.getInstance().cachedSystem.coloredZoneDirector(zoneHref, this)

    init {
        director.start()
    }

    override fun getView(context: Context?): ISpectrumPopoverContract.View {
        this.context = context
        val speedDialView = spectrumPopoverPresenter.getView(context)
        // The info label is bound only if initializeScreen has already stored a control object. If
        // that call comes later, it does not bind the label.
        controlLAG?.let { speedDialView.bindToInfoLabel(it.info) }
        return speedDialView
    }

    override fun update(update: Zone) {
        spectrumPopoverPresenter.update(update)
    }

    override fun hide() {
        director.stop()
        spectrumPopoverPresenter.hide()
    }

    override fun initializeScreen(controlLAG: ColoredZoneControlLAG) {
        this.controlLAG = controlLAG
    }

    /**
     * Indicator requests are accepted but ignored.
     */
    override fun showIndicator(indicator: BasicIndicator) {
    }

    override fun hideIndicator() {
    }

    override fun showAlert(alert: BasicAlert) {
        spectrumPopoverPresenter.setAlert(alert)
    }

    override fun hideAlert() {
        // Passing null to setAlert clears the current alert.
        spectrumPopoverPresenter.setAlert(null)
    }
}
