/*
 * Shared container for a home tab screen: it inflates a tab strip, a view pager and two header
 * icons, then fills the pager with pages built from tag data. Subclasses call initTabs or initView
 * once with their tabs, and later calls are ignored. They control swipes past the pager's edges
 * through the interceptor flags and edge hooks. Tab changes go out through the
 * ScrollNextTabCallback that the host sets.
 */
package com.albetix.phone.home.newui.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.albetix.phone.adapter.ViewPagerAdapter
import com.albetix.phone.bean.TopNavItem
import com.albetix.phone.bean.TopNavTab
import com.albetix.phone.databinding.LayoutHomeNewTabBinding
import com.albetix.phone.home.newui.IHomeChildPage
import com.albetix.phone.ui.search.SearchActivity
import com.albetix.phone.ui.search.SearchModeType
import com.albetix.phone.views.InterceptorViewPager

abstract class BaseHomeTabsContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IHomeChildPage {
    val binding = LayoutHomeNewTabBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Guards initView so that only the first call sets up the pager and tab strip.
     */
    private var isInit = false
    /**
     * Stays null until the host sets it; every use is a safe call, so taps before then do nothing.
     */
    var mScrollNextTabCallback: ScrollNextTabCallback? = null

    override fun onResume() {
        super.onResume()
    }

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    fun initView(tabs: List<TabData>) {
        if (isInit) {
            return
        }

        // Each TabData gives its page view and its title at the same index, so tab N shows page N.
        val pages = ArrayList(tabs.map { it.page.getLayout() })
        val titles = ArrayList(tabs.map { it.title })

        val adapter = ViewPagerAdapter(pages)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setTabs(titles, binding.viewPager)
        // The subclass flags are read once here; their values are fixed for the pager after
        // initialization.
        binding.viewPager.setInterceptorPage1Left(interceptorPage1Left())
        binding.viewPager.setInterceptorPage1Right(interceptorPage1Right())
        binding.viewPager.setOnEdgeTouchListener(object : InterceptorViewPager.OnEdgeTouchListener {
            override fun onEdgeTouchLeft() {
                onEdgeLeft()
            }

            override fun onEdgeTouchRight() {
                onEdgeRight()
            }
        })
        isInit = true
        // The left icon returns to the home tab through the host callback.
        binding.leftIcon.setOnClickListener { mScrollNextTabCallback?.scrollToHomeTab() }
        binding.rightIcon.setOnClickListener {
            SearchActivity.forward(
                context, SearchModeType.NEW, "NONE", "NONE", -1, null, 0
            )
        }
    }

    open fun onEdgeRight() {}
    open fun onEdgeLeft() {}

    open fun interceptorPage1Right(): Boolean {
        return false
    }

    open fun interceptorPage1Left(): Boolean {
        return false
    }

    open fun initTabs(parentNav: String, tags: List<TopNavTab>) {
        val tabList = ArrayList<TabData>()

        for (tag in tags) {
            // Tags for which the factory returns null are dropped, so there can be fewer tabs than
            // tags.
            val child = TopTabFactory.getRecTab(context, parentNav, tag)
            if (child != null) tabList.add(TabData(tag.tag_name, child))
        }

        initView(tabList)
    }

    override fun setScrollNextTabCallback(callback: ScrollNextTabCallback) {
        mScrollNextTabCallback = callback
    }

    override fun getLayout(): View {
        return this
    }

    interface ScrollNextTabCallback {
        fun scrollToNextTab(item: TopNavItem? = null)
        fun scrollToHomeTab()
    }

    data class TabData(val title: String, val page: IHomeChildPage)

}
