/*
 * A ViewModel with no state or behavior of its own.
 */
package com.dradalor.mmw.presenter

import androidx.lifecycle.ViewModel

class EditZoneAndroidViewModel : ViewModel() {

}
