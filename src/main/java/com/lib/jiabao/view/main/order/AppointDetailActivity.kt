/*
 * Shows the detail page for one appointment recycling order, keyed by the "serial" intent extra.
 * initView sets up the item and image lists and the click routing, then calls initData, which asks
 * OrderViewModel for the order detail and the list of cancel reasons. The observers in
 * initDataObserver fill the views, choosing visibility from the status and order_from strings, and
 * cache the phone, tracking data, image list and reasons in fields. onClick later reads those
 * cached fields for the cancel and logistics bottom dialogs, the dialer, the rating screen and the
 * re-order screens. A successful cancel posts on the "refresh_appoint_order" bus key, which this
 * screen also observes, so it reloads itself through initData.
 */
package com.lib.jiabao.view.main.order

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app_le.modulebase.bus.LiveDataBus
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.giftedcat.httplib.model.ReasonItemResponse
import com.giftedcat.httplib.model.order.AppointDetailResponse
import com.giftedcat.httplib.utils.PermissionListener
import com.lib.jiabao.R
import com.lib.jiabao.ui.CustomDialog
import com.lib.jiabao.util.DensityUtil
import com.lib.jiabao.util.GlideEngine
import com.lib.jiabao.util.ToastTools
import com.lib.jiabao.util.setTextForeColor
import com.lib.jiabao.util.setTextForeColorAndFont
import com.lib.jiabao.util.statusbar.StatusBarUtil
import com.lib.jiabao.view.base.BaseLifeCycleActivity
import com.lib.jiabao.view.main.home.appointrecycling.AppointRecyclingActivity
import com.lib.jiabao.view.main.home.appointrecycling.TextileRecyclingActivity
import com.lib.jiabao.view.main.home.appointrecycling.adapter.DetailImgAdapter
import com.lib.jiabao.view.main.mine.adapter.AppointDetailAdapter
import com.lib.jiabao.view.main.mine.viewmodel.OrderViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.noober.background.drawable.DrawableCreator

import kotlinx.android.synthetic.main.activity_appoint_detail.*

class AppointDetailActivity : BaseLifeCycleActivity<OrderViewModel>() {

    // The only permission requested before the contact action runs; onClick passes this array to
    // requestRunPermission.
    private val permissions = arrayOf(Manifest.permission.CALL_PHONE)
    // imgAdapter shows the order's image URLs in a horizontal strip; adapter lists the recycled
    // items and gets its status and collapse flag from the detail observer.
    private lateinit var imgAdapter: DetailImgAdapter
    private lateinit var adapter: AppointDetailAdapter<AppointDetailResponse.ListBean>
    // Order key read in initView; it is sent with the detail and cancel requests and passed on to
    // the rating screen.
    private var serial: String = ""
    private var recycling_id: String = ""  //预约上门id
    private var is_comment: String = ""  //0未评价
    // Refilled from recycling_phone on every detail update; callPhone reads it, so a tap before
    // any data has arrived gets the empty-number toast.
    private var phoneNumber: String = ""
    // Kept so that tv_again can pick the re-order screen after the observer has run; while it is
    // still empty, the else branch is taken.
    private var order_from: String = ""
    // Copied to the clipboard by both the page's copy button and the copy button inside the
    // logistics dialog.
    private var logistics_serial: String = ""

    // Cached together with log_icon because the logistics dialog is built only on tap, long after
    // the detail data has arrived.
    private var log_name: String = ""
    private var log_icon: String = ""
    // Runs parallel to the order's image URLs, one LocalMedia per URL in the same order, so a
    // thumbnail position indexes straight into it for the preview.
    var picture: MutableList<LocalMedia> = ArrayList<LocalMedia>()


