/*
 * Holds whatever screens callers add until they remove them. finishAll walks a copy, so changes to
 * the list during the loop cannot break it, and it skips screens already finishing.
 */
package com.fenterex.video.util

import android.app.Activity

/** the open screens, so that finishAll closes every one */
object ActivityManger {
    private val activities = ArrayList<Activity>()

    fun add(activity: Activity) = activities.add(activity)

    fun remove(activity: Activity) = activities.remove(activity)

    fun finishAll() = ArrayList(activities).forEach { if (!it.isFinishing) it.finish() }
}
