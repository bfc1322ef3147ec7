package com.lib.jiabao.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastTools {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Shows msg on the main thread, from any thread. */
    fun showToast(msg: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    }
}
