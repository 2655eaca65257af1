/*
 * A text view that counts down from mCountTime (3) seconds to zero, showing the remaining seconds
 * and then a skip prompt, driven by a ValueAnimator built in the constructor. Callers start,
 * pause, resume or stop it. When the animation ends, the registered listener is told if
 * isNoticeFinish is set. destroy drops the animator and its listeners, and a later startCountDown
 * builds a fresh one.
 */
package com.quararen.readerAds

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * ClassName:CountDownNumberView
 *
 * 广告图上的倒计时广告跳过按钮
 */
class CountDownNumberView : AppCompatTextView {

    private var mAnimator: ValueAnimator? = null
    private var _count = 0
    private var mCountTime = 3
    var isCountDowning: Boolean = false

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    /**
     * Param attrs 属性集合
     * Param defStyle 样式，格式：AppThem.CustomDialog  等
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        text = "倒计时\n${mCountTime}s"
        textAlignment = TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER

        initAnimal()
        // Secondary constructor bodies run after property initializers, so this true is not
        // overwritten by the false default declared further down.
        isNoticeFinish = true
    }

    // 开始倒计时
    fun startCountDown(){

        // Rebuilds the animator when destroy() has set it to null.
        if (mAnimator == null)
            initAnimal()
        mAnimator?.start()
        isCountDowning = true
    }

    // 暂停倒计时
    fun pauseCountDown() {
        isCountDowning = false
        mAnimator?.pause()
    }
    // 继续倒计时
    fun resumeCountDown() {
        isCountDowning = true
        mAnimator?.resume()
    }
    // 结束倒计时
    fun stopCountDown() {
        isCountDowning = false
        // On Android, cancel() also fires onAnimationEnd, so the finish listener still runs while
        // isNoticeFinish is true.
        mAnimator?.cancel()
    }

    private fun initAnimal() {
        // Animates an int from mCountTime down to 0 over mCountTime × 1000 ms, e.g. 3 → 0 over
        // 3000 ms.
        mAnimator = ValueAnimator.ofInt(mCountTime, 0).setDuration((mCountTime * 1000).toLong())
        mAnimator?.repeatCount = 0
        mAnimator?.addUpdateListener {
            val count =it.animatedValue as Int
            // Any positive value shows the seconds left; once the value reaches 0, the text
            // switches to the skip prompt.
            this.text=if (count>0){
                "倒计时\n" + ""+"${count}s"
            }else{
                "点击\n跳过"
            }

        }

        // 增加监听器
        mAnimator?.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                // 判断是否发射 动画执行完毕 通知
                // (因为当手动停止动画（调用mAnimator?.end()）时也会触发 结束执行回调 )
                if (isNoticeFinish){
                    mListener?.countDownFinished()
                }
                // Cleared after every end, natural or cancelled, so the flag is false once the
                // count stops.
                isCountDowning = false
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

        })
    }




    var isNoticeFinish: Boolean = false

    private var mListener: OnCountDownFinishListener? = null

    fun setAddCountDownListener(listener: OnCountDownFinishListener) {
        this.mListener = listener
    }

    interface OnCountDownFinishListener {
        fun countDownFinished()
    }

    fun destroy() {
        // 移除所有监听器
        mAnimator?.removeAllListeners()
        mAnimator?.removeAllUpdateListeners()
        // Set to null so the next startCountDown creates a new animator with fresh listeners.
        mAnimator = null
    }
}
