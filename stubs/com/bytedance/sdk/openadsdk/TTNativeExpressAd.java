// Stand-in for ByteDance's ad SDK (com.bytedance.sdk.openadsdk), which is not served here: it fetches no ads,
// each ad is a local placeholder view marked AD. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** An express ad: its view is a grey placeholder marked AD that takes its own clicks; its × is the dislike button. */
public class TTNativeExpressAd {
    private static final int DEFAULT_HEIGHT_DP = 120;
    private final FrameLayout view;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        float density = context.getResources().getDisplayMetrics().density;
        widthDp = slot.getExpressViewAcceptedWidth();
        heightDp = slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight() : DEFAULT_HEIGHT_DP;
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0xD6, 0xD6, 0xD6));
        view.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightDp * density)));
        TextView mark = new TextView(context);
        mark.setText("AD");
        mark.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mark.setTextSize(20);
        view.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(0x66, 0x66, 0x66));
        close.setGravity(Gravity.CENTER);
        int closeSize = (int) (24 * density);
        view.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 1);
        });
        close.setOnClickListener(v -> {
            // No dislike dialog appears here: a tap on × reports onShow and then a fixed first
            // reason at once, while the SDK lets the user pick a reason or cancel.
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "不感兴趣", false);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    /** one placeholder, nothing to rotate */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** reports success later on the main thread */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Rendering always succeeds here and onAdShow is never called, while the SDK can
            // report onRenderFail and reports onAdShow when the ad is displayed.
            if (!destroyed && listener != null) listener.onRenderSuccess(view, widthDp, heightDp);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        dislikeCallback = null;
    }
}
