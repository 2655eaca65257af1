/*
 * Carries three integer ad settings (a master switch, a finer switch and a reserved rate) and
 * implements Parcelable so they can be passed in Intents or Bundles.
 */
package com.quararen.readerAds

import android.os.Parcel
import android.os.Parcelable

data class ShowAdConf(
    val isshow_adv: Int,// 广告总开关
    val isshow_adv_conf: Int,// 广告细开关
    val rate: Int// 预留
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other would swap the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isshow_adv)
        parcel.writeInt(isshow_adv_conf)
        parcel.writeInt(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShowAdConf> {
        override fun createFromParcel(parcel: Parcel): ShowAdConf {
            return ShowAdConf(parcel)
        }

        override fun newArray(size: Int): Array<ShowAdConf?> {
            return arrayOfNulls(size)
        }
    }
}
