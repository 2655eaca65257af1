/*
 * Shows the play list, which is saved as a set of JSON strings under playList and parsed row by
 * row into LocalVideoInfo. The raw strings in entries and the parsed rows in the adapter are kept
 * index for index. A deletion therefore removes the same position from both lists and then saves
 * entries back as the set.
 */
package com.fenterex.video

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.bean.LocalVideoInfo
import com.fenterex.video.util.SpUtil
import com.fenterex.video.view.SimpleDialog
import com.galmeto.module.localvideo.activity.playlist.PlayListAdapter
import com.google.gson.Gson

/** the videos added to the play list ("playList"): tap plays, the row's menu removes one */
class LocalPlayListActivity : BaseActivity() {
    private val adapter = PlayListAdapter()
    /**
     * Kept in the same order as the adapter's data, which is mapped from it; removing from one
     * list without the other would delete the wrong saved entry.
     */
    private val entries = ArrayList<String>()

    override fun requestLayoutId() = R.layout.video_activity_play_list

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("播放列表")
        entries += SpUtil.readSetString(this, "playList")
        val empty = layoutInflater.inflate(R.layout.empty_play_list, null)
        empty.findViewById<TextView>(R.id.tv_empty).text = "播放列表为空"
        adapter.emptyView = empty
        adapter.setNewData(entries.map { Gson().fromJson(it, LocalVideoInfo::class.java) }.toMutableList())
        adapter.setOnItemClickListener { _, _, position -> LocalVideoPlayActivity.start(this, adapter.data[position]) }
        adapter.setOnItemChildClickListener { _, _, position ->
            SimpleDialog(this).apply {
                setDeleteCall {
                    entries.removeAt(position)
                    adapter.data.removeAt(position)
                    adapter.notifyDataSetChanged()
                    // The whole remaining set is written back and replaces the stored one.
                    SpUtil.saveSetString(this@LocalPlayListActivity, "playList", entries.toSet())
                }
            }.show()
        }
        findViewById<RecyclerView>(R.id.rvPlayList).apply {
            layoutManager = LinearLayoutManager(this@LocalPlayListActivity)
            adapter = this@LocalPlayListActivity.adapter
        }
    }
}
