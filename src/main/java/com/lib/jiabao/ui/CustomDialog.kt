package com.lib.jiabao.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

/** A dialog of one layout, placed by gravity and sized in px, MATCH_PARENT or WRAP_CONTENT. */
class CustomDialog private constructor(builder: Builder) : Dialog(builder.context, builder.style) {
    init {
        setContentView(builder.layoutId)
        for ((id, listener) in builder.listeners) findViewById<View>(id).setOnClickListener(listener)
        window?.setGravity(builder.gravity)
        window?.setLayout(builder.width, builder.height)
    }

    class Builder(val context: Context) {
        var layoutId = 0
        var style = 0
        var gravity = Gravity.CENTER
        var width = WRAP_CONTENT
        var height = WRAP_CONTENT
        val listeners = ArrayList<Pair<Int, View.OnClickListener>>()

        fun view(layoutId: Int) = apply { this.layoutId = layoutId }

        fun style(style: Int) = apply { this.style = style }

        fun gravity(gravity: Int) = apply { this.gravity = gravity }

        fun widthpx(width: Int) = apply { this.width = width }

        fun heightpx(height: Int) = apply { this.height = height }

        fun addViewOnclick(id: Int, listener: View.OnClickListener) = apply { listeners.add(id to listener) }

        fun build() = CustomDialog(this)
    }
}
