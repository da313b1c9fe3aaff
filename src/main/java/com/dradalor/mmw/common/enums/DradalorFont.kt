/*
 * Maps each font family to five asset file paths, one per weight from thin to bold, and
 * getPathFromWeight picks between them.
 */
package com.dradalor.mmw.common.enums

/**
 * Class to hold font details */
enum class DradalorFont(val thin: String, val light: String, val normal: String, val medium: String, val bold: String) {
    Helvetica(
        "fonts/HelveticaNeueThin.ttf",
        "fonts/HelveticaNeueLight.ttf",
        "fonts/HelveticaNeueNormal.ttf",
        "fonts/HelveticaNeueMedium.ttf",
        "fonts/HelveticaNeueBold.ttf"
    ),
    /**
     * Normal and medium both point to the same medium file.
     */
    GillSans(
        "fonts/GillSansMTProThin.otf",
        "fonts/GillSansMTProLight.otf",
        "fonts/GillSansMTProMedium.otf",
        "fonts/GillSansMTProMedium.otf",
        "fonts/GillSansMTProBold.otf"
    )
}
