package com.lib.jiabao.view.main.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.giftedcat.httplib.BaseResponse
import com.giftedcat.httplib.HttpClient
import com.giftedcat.httplib.model.ReasonItemResponse
import com.giftedcat.httplib.model.order.AppointDetailResponse
import com.lib.jiabao.util.ToastTools
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderViewModel : ViewModel() {
    val appoint_detail_Data = MutableLiveData<AppointDetailResponse>()
    val cancel_reason_data = MutableLiveData<List<ReasonItemResponse>>()
    val cancel_data = MutableLiveData<Any>()

    fun appointDetail(serial: String) =
        request(HttpClient.api.appointDetail(serial)) { appoint_detail_Data.postValue(it.data) }

    fun cancelReasonList() =
        request(HttpClient.api.cancelReasonList()) { cancel_reason_data.postValue(it.data) }

    fun appointCancel(serial: String, reason: String, other: String) =
        request(HttpClient.api.appointCancel(serial, reason, other)) { cancel_data.postValue(it.msg) }

    // Results are posted, as the callbacks may come on a background thread. A failed call or an
    // error answer only toasts the message.
    private fun <T> request(call: Call<BaseResponse<T>>, onSuccess: (BaseResponse<T>) -> Unit) {
        call.enqueue(object : Callback<BaseResponse<T>> {
            override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
                val body = response.body()
                if (body?.code == 200) onSuccess(body) else ToastTools.showToast(body?.msg ?: response.message())
            }

            override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
                ToastTools.showToast(t.message ?: "网络异常")
            }
        })
    }
}
