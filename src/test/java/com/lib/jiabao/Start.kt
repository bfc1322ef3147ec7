package com.lib.jiabao

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.lib.jiabao.view.main.order.AppointDetailActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The host's part: opens the page for -Dserial, prints what it shows, saves target/page.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Start {
    @Test
    fun start() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppointDetailActivity::class.java)
            .putExtra("serial", System.getProperty("serial"))
        val activity = Robolectric.buildActivity(AppointDetailActivity::class.java, intent).setup().get()
        val serial = activity.findViewById<TextView>(R.id.tv_serial)
        val end = System.currentTimeMillis() + 10000
        while (serial.text.isEmpty() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val page = activity.window.decorView
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        page.layout(0, 0, 1080, 1920)
        texts(page).forEach(::println)
        ShadowToast.getTextOfLatestToast()?.let { println("[toast] $it") }
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        page.draw(Canvas(bitmap))
        File("target/page.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The shown texts top to bottom, a row on one line. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }.let {
            if (view is LinearLayout && view.orientation == LinearLayout.HORIZONTAL && it.isNotEmpty()) {
                listOf(it.joinToString("  "))
            } else it
        }
        else -> emptyList()
    }
}
