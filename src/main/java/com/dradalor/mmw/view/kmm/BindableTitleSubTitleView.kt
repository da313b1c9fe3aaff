/*
 * Binds observed attributes to a title/subtitle view. Each bindTo overload subscribes to a
 * required or optional attribute and hands the value, concept and access mode to a caller-supplied
 * update. bindRightButton instead passes the whole data object with the right image view. All
 * three queue the update with post, so it runs on the view's UI thread.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dradalor.uicomponents.views.TitleSubtitleView
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData

class BindableTitleSubTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TitleSubtitleView(context, attrs)  {

    fun <T : Any> bindTo(attr: BasicAttribute<T, *>, update: (T, Concept, AccessMode, TitleSubtitleView) -> Unit) {
        attr.observe {
            post {
                update(it.value, it.concept, it.mode, this)
            }
        }
    }

    fun <T> bindTo(attr: OptionalAttribute<T, *>, update: (T?, Concept, AccessMode, TitleSubtitleView) -> Unit) {
        attr.observe {
            post {
                update(it.value, it.concept, it.mode, this)
            }
        }
    }

    /**
     * Unlike bindTo, the update receives the whole BasicData and only rightImageView, so the
     * caller decides how the button reflects the data.
     */
    fun <T : Any, M> bindRightButton(attr: BasicAttribute<T, M>, update: (AppCompatImageView, BasicData<T, M>) -> Unit) {
        attr.observe {
            post {
                update(rightImageView, it)
            }
        }
    }
}
