/*
 * Implements a home child page whose view is a single label built from the given context.
 */
package com.albetix.phone.home.newui.tabs.shortvideo

import android.content.Context
import android.view.View
import android.widget.TextView
import com.albetix.phone.home.newui.IHomeChildPage

class FollowChildPage(private val context: Context) : IHomeChildPage {
    /**
     * Repeated calls yield separate TextView objects with the same text.
     */
    override fun getLayout(): View {
        return TextView(context).apply {
            text = "关注"
        }
    }
}
