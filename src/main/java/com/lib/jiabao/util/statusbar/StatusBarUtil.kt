package com.lib.jiabao.util.statusbar

import android.app.Activity
import androidx.core.content.ContextCompat

object StatusBarUtil {
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }
}
