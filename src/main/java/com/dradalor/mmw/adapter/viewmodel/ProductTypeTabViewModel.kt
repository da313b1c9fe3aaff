/*
 * Plain value for one product-type tab: title, drawable resource, subtitle.
 */
package com.dradalor.mmw.adapter.viewmodel

import androidx.annotation.DrawableRes

data class ProductTypeTabViewModel(
    val title: String,
    @DrawableRes val bridgeDrawable: Int,
    val subtitleText: String
)
