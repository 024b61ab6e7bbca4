/*
 * Tab container that sets its left interceptor flag and sends a left-edge swipe back to the home
 * tab.
 */
package com.albetix.phone.home.newui.tabs

import android.content.Context

class ShortSkitMainPage : BaseHomeTabsContainer {
    constructor(context: Context) : super(context)

    override fun onEdgeLeft() {
        super.onEdgeRight()
        mScrollNextTabCallback?.scrollToHomeTab()
    }

    override fun interceptorPage1Left(): Boolean {
        return true
    }
}
