package com.dradalor.mmw.helper

import android.text.SpannableString
import android.text.util.Linkify
import androidx.annotation.VisibleForTesting
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.business.callables.CountryRestrictionCallable
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.support.problems.CountryRestrictedProblem
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.TaskComposer

/**
 * This is a helper to validate whether the current country is allowed,
 * showing the country restriction problem when it is not.
 */
object CountryRestrictionHelper {
    /**
     * Set only after a check passes and never reset outside reinit, so a failed check leaves it
     * false and the next call checks again.
     */
    private var validCountry = false
    private var taskComposerFactory = TaskComposerFactory()

    val isCountryValidated
        get() = validCountry

    /**
     * Re-initializes the state of the singleton, so that a later call
     * to [validateCountry] checks the country again.
     */
    @VisibleForTesting
    fun reinit() {
        validCountry = false
        taskComposerFactory = TaskComposerFactory()
    }

    @VisibleForTesting
    fun setTaskComposerFactory(factory: TaskComposerFactory) {
        taskComposerFactory = factory
    }

    fun validateCountry(activity: BaseActivity) {
        if (validCountry) {
            return
        }

        LutLog.i(LOGGER_TAG, "checking country validity")

        // A new composer per call, taken from the factory, so tests can swap it in through
        // setTaskComposerFactory.
        val taskComposer = taskComposerFactory.buildTaskComposer(CountryRestrictionCallable())
        taskComposer.execute(
            { results, hasError ->
                if (!hasError && !CommonUtils.isNullOrEmpty(results) && results[0] is Boolean && !(results[0] as Boolean)) {
                    LutLog.i(LOGGER_TAG, "country not valid")

                    //Concatenate reason and steps lead and display via
                    //show alert
                    val countryRestrictedProblem = CountryRestrictedProblem()
                    val bundle = countryRestrictedProblem.problemBundle
                    val spannableString = SpannableString(
                        bundle.reason + "\n" + bundle.stepsLead
                    )

                    // Ensure that URLs, phone numbers and other addresses in the message
                    // appear as links, so that user can act upon them.
                    Linkify.addLinks(spannableString, Linkify.ALL)

                    // Retry calls validateCountry again, which runs a fresh check because
                    // validCountry is still false.
                    activity.showAlertDialog(
                        activity.getString(R.string.btn_title_retry),
                        { _, _ -> validateCountry(activity) },
                        bundle.title, spannableString
                    )

                    DradalorAnalytics.tagEvent(activity.getString(R.string.analytics_event_country_restriction_message_shown))
                    return@execute
                }

                LutLog.i(LOGGER_TAG, "country considered valid")

                // The callback runs on the UI thread, so the dialog is shown and this flag is
                // written there.
                validCountry = true
            }, TaskComposer.UI_THREAD_EXECUTOR
        )
    }
}
