/*
 * Holds one entry's plain or annotated title (both null by default) and its required URL.
 */
package com.dradalor.mmw.legal.view.composables

import androidx.compose.ui.text.AnnotatedString

data class WebViewModel(
    val title: String? = null,
    val annotatedTitle: AnnotatedString? = null,
    val url: String
)
