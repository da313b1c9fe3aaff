/*
 * Adapts bulletins to the renderer interface by handing each call to a new OneLineBulletinVisitor,
 * so no state is kept between calls; orientation changes are ignored.
 */
package com.dradalor.mmw.bulletin.view

import android.content.Context
import android.view.View
import com.dradalor.mmw.bulletin.usecase.Bulletin
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum
import io.reactivex.disposables.Disposable

class OneLineBulletinRenderer: IBulletinRenderer {
    override fun onOrientationChanged(homeStatusOrientation: HomeStatusOrientationEnum) {
        //no-op
    }

    override fun bindView(view: View, bulletin: Bulletin): Disposable {
        // A fresh visitor per bind means the returned Disposable covers only this binding's
        // subscriptions.
        return OneLineBulletinVisitor().bind(view, bulletin.tracker)
    }

    override fun getItemViewType(bulletin: Bulletin): Int {
        return OneLineBulletinVisitor().getViewType(bulletin.tracker)
    }

    override fun getView(context: Context, viewType: Int): View {
        return OneLineBulletinVisitor().makeView(context, viewType)
    }
}
