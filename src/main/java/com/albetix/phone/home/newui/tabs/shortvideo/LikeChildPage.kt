/*
 * Provides a home child page whose layout is a single TextView showing a constant label.
 */
package com.albetix.phone.home.newui.tabs.shortvideo

import android.content.Context
import android.view.View
import android.widget.TextView
import com.albetix.phone.home.newui.IHomeChildPage

class LikeChildPage(private val context: Context) : IHomeChildPage {
    /**
     * Builds a new view each time; no state is kept between calls.
     */
    override fun getLayout(): View {
        return TextView(context).apply {
            text = "喜欢"
        }
    }
}
