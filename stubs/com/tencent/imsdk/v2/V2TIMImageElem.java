// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: an image message: the local file and, once sent, its original, thumbnail and large
// images (the file itself serves as all three, since nothing is uploaded anywhere).
package com.tencent.imsdk.v2;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0, V2TIM_IMAGE_TYPE_THUMB = 1, V2TIM_IMAGE_TYPE_LARGE = 2;
    final String path;
    final List<V2TIMImage> images = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    void upload() {
        for (int type : new int[]{V2TIM_IMAGE_TYPE_ORIGIN, V2TIM_IMAGE_TYPE_LARGE, V2TIM_IMAGE_TYPE_THUMB}) {
            images.add(new V2TIMImage(type, Uri.fromFile(new File(path)).toString()));
        }
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return images;
    }

    public static class V2TIMImage {
        private final int type;
        private final String url;

        V2TIMImage(int type, String url) {
            this.type = type;
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
