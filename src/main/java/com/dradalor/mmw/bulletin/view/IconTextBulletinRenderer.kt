/*
 * Implements the renderer by creating a fresh IconTextBulletinVisitor for each call and handing it
 * the shared orientation subject. Orientation starts as Horizontal, and each onOrientationChanged
 * pushes the new value into that subject, which every visitor receives.
 */
package com.dradalor.mmw.bulletin.view

import android.content.Context
import android.view.View

import com.dradalor.mmw.bulletin.usecase.Bulletin
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class IconTextBulletinRenderer : IBulletinRenderer {
    override fun getItemViewType(bulletin: Bulletin): Int {
        return IconTextBulletinVisitor(homeStatusOrientationObservable).getViewType(bulletin.tracker)
    }

    override fun getView(context: Context, viewType: Int): View {
        return IconTextBulletinVisitor(homeStatusOrientationObservable).makeView(context, viewType)
    }

    override fun bindView(view: View, bulletin: Bulletin): Disposable {
        return IconTextBulletinVisitor(homeStatusOrientationObservable).bind(view, bulletin.tracker)
    }

    /**
     * Declared after the methods but still initialized at construction, before any method can run.
     */
    private val homeStatusOrientationObservable = BehaviorSubject.createDefault(HomeStatusOrientationEnum.Horizontal)

    override fun onOrientationChanged(homeStatusOrientation: HomeStatusOrientationEnum) {
        homeStatusOrientationObservable.onNext(homeStatusOrientation)
    }

}
