/*
 * Tags a list row as item or ad through beanType, which the multi-type adapter reads as its view
 * type; isAd also needs an adView.
 */
package com.ralsatra.qingxin.ad.ad_base

import com.chad.library.adapter.base.entity.MultiItemEntity

open class BaseAdModel : MultiItemEntity {
    companion object {
        const val ITEM = 0
        const val AD = 1
    }

    var beanType = 0

    var adView: Any? = null

    override fun getItemType(): Int {
        return beanType
    }

    fun isAd(): Boolean {
        return beanType == AD && adView != null
    }
}
