/*
 * Runs a one-to-one video call in which the local camera goes through a beauty renderer and its
 * frames are pushed into the RTC engine as a custom video source, while the remote user is shown
 * in a view made by the engine. onCreate registers the activity for engine events and sets up the
 * beauty library. Each onResume configures the engine as broadcaster and installs a byte-array
 * source, whose callbacks store the frame consumer and open or close a ready flag. When a remote
 * user joins, beautyStart builds the renderer in the local GL view and setupRemoteVideo attaches
 * the remote view; from then on, each rendered frame is rotated upright as NV21 and handed to the
 * consumer. isInPause, set by toReleaseCamera and cleared by toOpenCamera, stops frame pushing and
 * keeps lifecycle callbacks and camera switches away from the renderer, while isCameraBack picks
 * the rotation direction.
 */
package com.ralsatra.qingxin.agora;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quararen.beautify.BaseRender;
import com.quararen.beautify.BeautifyManager;
import com.quararen.beautify.BeautyConfig;
import com.quararen.beautify.BeautyRenderFactory;
import com.quararen.beautyui.DefaultStDialogAdapter;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.utils.YueXiaTLog;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoCanvas;

import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public abstract class YueXiaRTCWithFUExampleActivity extends YueXiaFUBaseUIActivity implements Camera.PreviewCallback, YueXiaIAGEventHandler
{
    /**
     * Only read for the log line in onResume; nothing in this class changes it.
     */
    private int mCurrentCameraType = 1;
    /**
     * Captured before super.onCreate, and used as the Toast context when the chat-start request
     * fails.
     */
    private Context mContext;
    //美颜
    private BaseRender render;
    /**
     * Handed over by the engine through the custom source's onInitialize, and replaced each time
     * onResume installs a new source.
     */
    private IVideoFrameConsumer mIVideoFrameConsumer;
    /**
     * True only between the source's onStart and its onStop or onDispose; the renderer listener
     * checks it before touching the consumer.
     */
    private boolean mVideoFrameConsumerReady;
    /**
     * Holds only the GL view; beautyStart empties it before adding that view.
     */
    FrameLayout flVideoRoot;

    /**
     * Starts false and flips on each accepted camera switch. It selects the 90° rotation (true) or
     * the 270° rotation (false) for pushed frames, so it must stay in step with the renderer's
     * real camera.
     */
    boolean isCameraBack = false;

    /**
     * True while the local camera is released; it blocks frame pushing, renderer pause and resume
     * from the lifecycle, and camera switching.
     */
    private boolean isInPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        YueXiaTLog.info("onCreate");
        mContext = getBaseContext();
        super.onCreate(savedInstanceState);
        flVideoRoot = findViewById(R.id.flVideoRoot);
        // Created here, but placed on screen only when a remote user joins and beautyStart runs.
        id_gl_sv = new GLSurfaceView(this);
        // Registers this activity for engine events; deInitUIandEvent removes it again.
        initUIandEvent();
        initBeauty();
    }

    private void initBeauty()
    {
        BeautyConfig config = new BeautyConfig();
        config.setFilePath("");
        config.setDefaultLiveWh("1280x720");
        config.setDefaultPkWh("1920x1080");
        // Sets up the shared beauty manager with the application context and the default live and
        // PK frame sizes.
        BeautifyManager.INSTANCE.init(getApplication(), config);
    }

    @Override
    public void clickAccept()
    {
        YueXiaTLog.info("RTCWithFU clickAccept");
    }

    private void beautyStart()
    {
        if (flVideoRoot.getChildCount() > 0)
        {
            flVideoRoot.removeAllViews();
        }
        flVideoRoot.addView(id_gl_sv);
        // A render from an earlier join is released first, or it keeps the camera.
        if (render != null)
            render.onDestroy();
        // The renderer draws into the GL view, and setNeedPush makes it deliver frames to the
        // listener set below.
        render = BeautyRenderFactory.INSTANCE.createStRender(this, id_gl_sv, new DefaultStDialogAdapter()); //获取你的美颜实现
        render.setNeedPush(true);
        //初始化美颜
        render.initRender();
        // Posted to the root layout's queue, so resume and sizing run on a later pass of the UI
        // loop, after this method and the view addition have finished.
        flVideoRoot.post(new Runnable()
        {
            @Override
            public void run()
            {
                render.onResume();
                render.changeSize(0);
            }
        });

        render.setListener(new Function4<byte[], byte[], Integer, Integer, Unit>()
        {
            @Override
            public Unit invoke(byte[] nv21Bytes, byte[] originalBytes, Integer width, Integer height)
            {
                // Frames are dropped until the engine has started the custom source and while the
                // local camera is released. Only the original buffer is pushed. The rotate helpers
                // take the source size as (height, width), while the consumer is told (width,
                // height) with rotation 0, because the pixels are already turned upright.
                if (mVideoFrameConsumerReady && !isInPause)
                {
                    // With width 720 and height 1280, the source is read as 720 rows of 1280
                    // bytes, and the result has 1280 rows of 720 bytes, matching the size given to
                    // the consumer.
                    if (isCameraBack)
                    {
                        mIVideoFrameConsumer.consumeByteArrayFrame(rotateYUV420Degree90(originalBytes, height, width), MediaIO.PixelFormat.NV21.intValue(), width, height, 0, System.currentTimeMillis());
                    } else
                    {
                        mIVideoFrameConsumer.consumeByteArrayFrame(rotateYUV420Degree270(originalBytes, height, width), MediaIO.PixelFormat.NV21.intValue(), width, height, 0, System.currentTimeMillis());
                    }
                }
                return null;
            }
        });
    }


    /**
     * 旋转yuv 90度
     */
    private byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight)
    {
        // Room for one NV21 frame: a luma plane of imageWidth*imageHeight bytes plus half as many
        // interleaved chroma bytes, e.g. 4x2 gives 12.
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];

        int i = 0;
        // Each source column x, read from the bottom row upward, becomes output row x, which turns
        // the plane 90° clockwise; output rows are imageHeight bytes long.
        for (int x = 0; x < imageWidth; x++)
        {
            for (int y = imageHeight - 1; y >= 0; y--)
            {
                yuv[i] = data[y * imageWidth + x];
                i++;
            }

        }

        // UV 分量从输出末尾倒序写入
        i = imageWidth * imageHeight * 3 / 2 - 1;
        // Chroma is taken in byte pairs (x-1, x) from the right edge leftward and written from the
        // end backward. Because x lands one index after x-1, each pair keeps its byte order. With
        // 4x2, bytes 8..11 end up at 8..11 unchanged.
        for (int x = imageWidth - 1; x > 0; x = x - 2)
        {
            for (int y = 0; y < imageHeight / 2; y++)
            {
                yuv[i] = data[(imageWidth * imageHeight) + (y * imageWidth) + x];
                i--;
                yuv[i] = data[(imageWidth * imageHeight) + (y * imageWidth) + (x - 1)];
                i--;
            }
        }
        return yuv;
    }

    /**
     * 旋转yuv 270度（先转置，再旋转180度）
     */
    private byte[] rotateYUV420Degree270(byte[] data, int imageWidth, int imageHeight)
    {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int wh = 0;
        int uvHeight = 0;
        // When both sizes are zero, the plane offset and chroma height stay 0 and the loops below
        // copy nothing.
        if (imageWidth != 0 || imageHeight != 0)
        {
            wh = imageWidth * imageHeight;
            uvHeight = imageHeight >> 1;
        }
        // Transpose the Y luma
        int i = 0;
        // Column x, read top to bottom, becomes output row x: a transpose, which is a mirror image
        // and not yet a rotation.
        for (int x = 0; x < imageWidth; x++)
        {
            int offset = 0;
            for (int y = 0; y < imageHeight; y++)
            {
                yuv[i] = data[offset + x];
                i++;
                offset += imageWidth;
            }
        }
        // Transpose the U and V color components
        for (int x = 0; x < imageWidth; x += 2)
        {
            // Each chroma column pair (x, x+1) is copied down its uvHeight rows, so the
            // interleaved bytes stay together while the chroma plane is transposed.
            int offset = wh;
            for (int y = 0; y < uvHeight; y++)
            {
                yuv[i] = data[offset + x];
                yuv[i + 1] = data[offset + x + 1];
                i += 2;
                offset += imageWidth;
            }
        }
        // A transpose followed by a 180° turn gives a 90° counterclockwise turn. The source sizes
        // are fine to pass here, because the 180° step uses only their product.
        return rotateYUV420Degree180(yuv, imageWidth, imageHeight);
    }

    /**
     * 旋转yuv 180度
     */
    private byte[] rotateYUV420Degree180(byte[] data, int imageWidth, int imageHeight)
    {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int i = 0;
        int count = imageWidth * imageHeight;
        // Reversing the whole luma plane byte by byte mirrors both axes at once, whatever the row
        // length.
        for (i = count - 1; i >= 0; i--)
        {
            yuv[count - i - 1] = data[i];
        }
        // Chroma pairs are reversed as whole units. With count 8, i=11 puts data[10] and data[11]
        // at 8 and 9, and i=9 puts data[8] and data[9] at 10 and 11, which keeps the byte order
        // inside each pair.
        for (i = count * 3 / 2 - 1; i >= count; i -= 2)
        {
            yuv[count + count * 3 / 2 - 1 - i] = data[i - 1];
            yuv[count + count * 3 / 2 - i] = data[i];
        }
        return yuv;
    }

    @Override
    void openBeautySetting()
    {
        // Does nothing until beautyStart has created the renderer.
        if (render != null)
            render.openBeautyDialog(getSupportFragmentManager());
    }

    @Override
    protected void onCameraChange()
    {
        // Switches are ignored while the camera is released, so isCameraBack cannot drift from the
        // renderer's camera.
        if (isInPause)
            return;
        isCameraBack = !isCameraBack;
        if (render != null)
            render.switchCamera();
    }


    @Override
    protected void initUIandEvent()
    {
        event().addEventHandler(this);
    }

    @Override
    protected void deInitUIandEvent()
    {
        event().removeEventHandler(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        YueXiaTLog.info("onResume mCurrentCameraType:%s", mCurrentCameraType);
        // Runs on every resume and sets role and profile again before the source is installed.
        worker().configEngine(Constants.CLIENT_ROLE_BROADCASTER, Constants.VIDEO_PROFILE_720P_3);
        setConfig();
        // While the camera is released, only toOpenCamera resumes the renderer; a plain activity
        // resume does not.
        if (render != null && !isInPause)
            render.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (render != null && !isInPause)
            render.onPause();
        YueXiaTLog.info("RTCWithFU onPause");
    }

    private void setConfig()
    {
        // Frames are not pulled from this source. The renderer listener pushes NV21 byte arrays to
        // the consumer kept here, and onStart, onStop and onDispose only switch that pushing on or
        // off.
        IVideoSource source = new IVideoSource()
        {
            @Override
            public boolean onInitialize(IVideoFrameConsumer consumer)
            {
                mIVideoFrameConsumer = consumer;
                return true;
            }

            @Override
            public boolean onStart()
            {
                mVideoFrameConsumerReady = true;
                return true;
            }

            @Override
            public void onStop()
            {
                mVideoFrameConsumerReady = false;
            }

            @Override
            public void onDispose()
            {
                mVideoFrameConsumerReady = false;
            }

            @Override
            public int getBufferType()
            {
                return MediaIO.BufferType.BYTE_ARRAY.intValue();
            }

            @Override
            public int getCaptureType()
            {
                return MediaIO.CaptureType.CAMERA.intValue();
            }

            @Override
            public int getContentHint()
            {
                return MediaIO.ContentHint.NONE.intValue();
            }
        };
        worker().setVideoSource(source);
        // A local renderer that accepts and drops every frame; the local picture on screen is what
        // the beauty renderer draws into the GL view.
        worker().setLocalVideoRenderer(new IVideoSink()
        {
            @Override
            public boolean onInitialize()
            {
                return true;
            }

            @Override
            public boolean onStart()
            {
                return true;
            }

            @Override
            public void onStop()
            {
            }

            @Override
            public void onDispose()
            {
            }

            @Override
            public long getEGLContextHandle()
            {
                return 0;
            }

            @Override
            public int getBufferType()
            {
                return 0;
            }

            @Override
            public int getPixelFormat()
            {
                return 0;
            }

            @Override
            public void consumeByteBufferFrame(ByteBuffer byteBuffer, int i, int i1, int i2, int i3, long l)
            {
            }

            @Override
            public void consumeByteArrayFrame(byte[] bytes, int i, int i1, int i2, int i3, long l)
            {

            }

            @Override
            public void consumeTextureFrame(int i, int i1, int i2, int i3, int i4, long l, float[] floats)
            {

            }
        });

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The renderer is released after super.onDestroy, and only if a remote join ever created
        // it.
        if (render != null)
            render.onDestroy();
    }

    private void setupRemoteVideo(int uid)
    {
        // The container is looked up on first use and then kept in the shared field.
        if (remoteContainer == null)
        {
            remoteContainer = findViewById(R.id.remote_video_view_container);
        }
        // Only the first remote view is set up. A later call with a view already present also
        // skips the click handlers and the chat-start request.
        if (remoteContainer.getChildCount() >= 1)
        {
            return;
        }
        remoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        // Binds the new view to this uid in adaptive render mode.
        rtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_ADAPTIVE, uid));
        remoteContainer.addView(remoteSurfaceView);

        remoteSurfaceView.setTag(uid); // for mark purpose
        remoteSurfaceView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the remote view brings the local view to the top, and tapping the local
                // GL view brings the remote view to the top.
                setLocalTop();
            }
        });

        id_gl_sv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setRemoteTop();
            }
        });
        /*本地画面始终置顶*/
        if (isExpend)
        {
            setLocalTop();
        } else
        {
            setLocalTop();
        }
        // Reports the chat start to the server once the remote view exists. Only a failure is
        // shown, as a toast with the server's message.
        YueXiaApiProtoHelper.sendACVipChatStartReq(this, YueXiaAppContext.getInstance().getLoginUid(), YueXiaAppContext.getInstance().getToken(), mLiveId, new YueXiaApiProtoHelper.ACVipChatStartReqCallback()
        {
            @Override
            public void onError(int code, String error)
            {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse()
            {

            }
        });
    }

    @Override
    void toOpenCamera()
    {
        // Does nothing before beautyStart has created the renderer.
        if (render == null)
            return;
        isLocalCameraOpen = true;
        // Clearing isInPause lets the renderer listener push frames again.
        isInPause = false;
        render.onResume();
        YueXiaTLog.debug("to open camera");
        // The remote view is detached and attached again so that its new z-order is applied, and
        // it is added back only while the remote camera is on.
        remoteContainer.removeAllViews();
        remoteSurfaceView.setZOrderOnTop(false);
        remoteSurfaceView.setZOrderMediaOverlay(false);
        id_gl_sv.setZOrderOnTop(true);
        id_gl_sv.setZOrderMediaOverlay(true);
        if (isRemoteCameraOpen)
        {
            remoteContainer.addView(remoteSurfaceView);
        }
        id_gl_sv.setClickable(true);
    }

    @Override
    void toReleaseCamera()
    {
        if (render == null)
            return;
        isLocalCameraOpen = false;
        isInPause = true;
        render.onPause();
        // The local view shrinks to the small layout and the remote view fills the big one.
        localContainer.setLayoutParams(layoutParamsSmall);
        remoteContainer.setLayoutParams(layoutParamsBig);
        remoteContainer.removeAllViews();
        id_gl_sv.setZOrderOnTop(false);
        id_gl_sv.setZOrderMediaOverlay(false);
        remoteSurfaceView.setZOrderOnTop(true);
        remoteSurfaceView.setZOrderMediaOverlay(true);
        if (isRemoteCameraOpen)
        {
            remoteContainer.addView(remoteSurfaceView);
        }
        id_gl_sv.setClickable(false);
    }

    private void onRemoteUserLeft()
    {
        YueXiaTLog.debug("on remote user left");
        if (remoteContainer == null)
        {
            remoteContainer = findViewById(R.id.remote_video_view_container);
        }
        // Clears the remote view and tells the server the chat has ended.
        remoteContainer.removeAllViews();
        sendQuitVipChat();
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed)
    {
        YueXiaTLog.info("on first remote video decoded");
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed)
    {
        YueXiaTLog.info("on join channel success");
        // Set on this side's own join as well as on a remote join.
        isRemoteJoined = true;
    }

    @Override
    public void onUserOffline(final int uid, int reason)
    {
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Exactly one of this path and offLine handles a departure, depending on
                // isForceOffLine.
                if (!isForceOffLine)
                {
                    onRemoteUserLeft();
                }
            }
        });
    }

    @Override
    protected void offLine(String title, String content)
    {
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isForceOffLine)
                {
                    onRemoteUserLeft();
                }
            }
        });
    }

    @Override
    public void onConnectionStateChanged(int state, int reason)
    {
        if (state == Constants.CONNECTION_STATE_CONNECTED) //网络状态改变
        {
            this.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                }
            });
        }
    }

    @Override
    public void onUserJoined(final int uid, int elapsed)
    {
        YueXiaTLog.info("on user joined");
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                isRemoteJoined = true;
                // Every join rebuilds the beauty renderer, with beautyStart destroying any earlier
                // one, before the remote view is attached.
                beautyStart();
                setupRemoteVideo(uid);
            }
        });
    }

    @Override
    public void onTokenPrivilegeWillExpire(final String token)
    {
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The token passed in is not used. A fresh one is fetched from the server and
                // given to the engine, and a failed fetch is only logged.
                renewToken();
            }
        });
    }

    @Override
    public void onUserMuteVideo(int uid, final boolean muted)
    {
        YueXiaTLog.debug("on user mute video uid:%s, muted:%s", uid, muted);
        // Updated right away rather than inside the posted task; toOpenCamera and toReleaseCamera
        // read it to decide whether to re-add the remote view.
        isRemoteCameraOpen = !muted;
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (muted)
                {
                    YueXiaAppContext.showToastAppMsg(YueXiaRTCWithFUExampleActivity.this, "对方关闭了摄像头");
                    remoteContainer.removeAllViews();
                    // With the remote view gone, taps on the local GL view are turned off so they
                    // cannot swap layouts.
                    id_gl_sv.setClickable(false);
                } else
                {
                    YueXiaAppContext.showToastAppMsg(YueXiaRTCWithFUExampleActivity.this, "对方开启了摄像头");
                    // Clearing the container first avoids adding a view that already has this
                    // parent, which addView rejects.
                    remoteContainer.removeAllViews();
                    remoteContainer.addView(remoteSurfaceView);
                    remoteSurfaceView.setClickable(true);
                }
            }
        });
    }

    private void renewToken()
    {
        YueXiaApiProtoHelper.sendACFetchAgoraTokenReq(this, YueXiaAppContext.getInstance().getLoginUid(), YueXiaAppContext.getInstance().getToken(), mLiveId, new YueXiaApiProtoHelper.ACFetchAgoraTokenReqCallback()
        {
            @Override
            public void onError(int code, String error)
            {
                YueXiaTLog.error(error);
            }

            @Override
            public void onResponse(String token)
            {
                rtcEngine().renewToken(token);
            }
        });

    }

    /**
     * 按预览窗口与视频帧宽高比的差异，对M4V4进行缩放变换
     *
     * @param M4V4
     * @return 变换后的M4V4，若两者宽高比一致，直接返回原矩阵
     */
    public float[] changeMVPMatrix(float[] M4V4, float viewWidth, float viewHeight, float frameWidth, float frameHeight)
    {
        // The ratio of the view's aspect to the frame's: a 200x100 view over a 100x100 frame gives
        // 2, and a 100x200 view gives 0.5.
        float mViewAspectRatio = viewWidth * frameHeight / viewHeight / frameWidth;   //预览窗口与视频帧宽高比之比
        // An exact float comparison; on a match the same array is returned, not a copy.
        if (mViewAspectRatio == 1.0f) return M4V4;
        float[] mProjectionMatrix = new float[16];
        float[] mAjustMatrix = new float[16];

        Matrix.setIdentityM(mAjustMatrix, 0);

        // The axis that would leave gaps is stretched. A ratio of 2 scales y by 2, and 0.5 scales
        // x by 2, so one axis is always scaled by at least 1.
        if (mViewAspectRatio > 1) {
            Matrix.scaleM(mAjustMatrix, 0, 1.0f, mViewAspectRatio, 1.0f);
        } else {
            Matrix.scaleM(mAjustMatrix, 0, 1 / mViewAspectRatio, 1.0f, 1.0f);
        }

        // The adjustment is multiplied on the left, so it is applied after M4V4 to each vertex;
        // the result is a new 16-float array.
        Matrix.multiplyMM(mProjectionMatrix, 0, mAjustMatrix, 0, M4V4, 0);

        return mProjectionMatrix;
    }
}
