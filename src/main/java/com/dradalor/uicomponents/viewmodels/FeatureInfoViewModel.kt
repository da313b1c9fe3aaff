package com.dradalor.uicomponents.viewmodels

import android.net.Uri

import androidx.annotation.DrawableRes
import androidx.core.util.Pair

/*****************************************************************************************************
 * View model used to display general info about a feature.
 *
 * @param imageResource Image resource.
 * @param title Feature title.
 * @param detail Feature detail.
 * @param link Pair containing informational text and associated URL.
 *****************************************************************************************************/
class FeatureInfoViewModel(@DrawableRes val imageResource: Int, val title: String, val detail: String, val link: Pair<String, Uri>)
{
}
