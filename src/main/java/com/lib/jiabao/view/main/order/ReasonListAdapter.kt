package com.lib.jiabao.view.main.order

import android.widget.CheckBox
import android.widget.EditText
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.giftedcat.httplib.model.ReasonItemResponse
import com.lib.jiabao.R

interface ClickCallBack {
    fun onClick()
}

/** The cancel reasons; a tap picks that reason alone. The last row holds the typed reason. */
class ReasonListAdapter(layoutResId: Int, private val callBack: ClickCallBack) :
    BaseQuickAdapter<ReasonItemResponse, BaseViewHolder>(layoutResId) {
    private var otherEdit: EditText? = null

    /** The typed reason, "" when blank. */
    val other_reason_text: String
        get() = otherEdit?.text?.toString()?.takeIf { it.isNotBlank() } ?: ""

    init {
        setOnItemClickListener { _, _, position ->
            data.forEachIndexed { i, reason -> reason.isSelect = i == position }
            notifyDataSetChanged()
            callBack.onClick()
        }
    }

    override fun convert(helper: BaseViewHolder, item: ReasonItemResponse) {
        helper.getView<CheckBox>(R.id.cb_reason).apply {
            text = item.reason
            isChecked = item.isSelect
        }
        val edit = helper.getView<EditText>(R.id.et_other)
        if (data.last() === item) {
            otherEdit = edit
            edit.visibility = View.VISIBLE
        } else {
            edit.visibility = View.GONE
        }
    }
}
