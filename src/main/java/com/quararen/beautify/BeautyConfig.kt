/*
 * Fields are set after construction; otherwise these defaults apply.
 */
package com.quararen.beautify

/** 美颜配置：模型与授权文件的目录，直播与 PK 的默认分辨率（如 "1280x720"） */
class BeautyConfig {
    var filePath: String = ""
    var defaultLiveWh: String = "1280x720"
    var defaultPkWh: String = "1920x1080"
}
