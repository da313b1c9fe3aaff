/*
 * Builds the list of manual ways to reach an existing system. Each entry comes from one constant
 * of the nested enum, and its title and description are resolved from string resources through the
 * Context passed in by the caller.
 */
package com.dradalor.mmw.prodashboard

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.dradalor.mmw.R

class AccessSystemManuallyViewModel : ViewModel() {

    /**
     * The order of the constants sets the order of the returned list, and each new constant adds
     * an entry with no other change.
     */
    enum class AccessSystemManuallyOption(@StringRes val titleResId: Int, @StringRes val descriptionResId: Int) {
        AccessLocally(
            R.string.prodashboard_access_existing_system_local_title,
            R.string.prodashboard_access_existing_system_local_description
        ),
        AccessUsingOTP(
            R.string.prodashboard_access_existing_system_remote_title,
            R.string.prodashboard_access_existing_system_remote_description
        )
    }

    fun getManualAccessOptions(context: Context): List<AccessSystemManuallyOptionItemViewModel> {
        // values() yields constants in declaration order, so AccessLocally comes first, then
        // AccessUsingOTP.
        return AccessSystemManuallyOption.values().map { option ->
            AccessSystemManuallyOptionItemViewModel(
                context.getString(option.titleResId),
                context.getString(option.descriptionResId),
                option
            )
        }.toList()
    }
}
