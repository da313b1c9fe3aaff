/*
 * Drives the rename-system screen by normalizing the typed name and rejecting empty names and
 * names already used by another place system, ignoring case, before calling PlaceRepo to save it
 * in a coroutine. Results reach the view as one-shot ConsumableEvent values on renameScreenState:
 * Loading while saving, Error with a message, or Data(Unit) when saved or when nothing changed.
 * handleBackPress emits backEvent or discardChangesEvent, depending on whether the text differs
 * from the current name. The nested factory hands the repo, selected system and system list to the
 * constructor.
 */
package com.dradalor.mmw.prodashboard.usecase.presenter

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.cloudthings.CloudError
import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.PlaceUtils
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import kotlinx.coroutines.launch
import java.util.Locale

class ProDashboardRenameSystemViewModel(
		val placeRepo: PlaceRepo,

		val selectedSystem: PlaceSystemDataModel,
		val placeSystems: List<PlaceSystemDataModel>
) : ViewModel() {

	private val _renameScreenState = MutableLiveData<ConsumableEvent<ScreenState<String, Int, Unit>>>()
	val renameScreenState: LiveData<ConsumableEvent<ScreenState<String, Int, Unit>>> = _renameScreenState

	private val _backEvent = MutableLiveData<ConsumableEvent<Unit>>()
	val backEvent: LiveData<ConsumableEvent<Unit>> = _backEvent

	private val _discardChangesEvent = MutableLiveData<ConsumableEvent<Unit>>()
	val discardChangesEvent: LiveData<ConsumableEvent<Unit>> = _discardChangesEvent

	/**
	 * Compares the raw, untrimmed text, so "Home " against "Home" counts as a change and asks to
	 * discard.
	 */
	fun handleBackPress(updatedName: String) {
		if (updatedName == selectedSystem.name) {
			_backEvent.postValue(ConsumableEvent(content = Unit))
		} else {
			_discardChangesEvent.postValue(ConsumableEvent(content = Unit))
		}
	}

	fun validateAndRenameSystem(context: Context, updatedName: String) {
		// Collapses inner whitespace runs and trims the ends; "  My   Home " becomes "My Home".
		var cleanedTextResult: String = updatedName.trim()
				.replace("\\s+".toRegex(), " ")

		if (selectedSystem.name == cleanedTextResult) {
			// An unchanged name reports success at once, without calling the repo.
			_renameScreenState.value = ConsumableEvent(ScreenState.Data(Unit))
		} else {
			when {
				// An empty result means the input was blank. The message is filled with the
				// lowercased name label and the maximum length read from resources.
				cleanedTextResult.isEmpty() -> { // check for empty name, legend: do-attribute-name, do-attribute-type, length
					_renameScreenState.value = ConsumableEvent(ScreenState.Error(
							context.getString(
									R.string.alert_message_invalid_do_attribute_length,
									context.getString(R.string.lbl_name).lowercase(Locale.getDefault()),
									context.resources.getInteger(R.integer.system_name_max_length)
							)
					))
				}
				// The match ignores case, so "home" is rejected when "Home" exists in
				// placeSystems.
				placeSystems.any { it.name.equals(cleanedTextResult, ignoreCase = true) } -> {  // already exists a place system with the same exact name (case insensitive)
					_renameScreenState.value = ConsumableEvent(ScreenState.Error(context.getString(R.string.alert_message_similar_name)))
				}
				else -> {
					// Uses setValue, so this must run on the main thread; Loading is shown before
					// the coroutine starts.
					_renameScreenState.value = ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading))
					updatePlaceSystemName(context, cleanedTextResult)
				}
			}
		}
	}

	private fun updatePlaceSystemName(context: Context, trimmedText: String) {
		viewModelScope.launch {
			// viewModelScope runs on the main dispatcher and is cancelled when the ViewModel is
			// cleared, so the direct value assignment is allowed here.
			_renameScreenState.value = when (val updatePlaceSystemNameResult =
				placeRepo.updatePlaceSystemName(selectedSystem.logicalSystemId, trimmedText)) {
				is Either.Right -> {
					// The shared model is updated only on success, so later back presses and
					// rename checks compare against the saved name.
					selectedSystem.name = trimmedText
					ConsumableEvent(ScreenState.Data(Unit))
				}
				is Either.Left -> {
					val cl = updatePlaceSystemNameResult.a
					when (cl) {
						is CloudError.ErrorResponse -> {
							// A Bad Request response gets the invalid-name message. Any other HTTP
							// code is mapped to a message through PlaceUtils.
							if (cl.code != StatusCode.BadRequest.value) {
								ConsumableEvent(ScreenState.Error(context.getString(
										PlaceUtils.convertStatusCodeToStringRes(cl.code)
								)))
							} else {
								ConsumableEvent(ScreenState.Error(context.getString(R.string.alert_message_invalid_name)))
							}
						}
						else -> {
							// Any non-response error, such as one without an HTTP code, gets the
							// generic retry message.
							ConsumableEvent(ScreenState.Error(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)))
						}
					}
				}
			}
		}
	}

	class ViewModelFactory(val placeRepo: PlaceRepo,
	                       val selectedSystem: PlaceSystemDataModel,
	                       val placeSystems: List<PlaceSystemDataModel>) : ViewModelProvider.Factory {
		/**
		 * The cast is unchecked. This factory builds a ProDashboardRenameSystemViewModel whatever
		 * modelClass is requested.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>) = ProDashboardRenameSystemViewModel(placeRepo, selectedSystem, placeSystems) as T
	}
}
