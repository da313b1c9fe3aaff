/*
 * Finishes the Alexa account-linking round trip. The fragment receives an AppLinkRedirect through
 * its arguments and pairs it with the session access token and a one-time encrypted cloud token
 * kept in shared preferences. All three go to AlexaAppLinkHandlingViewModel, whose screen state
 * drives the progress, error and success dialogs. Its scene-and-device event opens
 * VoiceAliasActivity and finishes the host. Each alert's button returns to
 * SimplifiedIntegrationMenuActivity, and viewModel is assigned only on the success path, so it
 * must not be read before onSuccessRedirectReceived runs.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.dradalor.cloudthings.alexa.AlexaCloudApiFactory
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.VoiceAliasActivity
import com.dradalor.mmw.applinking.data.datamodel.AppLinkRedirect
import com.dradalor.mmw.applinking.data.datamodel.AppLinkRedirectSuccess
import com.dradalor.mmw.applinking.data.repository.AlexaRepo
import com.dradalor.mmw.applinking.usecase.presenter.AlexaAppLinkHandlingViewModel
import com.dradalor.mmw.applinking.view.activity.SimplifiedIntegrationMenuActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.integrations.Integrations
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import kotlin.text.Charsets

class AlexaAppLinkHandlingFragment : BaseFragment() {
    private lateinit var viewModel: AlexaAppLinkHandlingViewModel

    companion object {
        @JvmStatic
        fun newInstance(appLinkRedirect: AppLinkRedirect): AlexaAppLinkHandlingFragment {
            return AlexaAppLinkHandlingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("app_link_redirect", appLinkRedirect)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Hides the host action bar before inflating; the view is inflated unattached because the
        // fragment's container adds it.
        baseActivity.myActionBar.hide()
        return inflater.inflate(R.layout.fragment_alexa_applink_handling, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // blockingGet waits on the calling thread until the session's token store yields a value.
        val accessToken: String? =
            SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
        // With no access token or no redirect the fragment stops here silently: no view model is
        // created and no dialog is shown.
        accessToken ?: return
        val redirectIntent: AppLinkRedirect? = requireArguments().getParcelable("app_link_redirect")
        redirectIntent ?: return
        onAppLinkRedirectReceived(redirectIntent, accessToken)
    }

    private fun onAppLinkRedirectReceived(
        appLinkRedirect: AppLinkRedirect,
        accessToken: String
    ) {
        // Only AppLinkRedirectSuccess goes on; every other result type goes straight to the server
        // error alert.
        when (appLinkRedirect.result) {
            is AppLinkRedirectSuccess -> {
                val sharedPreferences = requireContext().getSharedPreferences(
                    "mmw_shared_preference",
                    Context.MODE_PRIVATE
                )
                // The stored cloud auth token is encrypted and is removed once read
                val encryptedAuthToken =
                    sharedPreferences.getString("dradalor_cloud_auth_token", null)

                if (encryptedAuthToken != null) {
                    // The stored string is turned into UTF-8 bytes, decrypted with the keystore
                    // helper, and read back as a UTF-8 string.
                    val decryptedAuthToken =
                        AndroidKeyStoreCrypter.instance
                            .decrypt(encryptedAuthToken.toByteArray(Charsets.UTF_8))
                            .toString(Charsets.UTF_8)
                    // commit writes synchronously, so the key is gone before the view model
                    // starts; a second redirect then finds no token and shows the server error.
                    sharedPreferences.edit().remove("dradalor_cloud_auth_token").commit()
                    onSuccessRedirectReceived(
                        accessToken,
                        decryptedAuthToken,
                        appLinkRedirect.result as AppLinkRedirectSuccess
                    )
                } else {
                    showError(com.dradalor.mmw.R.string.app_app_linking_server_error)
                }
            }

            else -> showError(com.dradalor.mmw.R.string.app_app_linking_server_error)
        }
    }

    private fun onSuccessRedirectReceived(
        accessToken: String,
        dradalorAuthToken: String,
        appLinkRedirectResult: AppLinkRedirectSuccess
    ) {
        // The factory is called directly, so a new view model is built on each call rather than
        // taken from a store; the Amazon token is the redirect's authCode.
        viewModel = AlexaAppLinkHandlingViewModel.ViewModelFactory(
            alexaRepo = AlexaRepo(AlexaCloudApiFactory.getApi()),
            accessToken = accessToken,
            dradalorAuthToken = dradalorAuthToken,
            amazonAuthToken = appLinkRedirectResult.authCode
        ).create(AlexaAppLinkHandlingViewModel::class.java)
        val alexaIntegration = IntegrationDataModel(Integrations.Alexa())

        // The observers are bound to viewLifecycleOwner, so they stop when this fragment's view is
        // destroyed.
        viewModel.screenState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is ScreenState.Loading -> {
                    // A null message returns from the observer without showing a progress dialog.
                    val message = it.message as Int?
                    baseActivity.showProgressDialog(getString(message ?: return@Observer))
                }

                is ScreenState.Error -> {
                    // A missing error id falls back to the generic addressing error string.
                    val errorMessage = it.error as Int?
                    showError(errorMessage ?: R.string.alert_message_err_exiting_addressing)
                }

                is ScreenState.Data -> {
                    // The data is a format string id, and the Alexa integration's name is
                    // formatted into it; pressing the alert's button returns to the integrations
                    // menu.
                    val message = (it.data as Int)
                    baseActivity.showAlertDialog(
                        { di: DialogInterface, i: Int -> navigateToSimplifiedIntegrationMenu() },
                        getString(message, getString(alexaIntegration.name))
                    )
                }

                else -> {
                }
            }
        })

        // Opens the voice alias screen with the Alexa integration model and finishes the host
        // activity, so Back does not return to this flow.
        viewModel.selectSceneAndDeviceEvent.observeEvent(viewLifecycleOwner) {
            val intent = Intent(context, VoiceAliasActivity::class.java)
            intent.putExtra("integrationDataModel", alexaIntegration)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            baseActivity.finish()
        }
    }

    /**
     * Every alert raised here leads back to the integrations menu when its button is pressed,
     * whatever its text.
     */
    fun showError(resId: Int = R.string.alert_message_err_exiting_addressing) {
        baseActivity.showAlertDialog(
            { dialog, _ ->
                navigateToSimplifiedIntegrationMenu()
            },
            getString(resId)
        )
    }

    /**
     * CLEAR_TOP removes the activities above an existing SimplifiedIntegrationMenuActivity in the
     * task; unlike the voice alias path, this path does not finish the host activity.
     */
    fun navigateToSimplifiedIntegrationMenu() {
        val intent =
            Intent(context, SimplifiedIntegrationMenuActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }
}
