/*
 * Builds a new home child page from a parent navigation route and a tab's tag_type. getRecTab
 * first chooses a per-section helper by exact string match on parentNav. That helper then matches
 * tag_type against the constants below and returns null when nothing matches. The same value "hot"
 * appears in several sections, so what a tag_type means depends on the route that picked the
 * helper.
 */
package com.albetix.phone.home.newui.tabs

import android.content.Context

import com.albetix.phone.bean.TopNavTab
import com.albetix.phone.home.newui.IHomeChildPage
import com.albetix.phone.home.newui.tabs.longvideo.LongVideoContainer
import com.albetix.phone.home.newui.tabs.rec.RecommendPage
import com.albetix.phone.home.newui.tabs.shortskit.CollectChildPage
import com.albetix.phone.home.newui.tabs.shortskit.HistoryChildPage
import com.albetix.phone.home.newui.tabs.shortskit.NewestChildPage
import com.albetix.phone.home.newui.tabs.shortvideo.FollowChildPage
import com.albetix.phone.home.newui.tabs.shortvideo.HotChildPage
import com.albetix.phone.home.newui.tabs.shortvideo.LikeChildPage

object TopTabFactory {

    fun getRecTab(context: Context, parentNav: String, tab: TopNavTab): IHomeChildPage? {
        val tag_type = tab.tag_type
        return when (parentNav) {
            "nav://shortVideo" -> {
                shortVideoTab(tag_type, context)
            }
            "nav://longvideo" -> {
                // On this route every tag_type, including an unrecognised one, produces a
                // LongVideoContainer, so this branch never returns null.
                longVideoTab(tag_type, context, tab.tag_type)
            }
            "nav://recommend" -> {
                recommendTab(tag_type, context)
            }
            "nav://shortSkit" -> {
                shortSkitTab(tag_type, context)
            }
            "nav://skit" -> {
                shortSkitTab(tag_type, context)
            }
            else -> {
                null
            }
        }
    }

    private fun recommendTab(tabType: String, context: Context): IHomeChildPage? {
        return when (tabType) {
            TAB_TYPE_REC_RECOMMEND -> {
                RecommendPage(context)
            }
            else -> null
        }
    }

    private fun shortVideoTab(tabType: String, context: Context): IHomeChildPage? {
        return when (tabType) {
            TAB_TYPE_SHORT_VIDEO_HOT -> {
                HotChildPage(context)
            }
            TAB_TYPE_SHORT_VIDEO_FOLLOW -> {
                FollowChildPage(context)
            }
            TAB_TYPE_SHORT_VIDEO_LIKE -> {
                LikeChildPage(context)
            }
            else -> null
        }
    }

    /**
     * Here "hot" selects the shortskit HotChildPage, while in shortVideoTab the same string
     * selects the shortvideo one.
     */
    private fun shortSkitTab(tabType: String, context: Context): IHomeChildPage? {
        return when (tabType) {
            TAB_TYPE_SKIT_VIDEO_HOT -> {
                // A fully qualified name is used because the simple name HotChildPage is bound by
                // import to the shortvideo class.
                com.albetix.phone.home.newui.tabs.shortskit.HotChildPage(context)
            }
            TAB_TYPE_SKIT_VIDEO_COLLECT -> {
                CollectChildPage(context)
            }
            TAB_TYPE_SKIT_VIDEO_NEWEST -> {
                NewestChildPage(context)
            }
            TAB_TYPE_SKIT_VIDEO_HISTORY -> {
                HistoryChildPage(context)
            }
            else -> null
        }
    }

    /**
     * Builds a new container on every call with tagType as its tab type. The container starts
     * loading data in its constructor, so each call begins a fresh load.
     */
    private fun longVideoTab(tabType: String, context: Context, tagType: String): IHomeChildPage? {
        return LongVideoContainer(context, tabType = tagType)

    }

    const val TAB_TYPE_REC_RECOMMEND = "recommend"

    const val TAB_TYPE_SHORT_VIDEO_HOT = "hot"
    const val TAB_TYPE_SHORT_VIDEO_FOLLOW = "follow"
    const val TAB_TYPE_SHORT_VIDEO_LIKE = "like"

    const val TAB_TYPE_SKIT_VIDEO_NEWEST = "newest"
    const val TAB_TYPE_SKIT_VIDEO_HOT = "hot"
    const val TAB_TYPE_SKIT_VIDEO_COLLECT = "collect"
    const val TAB_TYPE_SKIT_VIDEO_HISTORY = "history"

    /**
     * On the long-video route these values are passed through to LongVideoContainer rather than
     * matched in this object.
     */
    const val TAB_TYPE_LONG_VIDEO_HOT = "hot"
    const val TAB_TYPE_LONG_VIDEO_DOMESTIC = "domestic"
    const val TAB_TYPE_LONG_VIDEO_EU_USA = "Europe_America"
    const val TAB_TYPE_LONG_VIDEO_JA_KA = "Japan_SouthKorea"
}
