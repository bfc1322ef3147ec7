package com.lib.jiabao.view.main.home.appointrecycling.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lib.jiabao.R

/** The order's photos, one a row. */
class DetailImgAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(helper.itemView).load(item)
            .placeholder(R.color.gray_white)
            .error(R.color.gray_white)
            .into(helper.getView<ImageView>(R.id.iv_img))
    }
}
