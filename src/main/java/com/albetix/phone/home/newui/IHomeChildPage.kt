/*
 * Contract for a home page that supplies its view; the callback and resume hooks default to doing
 * nothing.
 */
package com.albetix.phone.home.newui

import android.view.View

import com.albetix.phone.home.newui.tabs.BaseHomeTabsContainer

interface IHomeChildPage {
    fun getLayout(): View

    fun setScrollNextTabCallback(callback: BaseHomeTabsContainer.ScrollNextTabCallback) {}

    fun onResume() {}
}
