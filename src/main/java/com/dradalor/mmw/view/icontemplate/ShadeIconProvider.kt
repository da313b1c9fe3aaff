/*
 * Reuses ShadeRemoteIconProvider's icons, replacing only the favorite button drawable.
 */
package com.dradalor.mmw.view.icontemplate

import com.dradalor.mmw.R

class ShadeIconProvider : ShadeRemoteIconProvider() {
    override fun getFavIcon(): Int = R.drawable.control_button_favorite
}
