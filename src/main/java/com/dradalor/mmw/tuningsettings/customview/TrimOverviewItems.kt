package com.dradalor.mmw.tuningsettings.customview

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent

/*
 * The fixed items of the trim overview list around the trim rows (DrawTrimOverView), as the
 * compiled form of that list draws them.
 */

/**
 * Above the trim rows: a gap and a divider.
 */
@Composable
internal fun EditSelectedTrimView() {
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.large)))
    DividerComponent(DividerAxis.HORIZONTAL)
}

/**
 * Below the trim rows: a divider.
 */
@Composable
internal fun RestoreFactoryDefaultView() {
    DividerComponent(DividerAxis.HORIZONTAL)
}

/**
 * At the end of the list: what trim is and when to use it (the about-trim text, without its
 * cancel button).
 */
@Composable
internal fun DownloadButton() {
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.extra_large)))
    AndroidView(
        factory = { context ->
            LayoutInflater.from(context).inflate(R.layout.about_trim, null).apply {
                findViewById<RelativeLayout>(R.id.cancel_button).visibility = View.GONE
            }
        },
        modifier = Modifier.fillMaxWidth()
    )
}
