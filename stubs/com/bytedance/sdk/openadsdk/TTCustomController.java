// Stand-in for ByteDance's ad SDK (com.bytedance.sdk.openadsdk), which is not served here: it fetches no ads,
// each ad is a local placeholder view marked AD. Only the members the app calls.
// The stand-in reads no device identifier or sensor, so there is no switch to declare.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
}
