/*
 * Overrides onPreviewFrame with an empty body, so every camera preview buffer that reaches this
 * activity is dropped unread.
 */
package com.ralsatra.qingxin.agora;

import android.hardware.Camera;

/** 视频通话页面。画面来自美颜渲染，不用相机预览回调。 */
public class YueXiaVideoChatActivity extends YueXiaRTCWithFUExampleActivity {
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }
}
