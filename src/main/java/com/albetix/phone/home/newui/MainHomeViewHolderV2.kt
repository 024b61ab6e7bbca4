/*
 * Main-screen holder that inflates the home layout and passes nav item configuration and resume
 * events to the MainContainerView inside it.
 */
package com.albetix.phone.home.newui

import android.view.ViewGroup

import com.albetix.phone.R
import com.albetix.phone.bean.TopNavItem
import com.albetix.phone.views.AbsMainViewHolder

class MainHomeViewHolderV2(viewGroup: ViewGroup) : AbsMainViewHolder(viewGroup.context, viewGroup) {
    /**
     * Resolved lazily on first access and cached after that.
     */
    private val container by lazy { findViewById(R.id.container) as MainContainerView }
    override fun getLayoutId(): Int {
        return R.layout.view_main_home_v2
    }

    override fun init() {

    }

    fun setConfig(items: List<TopNavItem>) {
        container.setConfigs(items)
    }

    override fun onResume() {
        super.onResume()
        container.onResume()
    }
}
