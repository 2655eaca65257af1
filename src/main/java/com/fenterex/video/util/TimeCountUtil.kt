/*
 * The caller must start the timer and add it as a lifecycle observer for onDestroy to run.
 * Cancelling there stops the ticks without calling onFinish. Ticks that arrive before a listener
 * is set are dropped.
 */
package com.fenterex.video.util

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/** a countdown ticking each second, stopped when its screen is destroyed */
class TimeCountUtil(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000), LifecycleObserver {
    interface TimeCountUtilListener {
        fun onFinish()

        fun onTick(millisUntilFinished: Long)
    }

    private var listener: TimeCountUtilListener? = null

    fun setTimeCountUtilListener(listener: TimeCountUtilListener) {
        this.listener = listener
    }

    override fun onTick(millisUntilFinished: Long) {
        listener?.onTick(millisUntilFinished)
    }

    override fun onFinish() {
        listener?.onFinish()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = cancel()
}
