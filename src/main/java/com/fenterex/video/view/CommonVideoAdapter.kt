/*
 * Every bound type 0 holder controls the same PlayerView's player, so a tap on any page toggles
 * whatever that player is playing. The callback lets the screen follow the new state.
 */
package com.fenterex.video.view

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenterex.video.R
import com.google.android.exoplayer2.ui.PlayerView

/** a full-screen video page (type 0) plays in the shared player; a tap pauses or resumes it */
open class CommonVideoAdapter<T : MultiItemEntity>(private val playerView: PlayerView) :
    BaseMultiItemQuickAdapter<T, BaseViewHolder>(ArrayList()) {
    private var playClickCall: ((Boolean) -> Unit)? = null

    /** told after a tap whether the video now plays */
    fun setPlayClickCall(call: (Boolean) -> Unit) {
        playClickCall = call
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        if (item.itemType != 0) return
        // Each bind hides the pause icon, since holders are reused and may still show it.
        helper.setGone(R.id.ivPause, false)
        helper.itemView.setOnClickListener {
            // A tap before the view has a player is ignored.
            val player = playerView.player ?: return@setOnClickListener
            player.playWhenReady = !player.playWhenReady
            // The pause icon shows exactly while the player is paused.
            helper.setGone(R.id.ivPause, !player.playWhenReady)
            playClickCall?.invoke(player.playWhenReady)
        }
    }
}
