/*
 * Holds shared Compose content for the channel-change banner: a progress spinner, a success icon,
 * a close icon and a sample banner. Each is a top-level val, so each lambda is created once and
 * reused wherever it is passed. Both icons use the same localized channel-change title as their
 * content description.
 */
package com.dradalor.mmw.setup.view.composables.channelchange

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n

@Suppress("ktlint:standard:filename")
internal val lambda_1: @Composable () -> Unit = {
    CircularProgressIndicator(color = MaterialTheme.colorScheme.inverseSurface)
}

/**
 * Padding comes before size, so the image keeps the full large_image size. The screen_margin and
 * small gaps are added outside it.
 */
internal val lambda_2: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.success),
        contentDescription = L10n.btnTitleChannelChange(),
        modifier = Modifier.Companion.padding(
            start = dimensionResource(R.dimen.screen_margin),
            end = dimensionResource(R.dimen.small),
        ).size(dimensionResource(R.dimen.large_image)),
    )
}

/**
 * The RowScope receiver limits this lambda to slots that supply a row scope, such as a Row's
 * content.
 */
internal val lambda_3: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = L10n.btnTitleChannelChange(),
    )
}

// Sample banner content with a no-op close action
internal val lambda_4: @Composable () -> Unit = {
    ChannelChangeBanner(
        subnetId = 69876383U,
        accessMode = AccessMode.RW,
        {},
    )
}
