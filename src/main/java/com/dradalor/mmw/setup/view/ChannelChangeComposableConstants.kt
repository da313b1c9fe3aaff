/*
 * Holds fixed layout numbers for the channel-change screens, grouped by the composable that uses
 * them: dash and indentation sizes, a text size, a card corner radius, and weights for rows and
 * columns.
 */
package com.dradalor.mmw.setup.view

object ChannelChangeComposableConstants {
    // PatronDevicesComposables
    const val PATH_EFFECT_OFFSET = 10f
    const val DASHED_LINE_STROKE_WIDTH = 3f
    const val DASHED_LINE_START_PADDING = 17
    const val DEPTH_INDENTATION = 75
    const val NUMBER_INDENTATION = 50
    const val CHANNEL_INSTRUCTION_TEXT_SIZE = 18
    const val ZERO_OFFSET = 0f

    // ChannelChangeRetryButtonComposable
    const val CARD_ROUNDED_RADIUS_PERCENTAGE = 10

    // BannerComposable
    const val BANNER_COLUMN_WEIGHT = 0.09f
    /**
     * Together with BANNER_COLUMN_WEIGHT this leaves 0.06 of the row unassigned, as the sum beside
     * it shows.
     */
    const val BANNER_TEXT_WEIGHT = 0.85f // 1f - 0.09f - 0.06f

    // DeviceRowComposable
    const val DEVICE_ROW_WEIGHT = 0.8f
    const val DEVICE_TYPE_TEXT_MAX_LINES = 10
    /**
     * This weight and DEVICE_TYPE_IMAGE_COLUMN_WEIGHT add up to 1, so they split the device row
     * between text and image.
     */
    const val DEVICE_TYPE_TEXT_COLUMN_WEIGHT = 0.35f
    const val DEVICE_TYPE_IMAGE_COLUMN_WEIGHT = 0.65f

    // InstructionAndButtonComposable
    const val INSTRUCTION_COLUMN_WEIGHT = 0.7f
}
