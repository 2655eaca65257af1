/*
 * Lets the user pick a new avatar from the gallery or the camera, then uploads it. onClick starts
 * the chosen source, and the camera starts only after the CAMERA permission check.
 * onActivityResult turns the result into a Bitmap, shrinks its longer side to at most 512 px,
 * JPEG-encodes it at quality 85 and uploads it with the session uid and token. On success the
 * returned user info updates the app context and is broadcast as UpdateAvatarEvent before the page
 * closes.
 */
package com.ralsatra.qingxin.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.utils.YueXiaAppUtil;
import com.ralsatra.qingxin.vchat.UpdateAvatarEvent;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;
import com.ralsatra.qingxin.widget.YueXiaLoadUrlImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** 换头像：从相册选或拍一张，缩到 512 像素以内上传，成功后发 UpdateAvatarEvent */
public class YueXiaSelectAvatarActivity extends YueXiaBaseFullModeActivity {
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private static final int FROM_ALBUM = 1, FROM_CAMERA = 2;
    YueXiaLoadUrlImageView mUHead;
    TextView mFromAlbum;
    TextView mFromPhotograph;
    YueXiaXTemplateTitle titleLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.yue_xia_activity_select_avatar;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        String url = getIntent().getStringExtra("avatarUrl");
        // Shows the current avatar when the caller passes its URL; a null or empty URL leaves the
        // view as the layout set it.
        if (url != null && !url.isEmpty()) mUHead.setImageLoadUrl(url);
    }

    @Override
    public void initData() {
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_avator_from_album) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), FROM_ALBUM);
        } else if (v.getId() == R.id.btn_avator_photograph) {
            YueXiaAppUtil.getInstance().checkPermissions(this, new String[]{Manifest.permission.CAMERA}, new YueXiaAppUtil.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    // Without an output URI the camera app returns only a small thumbnail in the
                    // data extra, which onActivityResult reads.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FROM_CAMERA);
                }

                @Override
                public void forbitPermissons() {
                    YueXiaAppUtil.getInstance().showSystemPermissionsSettingDialog(YueXiaSelectAvatarActivity.this, "相机权限被禁用, 手动开启?", true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent ends quietly, with no message.
        if (resultCode != RESULT_OK || data == null) return;
        Bitmap bitmap = null;
        if (requestCode == FROM_ALBUM && data.getData() != null) {
            // Try-with-resources closes the stream, and any read or decode failure leaves bitmap
            // null and falls through to the error toast.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        } else if (requestCode == FROM_CAMERA && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null) {
            YueXiaAppContext.showToastAppMsg(this, "图片无法读取");
            return;
        }
        // This only shrinks and never enlarges: 2048x1536 gives scale 0.25 and 512x384, while
        // 300x200 keeps scale 1.
        float scale = Math.min(1f, 512f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // The floor of 1 keeps a very thin image valid: 4000x1 scales to 512x0.128, which would
        // truncate to 0 without it.
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        YueXiaApiProtoHelper.sendACUploadAvatarReq(this, app.getLoginUid(), app.getToken(), jpeg.toByteArray(), info -> {
            app.updateAcPublicUser(info);
            EventBus.getDefault().post(new UpdateAvatarEvent(info));
            YueXiaAppContext.showToastAppMsg(this, "头像已更新");
            finish();
        });
    }
}
