/*
 * Central store of the fixed sizes, layout weights, angles, timings, step values and format
 * strings shared by the Compose views. Every entry is a compile-time const except the brightness
 * label list, which is built when the object loads because listOf can't be const.
 */
package com.dradalor.mmw.senseofcalm.view.composables

object ComposableConstants {
    // Common
    const val cct_picker_scale = 425.0f

    // Custom view constants
    const val BUTTON_HEADER_WEIGHT = 0.175f
    const val TEXT_HEADER_WEIGHT = 0.65f
    const val arc_stroke_width = 4.0f
    const val stroke_width_thin = 3.0f
    const val stroke_width_thick = 15.0f
    const val animation_duration = 3000
    const val animation_rotation_modifier = 360.0f
    /**
     * The four arc start angles are 90 degrees apart (150, 240, -30 which is 330, and 60) and each
     * arc sweeps 60 degrees. For example, the bottom arc spans 150 to 210, leaving a 30-degree gap
     * before the left arc starts at 240.
     */
    const val bottom_arc_start_angle = 150f
    const val left_arc_start_angle = 240f
    const val top_arc_start_angle = -30f
    const val right_arc_start_angle = 60f
    const val rotate_upside_down = 180.0f
    const val arc_sweep_angle = 60f
    const val bulb_surface_size_multiplier = 0.86
    const val bulb_on_icon_size_multiplier = 1.05
    const val depth_indicator_thickness_multiplier = 6

    // View constants
    const val max_control_groups = 6
    /**
     * Not the same value as DISABLED_ALPHA further down (0.16 versus 0.25); each caller picks one
     * by name, so editing one leaves the other unchanged.
     */
    const val disabled_alpha = 0.16f

    const val cct_step_size_large = 1000
    const val cct_step_size_small = 500
    const val cct_step_size_cutoff = 2500
    const val saving_error_small_space = 30
    const val saving_error_large_space = 150
    const val saving_error_xsmall_space = 20
    /**
     * Labels run downward in steps of 20, from 80 to 20.
     */
    val brightness_slider_labels_brightness = listOf(80, 60, 40, 20)

    const val soc_vibrancy_tab_radius = 50
    const val soc_vibrancy_xSliderScale = 300f

    // Expandable area constants
    const val expandable_area_name_weight = 9f

    // Drawer constants
    const val drawer_top_left_corner_start_angle = 180f
    const val drawer_top_right_corner_start_angle = 270f
    const val drawer_corner_sweep_angle = 90f
    const val drawer_corner_radius_multiplier = 2
    const val soc_drawer_max_screen_height_ratio = 0.70f

    const val DISABLED_ALPHA = 0.25F

    // Toaster constants
    const val toast_display_duration = 2000L

    // Processor Constants
    const val PROCESSOR_BUTTON_WEIGHT = 0.2f
    const val LABEL_WEIGHT = 0.7f

    const val soc_picker_friction_multiplier = 20f
    const val soc_picker_value_weight = 0.4f
    const val soc_picker_unit_weight = 0.6f

    const val FLASH_DELAY_DURATION = 5000L

    const val soc_value_border_stroke_width = 2f

    const val preview_no_value = "--"

    // Format strings
    const val affected_unaffected_drawer_header = "%s / %s"
    const val comma_separated_string = "%s, %s"
    const val soc_lbl_all_affected = "%s %s"

    const val header_subheader_weight = 3.0f
    const val save_to_button_weight = 2.0f
    const val soc_switch_rotation = 180.0f

    /**
     * Hour at 0.3 plus minutes and seconds at 0.35 each adds up to a total weight of 1.0.
     */
    const val soc_hour_column_weight = 0.3f
    const val soc_min_sec_column_weight = 0.35f

    const val soc_half_size_weight = 0.5f

    // Scenes Layout
    const val soc_area_scene_grid_column_count = 2

    // Buttons
    const val soc_button_corner_radii_large = 50

    // Picker
    const val soc_picker_ghost_elements_value = 3
    const val soc_one_size_weight = 1f

    // Units
    const val soc_percent_unit = "%"
    const val soc_warm_dim_kelvin_unit = "K"
    const val soc_cct_100_scale = 100f

    // -------------------------------------
    // Constants
    // -------------------------------------
    const val singleDecimalFormat = "%.1f"
    const val tripleDecimalFormat = "%.3f"

    // -------------------------------------
    // Picker
    // -------------------------------------
    const val soc_min_depth_for_indicator = 2

    // -------------------------------------
    // Drawer
    // -------------------------------------
    const val track_radius_divisor = 2.0f
}
