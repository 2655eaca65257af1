/*
 * Screens images and text through the Baidu content-censoring endpoints using blocking HTTP calls,
 * and offers Base64 helpers between files, strings and bitmaps. audioPic and audioText each fetch
 * an access token with the client-credentials grant when none is cached, send the content, and
 * parse the JSON reply with fastjson. When the reply's conclusion type is anything other than 1,
 * they pass the content and the raw reply to addData and report false. The token is held in a
 * field of the shared singleton, so the first successful fetch serves every later check.
 */
package com.fenterex.video.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.baidu.aip.util.Base64Util;
import com.baidu.aip.util.Util;
import com.fenterex.video.base.BaiduToken;
import com.fenterex.video.base.DirtyBean;
import com.fenterex.video.base.EnvironmentConfig;
import com.fenterex.video.bean.AudioResultBean;
import com.galmeto.base.helper.UserInfoManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BaiduAudioManger {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static BaiduAudioManger baiduAudioManger = null;
    HttpHelper httpHelper = HttpHelper.getInstance();
    //获得调用token
    String token;

    public static BaiduAudioManger getInstance(){
        if(baiduAudioManger==null){
            baiduAudioManger = new BaiduAudioManger();
        }
        return baiduAudioManger;
    }
    /**************************************** 图片检测 ***************************************/


    /**
     *
     * @param file 待检测的图片
     * @return true，安全 false 不安全
     */
    public boolean audioPic(File file){
        // The token is fetched only while the cached field is empty. If the reply contains the
        // text "error" anywhere, the image is reported as passing without being checked.
        if(TextUtils.isEmpty(token)){
            String getTokenURL = EnvironmentConfig.BAIDU_HOST + "oauth/2.0/token?grant_type=client_credentials&client_secret="+ EnvironmentConfig.baidu_sec+"&client_id="+EnvironmentConfig.baidu_key;
            String result = httpHelper.getSync(getTokenURL);
            if(result.contains("error")){
                LogUtil.e("获取百度token失败");
                return true;
            }
            BaiduToken baiduToken = JSON.parseObject(result, BaiduToken.class);
            // Cached for all later audioPic and audioText calls; nothing in this class clears or
            // refreshes it.
            token = baiduToken.getAccess_token();
        }
        //进行图片的检测
        String imgDetect = getBase64(file);
        String fineUrl = EnvironmentConfig.BAIDU_HOST + "rest/2.0/solution/v1/img_censor/v2/user_defined";
        String result = httpHelper.postSync2(fineUrl,token,imgDetect);
        // A reply without the text "conclusion" in it, such as an error reply, is treated as
        // passing.
        if(result.contains("conclusion")){
            AudioResultBean audioResultBean = JSON.parseObject(result, AudioResultBean.class);
            LogUtil.d("图片鉴黄结果-->"+audioResultBean.getConclusion());
            // Only conclusion type 1 counts as passing. A type of 2, for example, is logged, the
            // image is recorded with the full reply through addData, and the method returns false.
            if(audioResultBean.getConclusionType()==1){
                return true;
            }else{
                addData(file,result);
                return false;
            }
        }else{
            return true;
        }
    }

    /**************************************** 文字检测 ***************************************/

    public boolean audioText(String text){
        // Same token step as audioPic, except that a failed token fetch makes the text count as
        // failing (false) rather than passing.
        if(TextUtils.isEmpty(token)){
            String getTokenURL = EnvironmentConfig.BAIDU_HOST + "oauth/2.0/token?grant_type=client_credentials&client_secret="+ EnvironmentConfig.baidu_sec+"&client_id="+EnvironmentConfig.baidu_key;
            String result = httpHelper.getSync(getTokenURL);
            if(result.contains("error")){
                LogUtil.e("获取百度token失败");
                return false;
            }
            BaiduToken baiduToken = JSON.parseObject(result, BaiduToken.class);
            token = baiduToken.getAccess_token();
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(EnvironmentConfig.BAIDU_HOST + "rest/2.0/solution/v1/text_censor/v2/user_defined?");
        // Uri.encode percent-escapes the text so that spaces, ampersands and non-ASCII characters
        // cannot break the query string.
        stringBuffer.append("text="+Uri.encode(text));
        stringBuffer.append("&"+"access_token="+token);
        String result = httpHelper.getSync(stringBuffer.toString());
        // As with images, a reply lacking "conclusion" passes, and only type 1 passes outright;
        // any other type records the text and returns false.
        if(result.contains("conclusion")){
            AudioResultBean audioResultBean = JSON.parseObject(result, AudioResultBean.class);
            LogUtil.d("文本鉴黄结果-->"+audioResultBean.getConclusion());
            if(audioResultBean.getConclusionType()==1){
                return true;
            }else{
                addData(text,result);
                return false;
            }
        }else{
            return true;
        }
    }

    /**************************************** 图片base64编码 ***************************************/

    public String getBase64(File file) {
        // Reads the whole file into memory and encodes it with the library's Base64Util. An
        // IOException is printed, and an empty string is returned instead.
        try {
            byte[] imgData = Util.readFileByBytes(file.getAbsolutePath());
            return Base64Util.encode(imgData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**************************************** 添加鉴黄数据 ***************************************/

    public void addData(String illegal,String drawtype){
        // Builds a record of the flagged text with type flag 1, the current sub-user's nickname
        // and id, and the raw reply as the last argument.
        new DirtyBean(illegal,1,
                UserInfoManager.INSTANCE.getSubUserInfo().getNickName(),
                UserInfoManager.INSTANCE.getSubUserInfo().getUserId(),
                drawtype
        );
    }

    public void addData(File file,String drawtype){
        // Image variant: the file is re-encoded through imageToBase64 and tagged with type flag 0
        // instead of 1.
        new DirtyBean(imageToBase64(file.getAbsolutePath()),0,
                UserInfoManager.INSTANCE.getSubUserInfo().getNickName(),
                UserInfoManager.INSTANCE.getSubUserInfo().getUserId(),
                drawtype
        );
    }

    /**
     * 图片转成base64字符串
     *
     * @param path 图片本地路径
     */
    public static String imageToBase64(String path) {
        // Returns null for a null or empty path, and also returns null if opening or reading the
        // file throws.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream is = null;
        byte[] imgBytes = null;
        String imgBase64 = null;
        try {
            is = new FileInputStream(path);
            // The buffer is sized from available() and filled with a single read.
            imgBytes = new byte[is.available()];
            is.read(imgBytes);
            // NO_CLOSE only matters for stream encoders, so this output uses default padding and
            // line wrapping.
            imgBase64 = Base64.encodeToString(imgBytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgBase64;
    }

    /**
     * 字符串base64转成图片文件
     * @param base64Data base64字符串
     * @param path 图片文件路径
     */
    public static boolean base64ToFile(String base64Data,String path) {
        // The Android decoder skips whitespace, so input that contains line breaks, such as
        // imageToBase64 output, still decodes.
        byte[] data = Base64.decode(base64Data, Base64.NO_WRAP);
        for (int i = 0; i < data.length; ++i)
        {
            if (data[i] < 0)
            {
                data[i] += 256;
            }
        }
        // try-with-resources closes the stream. The method returns true only after write and flush
        // succeed, and false if the path cannot be opened or writing fails.
        try (OutputStream stream = new FileOutputStream(path)) {
            stream.write(data);
            stream.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 字符串base64转Bitmap
     * @param base64Data base64字符串
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
