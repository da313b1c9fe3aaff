/*
 * Loads show data from a repository on a coroutine and hands the presenter one of three results: a
 * single show, an overview list of shows, or an error alert. start launches the work, shows
 * progress, then branches on the system type into the day/night path or the general natural-show
 * path. Each loaded ShowData is wrapped in a NaturalShowLAG that shares this director's scope,
 * repo and alert presenter. Each LAG also gets a NaturalShowInfoLAG whose callbacks are presenter
 * methods. The presenter is held weakly, so its uses here go through getPresenter and are skipped
 * if it has been collected. When a presenter is present, hideProgress runs before any result is
 * shown.
 */
package com.dradalor.unifiedbackend.naturalshow.usecase

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.NoShowInfo
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.ShowData
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.ShowInfo
import com.dradalor.unifiedbackend.naturalshow.data.repository.INaturalShowRepo
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowInfoLAG
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowOverviewLAG
import com.dradalor.unifiedbackend.utility.L10n
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NaturalShowUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: INaturalShowUseCasePresenter,
    private val systemType: SystemType?,
    private val repo: INaturalShowRepo,
    private val dayNightModeListReadSupported: Boolean
) {
    /**
     * The director does not keep the presenter alive; the alert wrapper is given this same weak
     * reference.
     */
    private val _presenter: WeakReference<INaturalShowUseCasePresenter> = WeakReference(presenter)
    private val alertPresenter = OverlayPresenterWrapper(_presenter)

    /**
     * Takes an already resolved presenter so that navigateBack and goToLearnMore become bound
     * references, which capture that presenter instance inside the returned LAG.
     */
    private fun constructNaturalShowLAG(show: ShowData, presenter: INaturalShowUseCasePresenter, infoLAG: NaturalShowInfoLAG): NaturalShowLAG {
        return NaturalShowLAG(
            coroutineScope,
            infoLAG,
            show,
            repo,
            alertPresenter,
            presenter::navigateBack,
            presenter::goToLearnMore
        )
    }

    private fun getPresenter(): INaturalShowUseCasePresenter? {
        return _presenter.get()
    }

    /**
     * The flag picks between a single-item read and a list read. For the list read only the first
     * entry is used, so an empty list becomes null and leads to the empty overview.
     */
    private suspend fun presentOnDayNightMode() {

        val data: ShowData.DayNight? = if (!dayNightModeListReadSupported) {
            repo.getDayNightMode()
        } else {
            repo.getDayNightModes().firstOrNull()
        }

        // If the presenter is gone, the loaded data is dropped and nothing further happens.
        getPresenter()?.also { presenter ->
            if (data == null) {
                presenter.hideProgress()

                presenter.showNaturalShows(
                    NaturalShowOverviewLAG(
                        coroutineScope,
                        L10n.lstTitleDayNightMode(),
                        NaturalShowInfoLAG(
                            coroutineScope,
                            ShowInfo.DayNightInfo(),
                            presenter::navigateBack,
                            presenter::routeToWebsite
                        ),
                        emptyList(),
                        NoShowInfo.NoDayNight(),
                        presenter::showNaturalShow,
                        presenter::goToLearnMore
                    )
                )
            } else {
                // The info LAG uses the show's own showInfo, whereas the empty case above uses a
                // fresh generic DayNightInfo.
                val lag = this.constructNaturalShowLAG(data, presenter,
                    NaturalShowInfoLAG(
                        coroutineScope,
                        data.showInfo,
                        presenter::navigateBack,
                        presenter::routeToWebsite
                    )
                )
                presenter.hideProgress()
                presenter.showNaturalShow(lag)
            }
        }
    }

    private suspend fun presentOnNaturalShow() {
        val shows = repo.getNaturalShows()
        // Null from the repo is treated as a load failure. An empty list is not an error and goes
        // on to the overview with the NoNatural placeholder.
        if (shows == null) {
            showError()
        } else {
            getPresenter()?.also { presenter ->
                val showLAGs = shows.map { show ->
                    this.constructNaturalShowLAG(show, presenter,
                        NaturalShowInfoLAG(
                            coroutineScope,
                            show.showInfo,
                            presenter::navigateBack,
                            presenter::routeToWebsite
                        )
                    )
                }

                presenter.hideProgress()

                // A list of size 1 opens that show directly. Sizes 0 or 2 and up go to the
                // overview, which for 0 shows the NoNatural info.
                if (shows.isNotEmpty() && shows.size == 1) {
                    presenter.showNaturalShow(showLAGs.first())
                } else {
                    presenter.showNaturalShows(
                        NaturalShowOverviewLAG(
                            coroutineScope,
                            L10n.lstTitleNaturalShow(),
                            NaturalShowInfoLAG(
                                coroutineScope,
                                ShowInfo.NaturalInfo(),
                                presenter::navigateBack,
                                presenter::routeToWebsite
                            ),
                            showLAGs,
                            NoShowInfo.NoNatural(),
                            presenter::showNaturalShow,
                            presenter::goToLearnMore
                        )
                    )
                }
            }
        }
    }

    private fun showError() {
        getPresenter()?.also { presenter ->
            presenter.hideProgress()
            // The alert's action re-reads the weak reference because the presenter may have been
            // collected by the time the user responds.
            BasicAlert.ok(
                AlertStyle.DEFAULT,
                null,
                L10n.neverUseThisRetryStringBecauseErrorsShouldProvideUsefulInformation(),
                null,
                alertPresenter) {
                getPresenter()?.navigateBack()
            }.show()
        }
    }

    /**
     * Returns the launched Job so the caller can cancel or join it. Only RadioRA3 takes the
     * day/night path; any other system type, including null, takes the natural-show path.
     */
    fun start(): Job {
        return coroutineScope.launch {
            getPresenter()?.showProgress(L10n.progressMessageLoading())

            if (systemType == SystemType.RadioRA3) {
                presentOnDayNightMode()
            } else {
                presentOnNaturalShow()
            }
        }
    }

}
