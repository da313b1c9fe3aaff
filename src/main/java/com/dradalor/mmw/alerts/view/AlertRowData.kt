/*
 * Holds one alert row's display values and its drawable resource id.
 */
package com.dradalor.mmw.alerts.view

import androidx.annotation.DrawableRes

data class AlertRowData(val name: String, val error: String, val area: String, val resource: String?, @DrawableRes val icon: Int)
