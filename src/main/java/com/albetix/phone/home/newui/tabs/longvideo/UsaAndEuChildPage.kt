/*
 * Supplies a home child page whose layout is a freshly created TextView with a fixed label on
 * every call.
 */
package com.albetix.phone.home.newui.tabs.longvideo

import android.content.Context
import android.view.View
import android.widget.TextView

import com.albetix.phone.home.newui.IHomeChildPage

class UsaAndEuChildPage(private val context: Context) : IHomeChildPage {
    override fun getLayout(): View {
        return TextView(context).apply {
            text = "欧美"
        }
    }

}
