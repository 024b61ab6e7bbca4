/*
 * A FrameLayout that is also its own home child page, holding the content view of a
 * LongVideoViewTypeHolder built for the given tab type; construction adds that view and starts
 * loading at once.
 */
package com.albetix.phone.home.newui.tabs.longvideo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.albetix.phone.home.newui.IHomeChildPage
import com.albetix.phone.views.LongVideoViewTypeHolder

class LongVideoContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, tabType: String
) : FrameLayout(context, attrs, defStyleAttr), IHomeChildPage {
    /**
     * Property initializers run before the init block, so holder already exists when init uses it.
     */
    private val holder = LongVideoViewTypeHolder(context, this, tabType)

    init {
        addView(holder.contentView)
        holder.loadData()
    }

    override fun getLayout(): View {
        return this
    }
}
