// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: offline push options (there is no push service here).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
