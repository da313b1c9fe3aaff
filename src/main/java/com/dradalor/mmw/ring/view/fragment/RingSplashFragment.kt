/*
 * Shows the Ring splash layout and, once the view exists, builds a RingRepo from the default
 * system's serial, the session's access token and the ring service DAO. It then starts a
 * RingSetupPresenter with this fragment as its view. The two contract callbacks each leave the
 * splash screen through the navigation controller, going either to onboarding with an
 * accountLinked flag or to the Ring settings screen.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.dradalor.cloudthings.ring.RingCloudApiFactory
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.repositories.ServiceRepo
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource
import com.dradalor.mmw.ring.usecase.presenter.RingSetupPresenter
import com.dradalor.mmw.ring.usecase.viewpresentercontract.IRingSetupContract

class RingSplashFragment : BaseFragment(), IRingSetupContract.View {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ring_splash_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireNotNull throws IllegalArgumentException when there is no default system or it has
        // no id, so the fragment fails here instead of building a repo without a serial.
        val systemSerial = requireNotNull(AppHelper.getDefaultSystem()?.id)
        val accessToken =
            SessionManager.getInstance().session.authStore.accessToken.blockingGet() as ResultContainer<String?>
        // With no token the error is only logged, no presenter starts, and the splash layout stays
        // on screen.
        accessToken.get()?.let {
            val ringRepo = RingRepo(
                RingCloudApiFactory.getApi(systemSerial, it),
                ServiceRepo(requireContext().applicationContext),
                RingServiceDBDataSource(requireNotNull(DaoHelperHolder.getInstance().session?.ringServiceDao))
            )
            // The presenter is created on each call, and the fragment keeps no reference to it.
            RingSetupPresenter(ringRepo).start(this)
        } ?: LutLog.e(LOGGER_TAG, "No Access Token")
    }

    override fun showRingOnboardingScreen(accountLinked: Boolean) {
        findNavController().navigate(
            RingSplashFragmentDirections.actionShowOnboarding( accountLinked )
        )
    }

    override fun showWorksWithRing() {
        findNavController().navigate(RingSplashFragmentDirections.actionShowRingSettings())
    }
}
