/*
 * Supplies the full, ordered bulletin list that an adapter filters by activity.
 */
package com.dradalor.mmw.bulletin.view

import com.dradalor.mmw.bulletin.usecase.Bulletin

interface IBulletinStrategy {
    fun getOrganizer(): List<Bulletin>
}
