package com.dradalor.mmw.presenter.voice

import androidx.annotation.StringRes

/**
 * Data class to hold the configurable properties of VoiceAliasSummaryScreen
 */
data class VoiceAliasSummaryScreenData(
  @StringRes val titleText: Int,
  @StringRes val voiceHeaderText: Int?,
  val showInfoIcon: Boolean
)
