/*
 * Defines the contract between the voice alias edit screen and its presenter, both built on the
 * coroutine contract. The view shows progress, alerts, grouped alias data and a cancel
 * confirmation. The presenter handles cancel, the confirmed cancel and saving of the selected
 * aliases.
 */
package com.dradalor.mmw.presenter.voice

import com.dradalor.mmw.adapter.viewmodel.AliasDataModel
import com.dradalor.mmw.interfaces.VoiceAliasEditListener
import com.dradalor.mmw.presenter.CoroutineContract

import kotlinx.coroutines.CoroutineDispatcher

interface VoiceAliasEditContract : CoroutineContract {

    interface View : CoroutineContract.View {

        fun goBackToPreviousScreen()

        fun showAlertMessage(message: String)

        fun showProgressBar(message: String)

        fun hideProgressBar()

        /**
         * The aliases are grouped under string keys, and each group is a mutable list passed along
         * with the listener for row events.
         */
        fun updateAliasData(data: Map<String, MutableList<AliasDataModel>>, listener: VoiceAliasEditListener)

        fun confirmCancellation(message: String)
    }

    /**
     * The dispatcher goes straight to the base presenter, and the caller chooses it.
     */
    abstract class Presenter(dispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(dispatcher) {

        abstract fun onCancelClicked(selection: MutableList<AliasDataModel>)

        abstract fun onCancelConfirmed()

        abstract fun saveChanges(selection: MutableList<AliasDataModel>)
    }
}
