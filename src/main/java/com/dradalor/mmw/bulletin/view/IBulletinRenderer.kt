/*
 * Turns a bulletin into a view: a view type from the bulletin, a view from that type, and a
 * Disposable from binding that the caller disposes on rebind or recycling.
 */
package com.dradalor.mmw.bulletin.view

import android.content.Context
import android.view.View

import com.dradalor.mmw.bulletin.usecase.Bulletin
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum

import io.reactivex.disposables.Disposable

interface IBulletinRenderer {
    fun getItemViewType(bulletin: Bulletin): Int
    fun getView(context: Context, viewType: Int): View
    fun bindView(view: View, bulletin: Bulletin): Disposable
    fun onOrientationChanged(homeStatusOrientation: HomeStatusOrientationEnum)
}
