package com.albetix.phone.home.newui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.albetix.phone.bean.TopNavItem
import com.albetix.phone.home.newui.tabs.BaseHomeTabsContainer
import com.albetix.phone.home.newui.tabs.RecMainPage
import com.albetix.phone.home.newui.tabs.ShortSkitMainPage
import com.albetix.phone.home.newui.tabs.ShortVideoMainPage

/**
 * The home's top pages, one per TopNavItem, of which one shows at a time; the pages move it
 * through ScrollNextTabCallback. The recommend page is home.
 */
class MainContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), BaseHomeTabsContainer.ScrollNextTabCallback {
    private var items = emptyList<TopNavItem>()
    private var pages = emptyList<IHomeChildPage>()
    private var currentIndex = 0

    /**
     * Builds fresh pages, since a page sets up its tabs only once.
     */
    fun setConfigs(items: List<TopNavItem>) {
        removeAllViews()
        this.items = ArrayList(items)
        pages = this.items.map { createPage(it) }
        for (page in pages) {
            page.setScrollNextTabCallback(this)
            addView(page.getLayout(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        show(homeIndex())
    }

    /**
     * Long video has no top page class of its own and uses the skit page (its left edge goes home).
     */
    private fun createPage(item: TopNavItem): IHomeChildPage = when (item.nav) {
        "nav://recommend" -> RecMainPage(context).apply { initMainRecTabs(this@MainContainerView.items, item.nav, item.tags) }
        "nav://shortVideo" -> ShortVideoMainPage(context).apply { initTabs(item.nav, item.tags) }
        "nav://shortSkit", "nav://skit", "nav://longvideo" -> ShortSkitMainPage(context).apply { initTabs(item.nav, item.tags) }
        else -> EmptyHomePage(context)
    }

    private fun homeIndex() = items.indexOfFirst { it.nav == "nav://recommend" }.coerceAtLeast(0)

    private fun show(index: Int) {
        currentIndex = index
        pages.forEachIndexed { i, page -> page.getLayout().visibility = if (i == index) View.VISIBLE else View.GONE }
        pages.getOrNull(index)?.onResume()
    }

    /**
     * Moves to item's page, or to the next page when item is null.
     */
    override fun scrollToNextTab(item: TopNavItem?) {
        val index = if (item == null) currentIndex + 1 else items.indexOf(item)
        if (index in pages.indices) show(index)
    }

    override fun scrollToHomeTab() {
        if (pages.isNotEmpty()) show(homeIndex())
    }

    fun onResume() {
        pages.getOrNull(currentIndex)?.onResume()
    }
}
