package com.lib.jiabao.util

import android.content.res.Resources

object DensityUtil {
    fun dip2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
