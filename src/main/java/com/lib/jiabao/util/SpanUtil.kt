package com.lib.jiabao.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/** text with the characters from start until end in color. */
fun setTextForeColor(text: String, start: Int, end: Int, color: Int): SpannableString {
    val span = SpannableString(text)
    span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
}

/** text with the characters from start until end in color and sizeSp. */
fun setTextForeColorAndFont(text: String, start: Int, end: Int, color: Int, sizeSp: Int): SpannableString {
    val span = setTextForeColor(text, start, end, color)
    span.setSpan(AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
}
