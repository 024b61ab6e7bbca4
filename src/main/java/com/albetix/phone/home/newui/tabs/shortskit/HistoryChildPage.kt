/*
 * Supplies a home child page shown as a single TextView with constant text.
 */
package com.albetix.phone.home.newui.tabs.shortskit

import android.content.Context
import android.view.View
import android.widget.TextView
import com.albetix.phone.home.newui.IHomeChildPage

class HistoryChildPage(private val context: Context) : IHomeChildPage {
    /**
     * Builds a fresh view from the stored context on each call.
     */
    override fun getLayout(): View {
        return TextView(context).apply {
            text = "觀看紀錄"
        }
    }
}
