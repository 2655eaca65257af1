/*
 * Reads and writes one private preferences file, "video_app". Writes use apply, so they return
 * before the data reaches disk. A missing key reads as null, or as an empty set for the set
 * helpers, and duplicates collapse when a set is read.
 */
package com.fenterex.video.util

import android.content.Context
import com.google.gson.Gson

object SpUtil {
    private fun sp(ctx: Context?) = (ctx ?: AppCache.getContext()).getSharedPreferences("video_app", Context.MODE_PRIVATE)

    fun saveString(ctx: Context?, key: String, value: String?) = sp(ctx).edit().putString(key, value).apply()

    fun readString(ctx: Context?, key: String): String? = sp(ctx).getString(key, null)

    fun saveBoolean(ctx: Context?, key: String, value: Boolean) = sp(ctx).edit().putBoolean(key, value).apply()

    fun readBoolean(ctx: Context?, key: String, def: Boolean) = sp(ctx).getBoolean(key, def)

    /** kept in the set's order, as a JSON array: a string set of the preferences would lose it */
    fun saveSetString(ctx: Context?, key: String, set: Set<String>) = sp(ctx).edit().putString(key, Gson().toJson(set)).apply()

    /** a fresh copy the caller may change, in the saved order */
    fun readSetString(ctx: Context?, key: String): HashSet<String> =
        LinkedHashSet(Gson().fromJson(sp(ctx).getString(key, null) ?: "[]", Array<String>::class.java).asList())
}
