/*
 * Supplies a blank home page: a bare FrameLayout serves as its layout, and any next-tab callback
 * given to it is ignored.
 */
package com.albetix.phone.home.newui

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.albetix.phone.home.newui.tabs.BaseHomeTabsContainer

class EmptyHomePage(context: Context) : IHomeChildPage {
    private val emptyPage = FrameLayout(context)

    override fun getLayout(): View {
        return emptyPage
    }

    /**
     * Left empty, so this page never asks the host to change tabs.
     */
    override fun setScrollNextTabCallback(callback: BaseHomeTabsContainer.ScrollNextTabCallback) {
    }
}
