package com.fenterex.video.util

import android.content.Context

object SpUtil {
    private fun sp(ctx: Context?) = (ctx ?: AppCache.getContext()).getSharedPreferences("video_app", Context.MODE_PRIVATE)

    fun saveString(ctx: Context?, key: String, value: String?) = sp(ctx).edit().putString(key, value).apply()

    fun readString(ctx: Context?, key: String): String? = sp(ctx).getString(key, null)

    fun saveBoolean(ctx: Context?, key: String, value: Boolean) = sp(ctx).edit().putBoolean(key, value).apply()

    fun readBoolean(ctx: Context?, key: String, def: Boolean) = sp(ctx).getBoolean(key, def)

    fun saveSetString(ctx: Context?, key: String, set: Set<String>) = sp(ctx).edit().putStringSet(key, HashSet(set)).apply()

    /** a fresh copy the caller may change */
    fun readSetString(ctx: Context?, key: String) = HashSet(sp(ctx).getStringSet(key, null) ?: emptySet())
}
