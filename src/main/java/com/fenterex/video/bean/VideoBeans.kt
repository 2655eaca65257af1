/*
 * Data holders for the two server lists, the scanned local files and the profile counts.
 * ShortVideoBean and MomentVideo are rows of multi-item lists: getItemType returns type, so a row
 * is a server item for 0 and an ad for 1. The secondary constructor is how ad rows are made.
 */
package com.fenterex.video.bean

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** a feed video (type 0) or a draw ad in the feed (type 1) */
class ShortVideoBean() : MultiItemEntity {
    var type = 0
    var id = 0
    var videoId = ""
    var userId = ""
    var nickName = ""
    var avatar = ""
    var title = ""
    var likeNum = "0"
    var isLiked = false
    var videoUrl: String? = null
    /**
     * Gson skips transient fields by default, so parsing a server answer never touches the ad
     * object.
     */
    @Transient
    var ttNativeExpressAd: TTNativeExpressAd? = null

    /**
     * The caller passes the item type, 1 for an ad row, and the other fields keep their defaults.
     */
    constructor(itemType: Int, ad: TTNativeExpressAd) : this() {
        type = itemType
        ttNativeExpressAd = ad
    }

    override fun getItemType() = type
}

/** a moment of the grid (type 0) or a feed ad in it (type 1) */
class MomentVideo() : MultiItemEntity {
    var type = 0
    var id = 0
    var userId = ""
    var nickName = ""
    var msg = ""
    var videoUrl: String? = null
    var cover: String? = null
    @Transient
    var gmNativeAd: TTNativeExpressAd? = null

    constructor(itemType: Int, gmNativeAd: TTNativeExpressAd) : this() {
        type = itemType
        this.gmNativeAd = gmNativeAd
    }

    override fun getItemType() = type
}

/** likes a user's videos got, and the user's fans */
class MeNumBean(var likesNum: Int = 0, var fansNum: Int = 0)

/** a video file found by the media scan */
class LocalVideoInfo : Serializable {
    var id = 0
    /**
     * The local file path that LocalVideoPlayActivity plays. The class is Serializable so that a
     * whole LocalVideoInfo can travel as that screen's Intent extra.
     */
    var data: String? = null
    var size = 0L
    var displayName: String? = null
    var title: String? = null
    var dateAdded = 0L
    var dateModified = 0L
    var mimeType: String? = null
    var duration = 0L
    var artist: String? = null
    var album: String? = null
    var resolution: String? = null
    var description: String? = null
    var isPrivate = 0
    var tags: String? = null
    var category: String? = null
    var latitude = 0.0
    var longitude = 0.0
    var dateTaken = 0L
    var miniThumbMagic = 0
    var bucketId: String? = null
    var bucketDisplayName: String? = null
    var bookmark = 0
    var thumbnailData: String? = null
    var kind = 0
    var width = 0L
    var height = 0L
}
