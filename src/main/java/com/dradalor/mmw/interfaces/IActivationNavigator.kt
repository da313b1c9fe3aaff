/*
 * Navigation contract for opening the activation screen with a name and an area.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.mmw.datastore.dao.generated.Area

interface IActivationNavigator {
    fun goToActivationScreen(name: String, area: Area)
}
