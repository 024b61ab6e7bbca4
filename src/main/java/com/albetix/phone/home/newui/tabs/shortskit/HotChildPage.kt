/*
 * Provides a home child page rendered as one TextView with fixed text.
 */
package com.albetix.phone.home.newui.tabs.shortskit

import android.content.Context
import android.view.View
import android.widget.TextView
import com.albetix.phone.home.newui.IHomeChildPage

class HotChildPage(private val context: Context) : IHomeChildPage {
    /**
     * No layout params or styling are set here.
     */
    override fun getLayout(): View {
        return TextView(context).apply {
            text = "熱門"
        }
    }
}
