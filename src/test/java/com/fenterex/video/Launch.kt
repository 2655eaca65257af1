package com.fenterex.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: boots the app in its host (Robolectric), opens the Activity named by
 * -Dactivity (default: the launcher) and saves a PNG of its window under target/screens/.
 * Not a test: surefire runs it only when asked for with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = stubserver.StubServer.start(8090)
        com.ralsatra.qingxin.YueXiaAppConfig.serverUrl = server.url()
        println("started ${app.javaClass.name}")
        val name = System.getProperty("activity")?.takeIf { it.isNotBlank() }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className
        if (name == null) {
            println("no screen to open: the manifest has no launcher yet")
            return
        }
        val cls = Class.forName(if (name.startsWith(".")) app.packageName + name else name)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(cls as Class<Activity>, Intent(app, cls)).setup().get()
        shadowOf(getMainLooper()).idle()
        println("opened ${cls.name}: " + saveScreen(activity, cls.simpleName))
        server.stop()
    }

    companion object {
        /** Draws the activity's window into target/screens/NAME.png. */
        fun saveScreen(activity: Activity, name: String): File {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File(System.getProperty("screenshot.dir", "target"), "screens/$name.png")
            out.parentFile.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return out
        }
    }
}
