package com.dradalor.mmw.setup.view

object AbpaComposableConstants {
    const val SINGLE_LINE_TEXT = 1

    // Percentages
    const val BUTTON_FRACTION_OF_SCREEN_WIDTH = 0.9f
    const val STRING_FRACTION_OF_SCREEN_WIDTH = 0.75f
    const val DIALOG_FRACTION_OF_SCREEN_HEIGHT = 0.5f

    // Length percentages compared to its sibling Composables' weight percentages in a Row
    const val LARGE_COMPOSABLE_WEIGHT = 1.5f
    /**
     * With LARGE beside NORMAL in a Row, the width splits 1.5 : 1, so LARGE gets 60% of it.
     */
    const val NORMAL_COMPOSABLE_WEIGHT = 1f
    const val SMALL_COMPOSABLE_WEIGHT = 0.75f

    // Text sizes
    const val TEXT_SIZE_BANNER = 15
    const val TEXT_SIZE_TITLE = 20
    const val TEXT_SIZE_SECONDARY = 18
}
