package com.quararen.readerAds.impl

import com.bytedance.sdk.openadsdk.TTCustomController

/**
 * 广告 SDK 隐私开关：SDK 可读取哪些设备信息
 */
class PrivateCustomController : TTCustomController()
