package com.fenterex.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import com.fenterex.video.base.EnvironmentConfig
import com.ralsatra.qingxin.YueXiaAppConfig
import org.robolectric.RuntimeEnvironment
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.net.URI

/**
 * The README's start command: starts the server stand-in on the app's address setting (port 8090), boots the app in
 * its host (Robolectric), opens the Activity named by -Dactivity (default: the launcher) and saves a PNG of its
 * window under target/screens/.
 * Not a test: surefire runs it only when asked for with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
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
    }

    companion object {
        /** before the app starts, so that its start-up config fetch reaches the server */
        @BeforeClass
        @JvmStatic
        fun server() {
            val url = StubServer.start(URI(EnvironmentConfig.HOST).port).url()
            EnvironmentConfig.setHost(url)
            YueXiaAppConfig.serverUrl = url
        }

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
