/*
 * Recommendation tab container that lists its own tag pages first, then one placeholder tab for
 * each other top-level nav item. Taps on placeholder tabs go to the host callback instead of
 * paging, and a swipe past the right edge asks the host for the next tab.
 */
package com.albetix.phone.home.newui.tabs

import android.content.Context

import com.albetix.phone.bean.TopNavItem
import com.albetix.phone.bean.TopNavTab
import com.albetix.phone.home.newui.EmptyHomePage
import com.albetix.phone.views.IndicatorLinearLayout

class RecMainPage : BaseHomeTabsContainer {

    /**
     * Holds the latest nav items; it is cleared and refilled on each initMainRecTabs call.
     */
    private var items = ArrayList<TopNavItem>()

    constructor(context: Context) : super(context)

    fun initMainRecTabs(items: List<TopNavItem>, nav: String, tags: List<TopNavTab>) {
        val tabList = ArrayList<TabData>()
        for (tag in tags) {
            val child = TopTabFactory.getRecTab(context, nav, tag)
            if (child != null) tabList.add(
                TabData(
                    tag.tag_name,
                    child
                )
            )
        }

        this.items.clear()
        this.items.addAll(items)

        // Example: items A, B and C, where B matches nav, with two tags give the tabs tag1, tag2,
        // A and C.
        for (item in this.items) {
            if (item.nav != nav) {
                tabList.add(TabData(item.title, EmptyHomePage(context)))
            }
        }

        initView(tabList)
        binding.tabLayout.setOnTabClickListener(object : IndicatorLinearLayout.OnTabClickListener {
            override fun onTabClick(index: Int) {
                // The tag tabs come first and page here; each later tab moves to its item's page.
                val others = this@RecMainPage.items.filter { it.nav != nav }
                // With 4 tabs and 2 other items, tagTabs is 2, so index 3 maps to others[1].
                val tagTabs = tabList.size - others.size
                if (index < tagTabs) binding.viewPager.currentItem = index
                else mScrollNextTabCallback?.scrollToNextTab(others[index - tagTabs])
            }
        })
    }

    override fun onEdgeRight() {
        super.onEdgeLeft()
        mScrollNextTabCallback?.scrollToNextTab()
    }

    override fun interceptorPage1Right(): Boolean {
        return true
    }
}
