// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: an image message: the local file and, once sent, its original, thumbnail and large
// images (the file itself serves as all three, since nothing is uploaded anywhere).
package com.tencent.imsdk.v2;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {
    final String path;
    final List<V2TIMImage> images = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    void upload() {
        for (int i = 0; i < 3; i++) images.add(new V2TIMImage(Uri.fromFile(new File(path)).toString()));
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return images;
    }

    public static class V2TIMImage {
        private final String url;

        V2TIMImage(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
