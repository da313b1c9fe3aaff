/*
 * Drives a voice alias edit screen from the repository's data. On start it loads sectioned alias
 * data and hands the view a mutable copy of each list, with this presenter as its listener.
 * Validation and name suggestions go straight to the repository. Cancel compares the current
 * selection with the repository's stored selection. Save stops at the first item error or the
 * alias limit, and only then saves in presenterScope behind a progress bar.
 */
package com.dradalor.mmw.presenter.voice

import android.content.Context

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AliasDataModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.VoiceAliasEditListener
import com.dradalor.mmw.repositories.BaseVoiceAliasRepo
import com.dradalor.sharedutils.extension.findDiff

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter class responsible to update the UI as per data from the voice alias repository
 */
class VoiceAliasEditPresenter(
        private val appContext: Context,
        private val repo: BaseVoiceAliasRepo,
  ) : VoiceAliasEditContract.Presenter(Dispatchers.Main),
        VoiceAliasEditListener {

  override fun start(view: VoiceAliasEditContract.View) {
    super.start(view)
    presenterScope.launch {
      val aliasData = repo.loadSectionedAliasData(appContext)
      // toMutableList copies each section so the view can edit its lists.
      view.updateAliasData(aliasData.mapValues { it.value.toMutableList() }, this@VoiceAliasEditPresenter)
    }
  }

  override fun errorOrNull(dataModel: AliasDataModel): String? {
    return repo.validOrError(appContext, dataModel)
  }

  override fun getAliasSuggestion(dataModel: AliasDataModel): AliasDataModel {
    return repo.generateDefaultAliasName(appContext, dataModel)
  }

  override fun onCancelClicked(selection: MutableList<AliasDataModel>) {
    // Goes back at once only when every collection from findDiff is empty; any difference asks for
    // confirmation first.
    if (selection.findDiff(repo.selectedAliasData).toList().all { it.isEmpty() }) view?.goBackToPreviousScreen()
    else view?.confirmCancellation(appContext.getString(R.string.alert_message_discard_changes))
  }

  override fun onCancelConfirmed() {
    view?.goBackToPreviousScreen()
  }

  override fun onUnsupportedItemClicked() {
    view?.showAlertMessage(appContext.getString(repo.unsupportedItemMessage))
  }

  override fun saveChanges(selection: MutableList<AliasDataModel>) {
    // The first item with a non-blank error blocks the save; the !! holds because a non-blank
    // error is non-null.
    selection.firstOrNull { !it.error.isNullOrBlank() }?.let {
      view?.showAlertMessage(it.error!!)
      return
    }

    val voiceAliasList = repo.getUpdatedVoiceAliasList(selection)
    // Checked before launching, so nothing is saved or shown as in progress when over the limit.
    if (repo.checkForVoiceAliasLimit(voiceAliasList)) {
      LutLog.d(LOGGER_TAG, "Voice alias crossed max limit")
      view?.showAlertMessage(appContext.getString(R.string.add_voice_commands_limit_reached_alert_message))
      return
    }

    presenterScope.launch {
      view?.showProgressBar(appContext.getString(R.string.progress_saving_changes))
      if (repo.saveAliasChanges(appContext, voiceAliasList)) {
        // coroutineContext is the launched coroutine's own, so the view calls stay on its
        // dispatcher.
        withContext(coroutineContext) {
          view?.hideProgressBar()
          view?.goBackToPreviousScreen()
        }
      } else {
        withContext(coroutineContext) {
          view?.hideProgressBar()
          view?.showAlertMessage(appContext.getString(R.string.timeout_default_message))
        }
      }
    }
  }
}
