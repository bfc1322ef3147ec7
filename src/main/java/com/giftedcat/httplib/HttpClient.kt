package com.giftedcat.httplib

import com.giftedcat.httplib.model.ReasonItemResponse
import com.giftedcat.httplib.model.order.AppointDetailResponse
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The backend's answer: code 200 carries data, any other code carries the error in msg. */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)

interface ApiService {
    @GET("appoint/detail")
    fun appointDetail(@Query("serial") serial: String): Call<BaseResponse<AppointDetailResponse>>

    @GET("appoint/cancel_reasons")
    fun cancelReasonList(): Call<BaseResponse<List<ReasonItemResponse>>>

    @FormUrlEncoded
    @POST("appoint/cancel")
    fun appointCancel(
        @Field("serial") serial: String,
        @Field("reason") reason: String,
        @Field("other") other: String
    ): Call<BaseResponse<Any>>
}

object HttpClient {
    /** The backend's address: the system property "base_url", else the stand-in backend on this machine. */
    var baseUrl: String = System.getProperty("base_url") ?: "http://127.0.0.1:8360/"
        set(value) {
            field = value
            api = create()
        }

    /** One client for every call, made anew only when baseUrl changes. */
    var api: ApiService = create()
        private set

    private fun create(): ApiService = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(ApiService::class.java)
}
