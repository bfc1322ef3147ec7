package com.lib.jiabao.view.main.order

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app_le.modulebase.bus.LiveDataBus
import com.giftedcat.httplib.HttpClient
import com.google.gson.Gson
import com.lib.jiabao.R
import com.lib.jiabao.view.main.home.appointrecycling.AppointRecyclingActivity
import com.lib.jiabao.view.main.home.appointrecycling.TextileRecyclingActivity
import com.lib.jiabao.view.main.mine.viewmodel.OrderViewModel
import com.luck.picture.lib.PictureExternalPreviewActivity
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppointDetailActivityTest {
    private val server = MockWebServer()
    private val orders = HashMap<String, MutableMap<String, Any>>()
    private var reasons = listOf(mapOf("id" to "1", "reason" to "不想卖了"), mapOf("id" to "9", "reason" to "其他原因"))
    private val cancels = ArrayList<String>()
    private lateinit var activity: AppointDetailActivity

    private fun order(serial: String, status: String, from: String, vararg fields: Pair<String, Any>) {
        orders[serial] = hashMapOf(
            "serial" to serial, "status" to status, "order_from" to from, "is_comment" to "0",
            "recycling_id" to "R1", "recycling_phone" to "139", "income" to "12.5", "tracking_icon" to "",
            "tracking_company" to "", "tracking_number" to "", "image" to listOf<String>(), *fields
        )
    }

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val data: Any? = when (url.encodedPath()) {
                    "/appoint/detail" -> orders[url.queryParameter("serial")]
                    "/appoint/cancel_reasons" -> reasons
                    else -> request.body.readUtf8().also { cancels.add(it) }.let { form ->
                        orders[form.substringAfter("serial=").substringBefore("&")]!!
                            .putAll(mapOf("status" to "5", "cancel_reason" to "不想卖了"))
                    }
                }
                val body = if (data == null) mapOf("code" to 400, "msg" to "订单不存在") else mapOf("code" to 200, "data" to data)
                return MockResponse().setBody(Gson().toJson(body))
            }
        }
        server.start()
        HttpClient.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun open(serial: String, ready: () -> Boolean = { ViewModelProvider(activity).get(OrderViewModel::class.java).cancel_reason_data.value != null && text(R.id.tv_serial) == serial }) {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppointDetailActivity::class.java)
        activity = Robolectric.buildActivity(AppointDetailActivity::class.java, intent.putExtra("serial", serial)).setup().get()
        until(ready)
    }

    private fun until(ready: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!ready() && System.currentTimeMillis() < end)
        assertTrue(ready())
    }

    private fun view(id: Int): View = activity.findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE
    private fun click(id: Int) = assertTrue(view(id).performClick())
    private fun started() = shadowOf(activity).nextStartedActivity

    private fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun tap(list: RecyclerView?, position: Int) = list!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    private fun openCancelDialog(): View {
        click(R.id.tv_cancel)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    fun opensTheOrderAndShowsWhatItHolds() {
        order("A1", "2", "1", "recycling_name" to "李师傅", "recycling_score" to "4.8", "remarks" to "放门口",
            "is_elevator" to "0", "list" to List(5) { mapOf("name" to "废纸$it", "weight" to "1kg", "amount" to "2") })
        open("A1")
        assertEquals(listOf("待上门", "李师傅", "4.8分", "12.5 绿叶币", "放门口", "无电梯", "待评价", "还有2种回收品类"),
            listOf(R.id.tv_status, R.id.tv_name, R.id.tv_score, R.id.tv_income, R.id.tv_remarks, R.id.tv_floor, R.id.tv_assess, R.id.tv_more).map(::text))
        assertEquals(3, (view(R.id.recyclerView) as RecyclerView).adapter!!.itemCount)
        assertTrue(shown(R.id.tv_empty_picture))
    }

    @Test
    fun expandsAndCollapsesTheCategories() {
        order("A1", "6", "1", "list" to List(4) { mapOf("name" to "废纸$it") })
        open("A1")
        val adapter = (view(R.id.recyclerView) as RecyclerView).adapter!!
        click(R.id.rv_more)
        LiveDataBus.get().with("refresh_appoint_order").postValue(true)
        until { adapter.itemCount == 3 }
        click(R.id.rv_more)
        assertEquals(4 to "收起", adapter.itemCount to text(R.id.tv_more))
        click(R.id.rv_more)
        assertEquals(3 to "还有1种回收品类", adapter.itemCount to text(R.id.tv_more))
    }

    @Test
    fun previewsTheTappedPhoto() {
        order("A1", "1", "1", "image" to listOf("http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg"))
        open("A1")
        tap(activity.findViewById(R.id.img_recyclerView), 1)
        val intent = started()
        assertEquals(PictureExternalPreviewActivity::class.java.name to 1, intent.component!!.className to intent.getIntExtra("position", -1))
    }

    @Test
    fun cancelsWithAPickedReasonAndReloads() {
        order("A1", "1", "1")
        open("A1")
        val dialog = openCancelDialog()
        val commit = dialog.findViewById<View>(R.id.tv_commit)
        assertFalse(commit.isEnabled)
        tap(dialog.findViewById(R.id.reason_recyclerView), 0)
        assertTrue(commit.isEnabled)
        commit.performClick()
        until { text(R.id.tv_status) == "已取消" }
        assertEquals(listOf("serial=A1&reason=1&other="), cancels)
        assertEquals("取消原因：不想卖了", text(R.id.tv_info))
    }

    @Test
    fun refusesACancelWithoutAReason() {
        order("A1", "1", "1")
        open("A1")
        openCancelDialog().findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请选择取消原因", toast())
        val dialog = openCancelDialog()
        tap(dialog.findViewById(R.id.reason_recyclerView), 1)
        dialog.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请填写具体取消原因", toast())
        assertTrue(cancels.isEmpty())
        reasons = emptyList()
        open("A1")
        click(R.id.tv_cancel)
        assertEquals("暂无取消原因可选", toast())
    }

    @Test
    fun ordersAgainInTheFlowOfTheSource() {
        order("A1", "5", "4")
        order("A2", "5", "1")
        open("A1")
        click(R.id.tv_again)
        assertEquals(TextileRecyclingActivity::class.java.name, started().component!!.className)
        open("A2")
        click(R.id.tv_again)
        val intent = started()
        assertEquals(AppointRecyclingActivity::class.java.name to 0, intent.component!!.className to intent.getIntExtra("origin", -1))
    }

    @Test
    fun callsTheCollectorOnlyWithPermissionAndPhone() {
        order("A1", "2", "1")
        order("A2", "2", "1", "recycling_phone" to "")
        open("A1")
        click(R.id.tv_contact)
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("请在设置中打开权限，否则会影响你相关功能的使用", toast())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        click(R.id.tv_contact)
        assertEquals(Intent.ACTION_DIAL to "tel:139", started().let { it.action to it.dataString })
        open("A2")
        click(R.id.tv_contact)
        assertEquals("手机号为空", toast())
    }

    @Test
    fun opensTheRatingWithTheOrder() {
        order("A1", "6", "1", "is_comment" to "1", "recycling_id" to "R7")
        open("A1")
        click(R.id.tv_assess)
        val intent = started()
        assertEquals(OrderRatingBarActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("1", "A1", "R7", "0"), listOf("is_comment", "serial", "recycling_id", "type").map { intent.getStringExtra(it) })
    }

    @Test
    fun showsTheLogisticsAndCopiesTheTrackingNumber() {
        order("A1", "4", "4", "tracking_company" to "顺丰速运", "tracking_number" to "SF100",
            "track_list" to listOf(mapOf("scan_type_name" to "已签收", "scan_time" to "05-21"), mapOf("scan_type_name" to "已揽收")))
        open("A1")
        click(R.id.logistics_copy)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("SF100", clipboard.primaryClip!!.getItemAt(0).text)
        click(R.id.tv_logistics_detail)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(2, dialog.findViewById<RecyclerView>(R.id.log_recyclerView).adapter!!.itemCount)
        assertEquals("顺丰速运", dialog.findViewById<TextView>(R.id.logistics_name).text)
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        dialog.findViewById<View>(R.id.logistics_copy).performClick()
        assertEquals("SF100", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun goesBack() {
        order("A1", "1", "1")
        open("A1")
        click(R.id.iv_back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showsTheRowsOfEachStatusAndSource() {
        order("A1", "2", "3", "verify_code" to "6281")
        order("A2", "2", "4", "verify_code" to "6281")
        order("A3", "6", "4")
        order("A4", "5", "1", "recycling_phone" to "", "cancel_reason" to "搬家")
        open("A1")
        assertFalse(shown(R.id.rv_receive_time) || shown(R.id.tv_code) || shown(R.id.rv_btn_info) || shown(R.id.rv_door_time))
        open("A2")
        assertTrue(shown(R.id.rv_receive_time) && text(R.id.tv_code) == "取件码 6281")
        open("A3")
        assertFalse(shown(R.id.rv_user_info) || shown(R.id.rv_btn_info) || !shown(R.id.rv_logistics) || !shown(R.id.rv_pay_time))
        assertEquals("收益：" to "取件信息", text(R.id.income_text) to text(R.id.tv_door_info_text))
        open("A4")
        assertFalse(shown(R.id.rv_user_info) || shown(R.id.tv_cancel))
        assertEquals("取消原因：搬家", text(R.id.tv_info))
    }

    @Test
    fun coloursExactlyTheVisitingPeriodOfAnOvertimeOrder() {
        order("A1", "1", "1", "is_overtime" to "1", "visiting_period" to "10:00-12:00")
        open("A1")
        val info = (view(R.id.tv_info) as TextView).text as Spanned
        val span = info.getSpans(0, info.length, ForegroundColorSpan::class.java).single()
        assertEquals("10:00-12:00", info.substring(info.getSpanStart(span), info.getSpanEnd(span)))
    }

    @Test
    fun toastsTheBackendsErrorForAnUnknownOrder() {
        open("NONE") { toast() == "订单不存在" }
        assertEquals("", text(R.id.tv_status))
    }
}