    // Runs the base status bar setup first, then recolors the bar with the page's main color.
    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.setStatusBarColor(this@AppointDetailActivity, R.color.v2_main_grade_color)
    }

    override fun getLayoutId(): Int = R.layout.activity_appoint_detail

    override fun initView() {
        super.initView()

        // The serial must be set before initData runs below, because both requests are built from
        // it.
        serial = intent.getStringExtra("serial").toString()

        adapter = AppointDetailAdapter<AppointDetailResponse.ListBean>(R.layout.appoint_detail_item)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        imgAdapter = DetailImgAdapter(R.layout.detail_img_item)
        // The thumbnails get their own horizontal manager; the item list above keeps the default
        // vertical orientation.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        img_recyclerView.layoutManager = layoutManager
        img_recyclerView.adapter = imgAdapter

        // Every id listed here goes to onClick. The copy button inside the logistics dialog is a
        // separate view and gets its own listener when that dialog is built.
        setOnClickListeners(
            iv_back,
            tv_cancel,
            tv_again,
            tv_contact,
            rv_more,
            tv_assess,
            tv_logistics_detail,
            logistics_copy
        )

        // Sends both requests; the results come back only through the observers registered in
        // initDataObserver.
        initData()

        imgAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Opens the full-screen preview at the tapped index within picture, with
                // long-press download turned off; it relies on picture having been rebuilt in the
                // same order as imgAdapter's data.
                PictureSelector.create(this@AppointDetailActivity)
                    .themeStyle(R.style.picture_default_style) // xml设置主题
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(position, picture)
            }

        })

    }

    // Also rerun whenever the refresh bus fires, so each reload fetches both the detail and the
    // reasons again.
    private fun initData() {
        mViewModel.appointDetail(serial)
        mViewModel.cancelReasonList()
    }

    // A new reason adapter is made each time the cancel dialog opens; the commit listener reads
    // this field at click time, by which point it has been assigned.
    private var reason_adapter: ReasonListAdapter? = null
    private var reason_recyclerView: RecyclerView? = null
    // Filled only by the cancel_reason_data observer; an empty list makes the cancel button show a
    // toast instead of the dialog.
    private var reason_list: MutableList<ReasonItemResponse> = ArrayList<ReasonItemResponse>()

    private var logistics_adapter: LogisticsListAdapter? = null
    private var log_recyclerView: RecyclerView? = null
    // Holds the tracking entries from the latest detail update; it feeds both the summary row and
    // the logistics dialog.
    private var logistics_list: MutableList<AppointDetailResponse.TrackListBean> = ArrayList()

    private var logDialog: CustomDialog? = null

    override fun initDataObserver() {
        // Each emission rewrites the page. Every branch below sets only some views, so any view a
        // branch does not touch keeps its value from the layout or from an earlier emission.
        mViewModel.appoint_detail_Data.observe(this@AppointDetailActivity, Observer {

            // These three are cached for onClick: the rating screen needs is_comment and
            // recycling_id, and tv_again needs order_from.
            is_comment = it.is_comment()
            recycling_id = it.recycling_id
            order_from = it.order_from

            tv_score.text = it.recycling_score + "分"

            // Default income prefix; only the status "6" branch swaps it for the shorter prefix.
            income_text.text = "预计收益："

            // The status strings handled are "1", "2", "6", "5" and "4"; any other value skips
            // this chain and gets only the shared updates further down.
            if (it.status == "1") {
                tv_status.text = "待接单"
                if (it.is_overtime() == "1") {
                    val text =
                        "原定" + it.visiting_period + "的订单已超时，系统将在24小时内取消订单。给您带来不便，请见谅！"
                    // The colored span starts at 2, just past 原定, and ends where the period ends.
                    // For example, an 11-character period such as 10:00-12:00 gives the range 2 to
                    // 13: exactly the period.
                    tv_info.text = setTextForeColor(
                        text, 2, it.visiting_period.length + 2,
                        resources.getColor(R.color.v2_font_FE4A4B)
                    )
                } else {
                    tv_info.text = "请耐心等候哦，我们的回收人员正在陆续接单中啦~"
                }

                // Status "1" allows cancelling but not rating, and hides the recycler contact and
                // all the later timestamps.
                tv_cancel.visibility = View.VISIBLE
                tv_assess.visibility = View.GONE

                rv_user_info.visibility = View.GONE
                rv_receive_time.visibility = View.GONE
                rv_pay_time.visibility = View.GONE
                rv_cancel_time.visibility = View.GONE
                rv_get_goods_info.visibility = View.GONE

            } else if (it.status == "2") {
                tv_status.text = "待上门"
                // For status "2", the overtime flag only changes the wording; no span coloring is
                // applied here.
                if (it.is_overtime() == "1") {
                    tv_info.text = "已超时，回收管家正在快马加鞭赶来，请耐心等待。"
                } else {
                    tv_info.text = "请耐心等候哦，我们的回收人员正在赶来的路上哦~"
                }

                tv_cancel.visibility = View.VISIBLE
                tv_assess.visibility = View.GONE

                rv_user_info.visibility = View.VISIBLE
                rv_pay_time.visibility = View.GONE
                rv_cancel_time.visibility = View.GONE
                rv_get_goods_info.visibility = View.GONE

                // Within status "2", order_from "3" hides the receive time, and order_from "4"
                // also shows the pick-up code.
                if (it.order_from == "3") {
                    rv_receive_time.visibility = View.GONE
                } else {
                    rv_receive_time.visibility = View.VISIBLE
                }

                if (it.order_from == "4") {
                    tv_code.visibility = View.VISIBLE
                    tv_code.text = "取件码 " + it.verify_code
                } else {
                    tv_code.visibility = View.GONE
                }

            } else if (it.status == "6") {

                // Status "6" is the only branch that shows tv_assess, so only finished orders can
                // open the rating screen.
                income_text.text = "收益："
                tv_status.text = "已完成"
                tv_info.text = "本次预约上门回收已经完成啦～"

                tv_cancel.visibility = View.GONE
                tv_assess.visibility = View.VISIBLE

                rv_user_info.visibility = View.VISIBLE
                rv_pay_time.visibility = View.VISIBLE
                rv_cancel_time.visibility = View.GONE

                // order_from decides between the button row ("3" and the default case) and the
                // logistics card ("4"); only "3" shows the income tip and goods info.
                if (it.order_from == "3") {
                    rv_btn_info.visibility = View.VISIBLE
                    rv_logistics.visibility = View.GONE
                    rv_get_goods_info.visibility = View.VISIBLE
                    rv_income_tip.visibility = View.VISIBLE
                    rv_receive_time.visibility = View.GONE
                } else if (it.order_from == "4") {
                    rv_btn_info.visibility = View.GONE
                    rv_logistics.visibility = View.VISIBLE
                    rv_user_info.visibility = View.GONE
                    rv_receive_time.visibility = View.VISIBLE
                    rv_income_tip.visibility = View.GONE
                    rv_get_goods_info.visibility = View.GONE
                } else {
                    rv_btn_info.visibility = View.VISIBLE
                    rv_logistics.visibility = View.GONE
                    rv_income_tip.visibility = View.GONE
                    rv_get_goods_info.visibility = View.GONE
                    rv_receive_time.visibility = View.VISIBLE

                }

            } else if (it.status == "5") {
                tv_status.text = "已取消"

                // In the cancelled state, the recycler contact row shows only if a phone number
                // came back.
                if (TextUtils.isEmpty(it.recycling_phone)) {
                    rv_user_info.visibility = View.GONE
                } else {
                    rv_user_info.visibility = View.VISIBLE
                }
                tv_info.text = "取消原因：" + it.cancel_reason
                tv_cancel.visibility = View.GONE
                tv_assess.visibility = View.GONE

                rv_receive_time.visibility = View.GONE
                rv_pay_time.visibility = View.GONE
                rv_cancel_time.visibility = View.VISIBLE
                rv_get_goods_info.visibility = View.GONE

            } else if (it.status == "4") {
                // Status "4" first sets a general layout, and the order_from "4" block below then
                // replaces it with the logistics card.
                tv_status.text = "待结算"

                rv_user_info.visibility = View.VISIBLE
                rv_receive_time.visibility = View.GONE
                rv_pay_time.visibility = View.GONE
                rv_cancel_time.visibility = View.GONE
                rv_get_goods_info.visibility = View.VISIBLE

                if (it.order_from == "4") {
                    rv_user_info.visibility = View.GONE
                    rv_receive_time.visibility = View.VISIBLE
                    rv_logistics.visibility = View.VISIBLE
                    rv_btn_info.visibility = View.GONE
                    rv_get_goods_info.visibility = View.GONE
                } else {
                    rv_logistics.visibility = View.GONE
                    rv_btn_info.visibility = View.VISIBLE
                }
            }

            // This block runs after the status chain, so it overrides it. For example, with status
            // "6" and order_from "3", rv_btn_info is first made visible and then hidden here.
            if (it.order_from == "3") {
                tv_door_info_text.text = "上门信息"
                rv_door_time.visibility = View.GONE
                rv_floor_info.visibility = View.GONE
                rv_remark.visibility = View.GONE
                rv_picture.visibility = View.GONE
                rv_btn_info.visibility = View.GONE
            } else if (it.order_from == "4") {
                rv_floor_info.visibility = View.GONE
                rv_picture.visibility = View.GONE
                tv_door_info_text.text = "取件信息"
            } else {
                tv_door_info_text.text = "上门信息"
                rv_door_time.visibility = View.VISIBLE
                rv_floor_info.visibility = View.VISIBLE
                rv_remark.visibility = View.VISIBLE
                rv_picture.visibility = View.VISIBLE
                rv_btn_info.visibility = View.VISIBLE
            }

            // "0" gets a main-color outline; any other value gets the neutral line color. Both
            // outlines are 0.5dp wide with 6dp corners, converted to pixels by DensityUtil.
            if (it.is_comment() == "0") {
                tv_assess.text = "待评价"
                tv_assess.setTextColor(resources.getColor(R.color.v2_main_color))
                tv_assess.background =
                    DrawableCreator.Builder().setStrokeColor(resources.getColor(R.color.v2_main_color))
                        .setStrokeWidth(DensityUtil.dip2px(0.5f)).setCornersRadius(DensityUtil.dip2px(6f)).build()
            } else {
                tv_assess.text = "查看评价"
                tv_assess.setTextColor(resources.getColor(R.color.v2_font_color))
                tv_assess.background =
                    DrawableCreator.Builder().setStrokeColor(resources.getColor(R.color.v2_line_color))
                        .setStrokeWidth(DensityUtil.dip2px(0.5f)).setCornersRadius(DensityUtil.dip2px(6f))
                        .build()
            }

            // The list is cleared before refilling so repeated emissions do not stack entries; a
            // null track_list leaves it empty, and then the logistics detail tap does nothing.
            logistics_list.clear()
            if (it.track_list != null)
                logistics_list.addAll(it.track_list)

            // Tracking values are cached here for the dialog and the copy buttons, and are also
            // shown directly on the page below.
            log_icon = it.tracking_icon
            log_name = it.tracking_company
            logistics_serial = it.tracking_number

            Glide.with(this)
                .load(it.tracking_icon)
                .placeholder(R.color.gray_white)
                .error(R.color.gray_white)
                .into(logistics_icon)

            logistics_name.text = it.tracking_company + " " + it.tracking_number

            // Only the first track entry is summarized on the page; with no entries, the status
            // and date keep their previous text.
            if (logistics_list.isNotEmpty()) {
                tv_logistics_status.text = logistics_list[0].scan_type_name
                tv_logistics_date.text = logistics_list[0].scan_time
            }

            phoneNumber = it.recycling_phone
            tv_name.text = it.recycling_name
            tv_time.text = it.time
            tv_appoint_address.text = it.address
            tv_user_info.text = it.contact + " " + it.telephone
            // The span runs from the end of the number through the four-character suffix, a space
            // plus three characters. For example, income "12.5" gives the range 4 to 8, which
            // colors and resizes only the suffix.
            tv_income.text =
                setTextForeColorAndFont(
                    it.income + " 绿叶币", it.income.length,
                    it.income.length + 4, resources.getColor(R.color.v2_font_FE4A4B), 14
                )

            // A blank remark shows a gray placeholder; the text color is reset in both branches
            // because the view can be reused across emissions.
            if (!TextUtils.isEmpty(it.remarks)) {
                tv_remarks.text = it.remarks
                tv_remarks.setTextColor(resources.getColor(R.color.color_333333))
            } else {
                tv_remarks.text = "未填写"
                tv_remarks.setTextColor(resources.getColor(R.color.v2_font_7C7E80))
            }

            tv_serial.text = it.serial
            tv_order_time.text = it.created_at
            tv_recycler_time.text = it.receive_time
            tv_pay_time.text = it.pay_time
            tv_cancel_time.text = it.updated_at
            // A blank arrival time is written as an empty string, so stale text from an earlier
            // update is cleared.
            tv_get_goods_time.text = if (!TextUtils.isEmpty(it.arrive_time)) it.arrive_time else ""

            // Only "0" shows the no-elevator text; any other value, including an empty one, shows
            // the elevator text.
            if (it.is_elevator() == "0") {
                tv_floor.text = "无电梯"
            } else {
                tv_floor.text = "有电梯"
            }

            // The status is passed before the data so the rows are bound with the current status.
            adapter.setStatus(it.status)
            adapter.setNewData(it.list)
            // The list collapses only when it has more than three items. For example, 5 items give
            // num = 2, the "还有2种回收品类" label and a down arrow, and is_expand is reset so the next
            // rv_more tap expands the list.
            if (it.list != null && it.list.size > 3) {
                num = it.list.size - 3
                is_expand = false
                tv_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.down_arrow_24, 0)
                adapter.setController(true)
                rv_more.visibility = View.VISIBLE
                tv_more.text = "还有" + num + "种回收品类"
            } else {
                adapter.setController(false)
                rv_more.visibility = View.GONE
            }
            adapter.notifyDataSetChanged()

            // An empty image list only shows the placeholder label. Otherwise picture is rebuilt
            // and the same URLs go to imgAdapter, so preview positions line up.
            if (it.image.isEmpty()) {
                tv_empty_picture.visibility = View.VISIBLE
            } else {
                picture.clear()
                for (p in it.image) {
                    // Each URL is set as both the path and the compressed path, so the preview can
                    // load it whichever field it reads.
                    val localMedia = LocalMedia()
                    localMedia.path = p
                    localMedia.compressPath = p
                    picture.add(localMedia)
                }
                tv_empty_picture.visibility = View.GONE
                imgAdapter.setNewData(it.image)
                imgAdapter.notifyDataSetChanged()
            }

        })

        // reason_list is replaced with the whole new list; the cancel button reads it to decide
        // whether the dialog can open.
        mViewModel.cancel_reason_data.observe(
            this@AppointDetailActivity,
            Observer<List<ReasonItemResponse>> {
                reason_list.clear()
                reason_list.addAll(it)
            })

        mViewModel.cancel_data.observe(this@AppointDetailActivity, Observer<Any> {
            // ask the order pages to reload after a cancel
            LiveDataBus.get().with("refresh_appoint_order").postValue(true)
        })

        // This screen listens on the key it posts to itself, so its own successful cancel, or a
        // post from any other screen, reloads both requests.
        LiveDataBus.get().with("refresh_appoint_order").observe(this@AppointDetailActivity,
            Observer<Any> {
                initData()
            })
    }


    private var dialog: CustomDialog? = null
    // Single click handler for every view registered in initView.
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_cancel -> {
                // The dialog is offered only once reasons have loaded, because the list inside it
                // is filled from reason_list.
                if (reason_list.isNotEmpty()) {
                    // Bottom-aligned, full width, height wrapping its content; the close button
                    // only dismisses it.
                    dialog = CustomDialog.Builder(this)
                        .view(R.layout.dialog_cancel_reason)
                        .style(R.style.dialog)
                        .gravity(Gravity.BOTTOM)
                        .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                        .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)

                        .addViewOnclick(R.id.iv_close, View.OnClickListener {
                            dialog?.dismiss()
                        })
                        .addViewOnclick(R.id.tv_commit, View.OnClickListener {
                            // The last entry of the reason list is the free-text option. For
                            // example, with three reasons and the third one selected but no text
                            // entered, a toast is shown and the click is dropped. If several
                            // entries were selected, the id of the last one wins.
                            var reason = ""
                            var other = ""
                            for (i in reason_adapter?.data!!.indices) {
                                if (reason_adapter!!.data[i].isSelect) {
                                    if (i == reason_adapter!!.data.size - 1) {
                                        if (TextUtils.isEmpty(
                                                reason_adapter?.other_reason_text.toString()
                                            )
                                        ) {
                                            ToastTools.showToast("请填写具体取消原因")
                                            return@OnClickListener
                                        }
                                    }
                                }
                                if (reason_adapter!!.data[i].isSelect) {
                                    reason = reason_adapter!!.data[i].id
                                    other = reason_adapter?.other_reason_text.toString()
                                }
                            }
                            // No selection leaves reason empty, so nothing is sent.
                            if (reason.isEmpty()) {
                                ToastTools.showToast("请选择取消原因")
                                return@OnClickListener
                            }
                            // The dialog is dismissed before the request goes out; the result
                            // arrives through the cancel_data observer.
                            dialog?.dismiss()
                            mViewModel.appointCancel(serial, reason, other)
                        })
                        .build()
                    dialog?.show()
                    // tv_commit is captured so that the adapter callback below can enable it once
                    // a reason is tapped.
                    val tv_commit = dialog?.findViewById<TextView>(R.id.tv_commit)
                    reason_recyclerView = dialog?.findViewById(R.id.reason_recyclerView)
                    reason_recyclerView?.layoutManager = LinearLayoutManager(this)
                    reason_adapter = ReasonListAdapter(
                        R.layout.dialog_cancel_item,
                        object : ClickCallBack {
                            override fun onClick() {
                                // a reason was picked, so the commit button becomes usable
                                tv_commit?.isEnabled = true
                            }
                        }
                    )
                    reason_recyclerView?.adapter = reason_adapter
                    // The cached reasons go to the freshly made adapter; its data is what the
                    // commit listener inspects.
                    reason_adapter?.setNewData(reason_list)
                    reason_adapter?.notifyDataSetChanged()
                } else {
                    // Shown while the reason request has not yet delivered a non-empty list.
                    ToastTools.showToast("暂无取消原因可选")
                }
            }
            R.id.tv_again -> {
                // order_from "4" goes to the textile screen without extras; any other value opens
                // the appointment screen with origin 0.
                if (order_from == "4") {
                    startActivity(Intent(this, TextileRecyclingActivity::class.java))
                } else {
                    val intent = Intent(this@AppointDetailActivity, AppointRecyclingActivity::class.java)
                    intent.putExtra("origin", 0)
                    startActivity(intent)
                }
            }
            R.id.tv_contact -> {
                // callPhone runs only once the permission is granted; a denial shows a toast
                // pointing to the settings.
                requestRunPermission(permissions, object : PermissionListener {
                    override fun onGranted() {
                        callPhone()
                    }

                    override fun onDenied(deniedPermission: List<String>) {
                        ToastTools.showToast("请在设置中打开权限，否则会影响你相关功能的使用")
                    }

                })
            }
            R.id.tv_assess -> {
                // The rating screen gets the comment flag, the serial, recycling_id and the fixed
                // type "0".
                val intent = Intent(this, OrderRatingBarActivity::class.java)
                intent.putExtra("is_comment", is_comment)
                intent.putExtra("serial", serial)
                intent.putExtra("recycling_id", recycling_id)
                intent.putExtra("type", "0")
                startActivity(intent)
            }
            R.id.rv_more -> {
                // Expanding clears the adapter's collapse flag and switches to the collapse label;
                // collapsing restores the flag and the count text built from num.
                if (!is_expand) {
                    is_expand = true
                    adapter.setController(false)
                    adapter.notifyDataSetChanged()
                    tv_more.text = "收起"
                    // setBounds is needed because setCompoundDrawables uses the drawable's bounds
                    // as given, unlike the intrinsic-bounds call used in the observer.
                    val arrowDraw = this.resources.getDrawable(R.mipmap.up_arrow_24)
                    arrowDraw.setBounds(
                        0, 0, arrowDraw.minimumWidth, arrowDraw.minimumHeight
                    )
                    tv_more.setCompoundDrawables(
                        null,
                        null,
                        arrowDraw,
                        null
                    )
                } else {
                    is_expand = false
                    adapter.setController(true)
                    adapter.notifyDataSetChanged()
                    tv_more.text = "还有" + num + "种回收品类"
                    val arrowDraw = this.resources.getDrawable(R.mipmap.down_arrow_24)
                    arrowDraw.setBounds(
                        0, 0, arrowDraw.minimumWidth, arrowDraw.minimumHeight
                    )
                    tv_more.setCompoundDrawables(
                        null,
                        null,
                        arrowDraw,
                        null
                    )

                }

            }
            R.id.tv_logistics_detail -> {
                // With no tracking entries, the tap does nothing.
                if (logistics_list.isNotEmpty()) {
                    logDialog = CustomDialog.Builder(this)
                        .view(R.layout.dialog_logistics_info)
                        .style(R.style.dialog)
                        .gravity(Gravity.BOTTOM)
                        .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                        .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)

                        .addViewOnclick(R.id.iv_close, View.OnClickListener {
                            logDialog?.dismiss()
                        })
                        .build()
                    logDialog?.show()

                    log_recyclerView = logDialog?.findViewById(R.id.log_recyclerView)
                    log_recyclerView?.layoutManager = LinearLayoutManager(this)

                    // A new adapter is made each time the dialog opens and is given the current
                    // logistics_list.
                    logistics_adapter = LogisticsListAdapter(R.layout.logistics_item)
                    log_recyclerView?.adapter = logistics_adapter
                    logistics_adapter?.setNewData(logistics_list)

                    // The dialog header repeats the company icon and name, taken from the cached
                    // log_icon and log_name rather than from the page views.
                    logDialog?.findViewById<ImageView>(R.id.logistics_icon)?.let {
                        Glide.with(this)
                            .load(log_icon)
                            .placeholder(R.color.gray_white)
                            .error(R.color.gray_white)
                            .into(it)
                    }

                    logDialog?.findViewById<TextView>(R.id.logistics_name)?.text = log_name

                    logDialog?.findViewById<TextView>(R.id.logistics_copy)
                        ?.setOnClickListener(object : View.OnClickListener {
                            // Does the same thing as the page-level logistics_copy case and copies
                            // the cached tracking number.
                            override fun onClick(v: View?) {
                                val cmb =
                                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                // 将文本内容放到系统剪贴板里。
                                cmb.setPrimaryClip(
                                    ClipData.newPlainText(
                                        "label",
                                        logistics_serial
                                    )
                                )
                            }

                        })
                }

            }

            R.id.logistics_copy -> {
                // The clipboard entry carries the tracking number under the fixed label "label";
                // no confirmation is shown.
                val cmb =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(
                    ClipData.newPlainText(
                        "label",
                        logistics_serial
                    )
                )
            }
        }


    }

    // ACTION_DIAL opens the dialer with the number already filled in; the user still has to start
    // the call.
    private fun callPhone() { //拨出电话的方法

        if (!TextUtils.isEmpty(phoneNumber)) {
            startActivity(
                Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phoneNumber))
            )
        } else {
            ToastTools.showToast("手机号为空")
        }
    }

    // is_expand and num are set by the detail observer when there are more than three items, and
    // read by the rv_more toggle in onClick.
    private var is_expand = false  //是否展开
    private var num = 0


}
