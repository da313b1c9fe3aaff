package com.dradalor.mmw.ble

import com.dradalor.mmw.Phone

/**
 * The way in of the pro dashboard's BLE jobs, from a first start: the pro signs in on the cloud stand-in's identity
 * page, opens the HomeWorks / Athena places and their more options, and taps [option] (Reset devices, Sync from
 * computer).
 */
internal fun Phone.placesOption(option: String): Phone.Screen {
    places()
    tap("Prodashboard more options")
    return tap(option)
}

/** The pro ([email]) signs in on the cloud stand-in's identity page and opens the HomeWorks / Athena places ([tab]: a
 *  HomeWorks dealer's is HomeWorks). */
internal fun Phone.places(email: String = "pro@example.com", password: String = "installer1", tab: String = "HomeWorks / Athena"): Phone.Screen {
    listOf("Accept", "Continue", "Professional", "Prodashboard signin").forEach { tap(it) }
    type("email", email)
    type("password", password)
    tap("Sign in")
    return tap(tab)
}

/** Taps [target], then waits for [text] to show or happen, if it didn't happen since the step before the tap (or since
 *  the [since]th thing the phone saw: on a busy machine what the tap waits for may have happened before it). */
internal fun Phone.tapUntil(target: String, text: String, since: Int = happened.size - screen.events.size): Phone.Screen {
    val tapped = tap(target)
    return if (happened.drop(since).any { event -> event.contains(text) } || tapped.shows(text)) screen else waitFor(text)
}
