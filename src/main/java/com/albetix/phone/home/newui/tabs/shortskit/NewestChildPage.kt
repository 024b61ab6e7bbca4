/*
 * Gives a home child page made of one TextView holding a constant label.
 */
package com.albetix.phone.home.newui.tabs.shortskit

import android.content.Context
import android.view.View
import android.widget.TextView
import com.albetix.phone.home.newui.IHomeChildPage

class NewestChildPage(private val context: Context) : IHomeChildPage {
    /**
     * Returns a new instance on each call.
     */
    override fun getLayout(): View {
        return TextView(context).apply {
            text = "最新"
        }
    }
}
