/*
 * Either panel may be null when an implementation offers none.
 */
package com.quararen.beautify

import com.quararen.idialog.BaseDialogFragment

/** 提供美颜面板与贴纸面板 */
interface StDialogAdapter {
    fun getBeautyDialog(): BaseDialogFragment?

    fun getBeautyStick(): BaseDialogFragment?
}
