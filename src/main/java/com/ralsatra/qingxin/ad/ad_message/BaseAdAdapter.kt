/*
 * Binds a recycler list that mixes data rows with ad rows. The constructor registers the subclass
 * layout for ITEM and a shared ad layout for AD, and convert dispatches on beanType. Ad rows get
 * their ad view placed in a container, plus a close button that removes the row. Subclasses bind
 * data rows through realConvert, and rows whose beanType is neither value are left unbound.
 */
package com.ralsatra.qingxin.ad.ad_message

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsatra.qingxin.R
import com.ralsatra.qingxin.ad.ad_base.BaseAdModel

abstract class BaseAdAdapter<T : BaseAdModel,VH : BaseViewHolder>(@LayoutRes layoutId: Int) :
    BaseMultiItemQuickAdapter<T, VH>(
    mutableListOf()
    ) {


    open var isFullSpan = false

    init {
        addItemType(BaseAdModel.ITEM, layoutId)
        addItemType(BaseAdModel.AD, R.layout.item_ad_message)
        isFullSpan = true
    }

    override fun convert(helper: VH, bean: T) {
        when (bean.beanType) {
            BaseAdModel.ITEM -> {
                convertData(helper, bean)
            }
            BaseAdModel.AD -> {
                // In a staggered grid an ad row is stretched across every column; layout params
                // from other layout managers are left alone.
                if (isFullSpan) {
                    val layoutParams = helper.itemView.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        layoutParams.isFullSpan = true
                        helper.itemView.layoutParams = layoutParams
                    }
                }
                convertAd(helper, bean)
            }
        }
    }

    private fun convertData(helper: VH, bean: T) {
        bean?.let {
            realConvert(helper, it)
        }
    }


    fun convertAd(helper: BaseViewHolder, bean: T) {


        val adContainer: FrameLayout? = helper.itemView.findViewById(R.id.adContainer)
        // Layouts without adContainer or ivClose simply skip that part of the binding.
        if (adContainer != null) {
            // A View can have only one parent, so the ad view leaves a holder it was bound to
            // before, and this holder's container drops the ad of its previous row.
            if ((bean.adView as? View)?.parent != adContainer) {
                ((bean.adView as? View)?.parent as? ViewGroup)?.removeView(bean.adView as View)
                adContainer.removeAllViews()
                adContainer.addView(bean.adView as View)
            }
        }
        val ivClose = helper.itemView.findViewById<ImageView>(R.id.ivClose)
        if (ivClose != null) {
            ivClose.visibility = View.VISIBLE;
            ivClose?.setOnClickListener {
                // adapterPosition counts the header row while remove takes a data index, so one is
                // subtracted when exactly one header is present.
                if (headerLayoutCount == 1) {
                    remove(helper.adapterPosition - 1)
                } else {
                    remove(helper.adapterPosition)
                }
            }
        }


    }

    abstract fun realConvert(helper: VH, item: T)
}
