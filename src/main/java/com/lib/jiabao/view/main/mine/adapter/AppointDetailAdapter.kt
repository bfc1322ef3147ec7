package com.lib.jiabao.view.main.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.giftedcat.httplib.model.order.AppointDetailResponse
import com.lib.jiabao.R

/** The order's categories; while collapsed only the first three rows show. */
class AppointDetailAdapter<T : AppointDetailResponse.ListBean>(layoutResId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    private var status = ""
    private var collapsed = false

    fun setStatus(status: String) {
        this.status = status
    }

    fun setController(collapsed: Boolean) {
        this.collapsed = collapsed
    }

    override fun getItemCount() = if (collapsed) minOf(3, data.size) else data.size

    override fun convert(helper: BaseViewHolder, item: T) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_weight, item.weight)
            .setText(R.id.tv_amount, (if (status == "6") "收益：" else "预计收益：") + item.amount)
    }
}
