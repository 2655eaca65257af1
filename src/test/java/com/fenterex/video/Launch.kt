/*
 * Boots the app under Robolectric against a local StubServer, opens one Activity and writes PNG
 * captures of its window. The companion's @BeforeClass server() must run before the application
 * exists, so that start-up code already sees the redirected host. start() then resolves the
 * Activity class and, for any screen but login, logs a guest in through HttpHelper. It builds the
 * activity, lets the main looper run through settle(), and hands the window to saveScreen(). For
 * MainActivity the same click, settle and capture step repeats for each further tab.
 */
package com.fenterex.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.view.View
import com.fenterex.video.base.EnvironmentConfig
import com.fenterex.video.bean.UserInfoSubBean
import com.fenterex.video.util.HttpHelper
import com.galmeto.base.helper.UserInfoManager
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
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The README's start command: starts the server stand-in on the app's address setting (port 8090), boots the app in
 * its host (Robolectric), opens the Activity named by -Dactivity (default: the launcher; past it a guest is logged in)
 * and saves a PNG of its window under target/screens/, for MainActivity one per home tab.
 * Not a test: surefire runs it only when asked for with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        // the native graphics library sets up its NIO buffer classes on first use: do it here, not on a loader's thread
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        // The application is created by the runner before the test body runs, after server() has
        // already redirected the hosts.
        val app = RuntimeEnvironment.getApplication()
        println("started ${app.javaClass.name}")
        // A blank -Dactivity counts as absent, so the launcher component from the package manager
        // is used instead.
        val name = System.getProperty("activity")?.takeIf { it.isNotBlank() }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className
        // Null only when no property was given and the manifest declares no launch intent; the run
        // then ends without any capture.
        if (name == null) {
            println("no screen to open: the manifest has no launcher yet")
            return
        }
        // A leading dot makes the name relative to the package, e.g. ".MainActivity" becomes the
        // package name followed by ".MainActivity"; any other value must be a fully qualified
        // class name.
        val cls = Class.forName(if (name.startsWith(".")) app.packageName + name else name)
        // past the login screen a guest is logged in, as the login screen would
        if (cls != LoginActivity::class.java) HttpHelper.getInstance()
            .api<UserInfoSubBean>("login/guest", mapOf("uuid" to "launch"), UserInfoSubBean::class.java)?.let(UserInfoManager::updateUserInfo)
        // The cast is unchecked: it only satisfies buildActivity's signature, and nothing here
        // checks that the named class is an Activity.
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(cls as Class<Activity>, Intent(app, cls)).setup().get()
        // setup() drives the activity through create, start and resume; settle() then gives posted
        // work and server replies time to land before the first capture.
        settle()
        println("opened ${cls.name}: " + saveScreen(activity, cls.simpleName))
        // the home screen: each further tab too
        if (activity is MainActivity) mapOf("moments" to R.id.llHome, "me" to R.id.llMe).forEach { (tab, id) ->
            activity.findViewById<View>(id).performClick()
            settle()
            println("tab $tab: " + saveScreen(activity, "MainActivity-$tab"))
        }
    }

    /** lets the screen's server calls answer and its animations end */
    private fun settle() = repeat(100) {
        // idleFor advances the paused main looper's clock by 20 ms and runs whatever falls due.
        // The short real sleep lets background threads post their replies back. 100 rounds give 2
        // s of looper time and at least 1 s of wall time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }

    companion object {
        /** before the app starts, so that its start-up config fetch reaches the server */
        @BeforeClass
        @JvmStatic
        fun server() {
            // The server listens on the port parsed from the configured HOST. The URL it reports
            // is written into both config objects, so both clients reach it.
            val url = StubServer.start(URI(EnvironmentConfig.HOST).port).url()
            EnvironmentConfig.setHost(url)
            YueXiaAppConfig.serverUrl = url
        }

        /** Draws the activity's window into target/screens/NAME.png. */
        fun saveScreen(activity: Activity, name: String): File {
            val root = activity.window.decorView
            // A window that has not been laid out has width or height 0; coerceAtLeast(1) turns
            // that into a 1x1 bitmap instead of an invalid size.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The root folder is the screenshot.dir property, defaulting to "target", so files
            // land in target/screens/NAME.png.
            val out = File(System.getProperty("screenshot.dir", "target"), "screens/$name.png")
            // Creates screens/ on first use; a later call on an existing folder changes nothing.
            out.parentFile.mkdirs()
            // use closes the stream even if compress throws; PNG is lossless, so the quality
            // argument does not change the output.
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return out
        }
    }
}
