/*
 * Supplies a home child page consisting only of a TextView with fixed text.
 */
package com.albetix.phone.home.newui.tabs.shortvideo

import android.content.Context
import android.view.View
import android.widget.TextView
import com.albetix.phone.home.newui.IHomeChildPage

class HotChildPage(private val context: Context) : IHomeChildPage {
    /**
     * apply sets the text and returns the same TextView.
     */
    override fun getLayout(): View {
        return TextView(context).apply {
            text = "热门"
        }
    }
}
