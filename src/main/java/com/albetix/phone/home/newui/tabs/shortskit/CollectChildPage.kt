/*
 * Supplies a home child page whose whole view is one fixed text label.
 */
package com.albetix.phone.home.newui.tabs.shortskit

import android.content.Context
import android.view.View
import android.widget.TextView
import com.albetix.phone.home.newui.IHomeChildPage

class CollectChildPage(private val context: Context) : IHomeChildPage {
    /**
     * Every call creates a new TextView; nothing is cached.
     */
    override fun getLayout(): View {
        return TextView(context).apply {
            text = "收藏"
        }
    }
}
