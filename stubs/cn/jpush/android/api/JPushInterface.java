// Stand-in for JPush (cn.jpush.android.api): there is no push service here, so stopping it has nothing to stop.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void stopPush(Context context) {
    }
}
