package com.lib.jiabao.view.main.order

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.giftedcat.httplib.model.order.AppointDetailResponse
import com.lib.jiabao.R

/** The order's logistics scans, one a row. */
class LogisticsListAdapter(layoutResId: Int) :
    BaseQuickAdapter<AppointDetailResponse.TrackListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: AppointDetailResponse.TrackListBean) {
        helper.setText(R.id.tv_status, item.scan_type_name).setText(R.id.tv_time, item.scan_time)
    }
}
