/*
 * Lists the device's videos from MediaStore in a two-column staggered grid with a banner ad, and
 * lets the user play, pin or delete each one, or add it to a play list. Scanning is gated twice.
 * The user must first accept the protocol dialog, which sets the "isReadProtocol" flag. Then
 * getPermission requests storage access through PermissionHelper, and its success callback either
 * rescans through initVideoData or rebuilds the list from Utils.translateToVideoList.
 * videoInfoList is the one list behind the adapter, and saveVideoHashSet writes it out as JSON
 * strings under "videoList". Play-list additions collect in videoAddHashSet, which is read under
 * "playList" on resume and written back on pause.
 */
package com.fenterex.video.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson
import com.fenterex.video.LocalPlayListActivity
import com.fenterex.video.LocalVideoPlayActivity
import com.fenterex.video.R
import com.fenterex.video.VideoCommonDialog
import com.fenterex.video.adHelper.BannerHelper
import com.fenterex.video.base.BaseFragment
import com.fenterex.video.base.EnvironmentConfig
import com.fenterex.video.bean.LocalVideoInfo
import com.fenterex.video.permissinUtil.PermissionHelper
import com.fenterex.video.permissinUtil.PermissionInterface
import com.fenterex.video.util.CommonTipDialog
import com.fenterex.video.util.DialogUtil
import com.fenterex.video.util.LogUtil
import com.fenterex.video.util.ScreenUtils
import com.fenterex.video.util.SpUtil
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.Utils
import com.fenterex.video.view.SimpleDialog

import kotlinx.android.synthetic.main.fragment_local_video.*

class LocalVideoFragment : BaseFragment() {

    // Created in setViewData and released in onDestroy, so onDestroy relies on setViewData having
    // run first.
    lateinit var bannerHelper: BannerHelper

    // Backs rv_video_list; its item positions index straight into videoInfoList, which it receives
    // through setNewData.
    lateinit var localVideoAdapter: LocalVideoAdapter

    // Replaced on every getPermission call; onRequestPermissionsResult forwards results to
    // whichever helper was built last and needs one to exist.
    var perHelp: PermissionHelper? = null

    // The list shown in the grid; the click, pin and delete handlers read and change it by adapter
    // position.
    var videoInfoList: ArrayList<LocalVideoInfo> = ArrayList()

    // Built on first use and then reused, so its add, delete and top callbacks are reassigned each
    // time it opens.
    private var videoCommonDialog: VideoCommonDialog? = null

    // Projection for the video query. The index comments match the sLocalVideoColumns[n] lookups
    // in initVideoData, so reordering entries changes which field each lookup fills.
    private val sLocalVideoColumns: Array<String> = arrayOf(MediaStore.Video.Media._ID // 0
            , MediaStore.Video.Media.DATA // 1
            , MediaStore.Video.Media.SIZE // 2
            , MediaStore.Video.Media.DISPLAY_NAME // 3
            , MediaStore.Video.Media.TITLE // 4
            , MediaStore.Video.Media.DATE_ADDED // 5
            , MediaStore.Video.Media.DATE_MODIFIED // 6
            , MediaStore.Video.Media.MIME_TYPE // 7
            , MediaStore.Video.Media.DURATION // 8
            , MediaStore.Video.Media.ARTIST // 9
            , MediaStore.Video.Media.ALBUM // 10
            , MediaStore.Video.Media.RESOLUTION // 11
            , MediaStore.Video.Media.DESCRIPTION // 12
            , MediaStore.Video.Media.IS_PRIVATE // 13
            , MediaStore.Video.Media.TAGS // 14
            , MediaStore.Video.Media.CATEGORY // 15
            , MediaStore.Video.Media.LANGUAGE // 16
            , MediaStore.Video.Media.LATITUDE // 17
            , MediaStore.Video.Media.LONGITUDE // 18
            , MediaStore.Video.Media.DATE_TAKEN // 19
            , MediaStore.Video.Media.MINI_THUMB_MAGIC // 20
            , MediaStore.Video.Media.BUCKET_ID // 21
            , MediaStore.Video.Media.BUCKET_DISPLAY_NAME // 22
            , MediaStore.Video.Media.BOOKMARK // 23
    )

    // Projection for the per-video thumbnail query; entries 0, 2, 3 and 4 are read by index in
    // initVideoData.
    private val sLocalVideoThumbnailColumns: Array<String> = arrayOf(MediaStore.Video.Thumbnails.DATA // 0
            , MediaStore.Video.Thumbnails.VIDEO_ID // 1
            , MediaStore.Video.Thumbnails.KIND // 2
            , MediaStore.Video.Thumbnails.WIDTH // 3
            , MediaStore.Video.Thumbnails.HEIGHT // 4
    )

    override fun requestLayoutId(): Int {
        return R.layout.fragment_local_video
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        // The banner is sized from the screen width: the value from px2dip is the ad width and
        // half of it is the height, so a dip of 360 requests a 360 by 180 ad.
        val screenW = ScreenUtils.getScreenW(context)
        val dip = ScreenUtils.px2dip(context, screenW)
        bannerHelper = BannerHelper(activity, fmAd)
        bannerHelper.loadExpressAd(EnvironmentConfig.TT_AD_BANBER3, dip, dip / 2)
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerHelper.destroy()
    }

    override fun initView(rootView: View?) {
        videoInfoList = ArrayList()
        videoAddHashSet = HashSet()
        videoHashSet = HashSet()
        // Loads the persisted saved-video set, replacing the empty set created on the line above;
        // it holds one JSON string per LocalVideoInfo, as written by saveVideoHashSet.
        videoHashSet = SpUtil.readSetString(context, "videoList")

        localVideoAdapter = LocalVideoAdapter()
        // Two columns, scrolling vertically.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_video_list.layoutManager = layoutManager
        rv_video_list.addItemDecoration(ReItemDecoration())
        rv_video_list.adapter = localVideoAdapter

        val emptyView = layoutInflater.inflate(R.layout.empty_play_list, null, false)
        emptyView.findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.local_video_empty)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无内容\n请先扫描导入视频"
        // Shown by the adapter while it has no items, prompting the user to scan.
        localVideoAdapter.emptyView = emptyView

        // 已同意协议时检查读取权限
        if (SpUtil.readBoolean(context, "isReadProtocol", false)) {
            // This check runs only after the protocol has been accepted. Without read access the
            // user sees a prompt, and its negative button saves "isReadRefuse", which suppresses
            // the prompt on later views. With access, getPermission runs at once and loads the
            // list.
            if (PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!SpUtil.readBoolean(context, "isReadRefuse", false)) {
                    CommonTipDialog.show(context, "提示", "为了播放本地视频，需要获取您的文件夹读取权限", true, "确定", object : DialogUtil.BaseDialogListener {
                        override fun onDialogNegativeClick(dialog: Dialog?, msg: String?) {
                            SpUtil.saveBoolean(context, "isReadRefuse", true)
                        }

                        override fun onDialogPositiveClick(dialog: Dialog?, msg: String?) {
                            getPermission()
                        }
                    })
                }
            } else {
                getPermission()
            }
        }

        // 点击事件
        localVideoAdapter.setOnItemClickListener { adapter, view, position ->
            LocalVideoPlayActivity.start(requireActivity(), videoInfoList[position])
        }
        // 操作弹窗
        localVideoAdapter.setOnItemChildClickListener { adapter, view, position ->
            showCommonDialog(position)
        }
        iv_playlist.setOnClickListener {
            startActivity(Intent(context, LocalPlayListActivity::class.java))
        }
        iv_video_search.setOnClickListener {

        }
        iv_video_load.setOnClickListener {
            // Throttles scans: after a tap at 1000 ms, a tap at 2500 ms is ignored (1500 < 3000),
            // while one at 4100 ms goes through.
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()

            // Before the protocol is accepted, this button only shows the protocol dialog, whose
            // positive button saves the flag and then asks for permission.
            if (!SpUtil.readBoolean(context, "isReadProtocol", false)) {
                showProtocolDialog()
            } else {
                getPermission()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Persists the play-list additions made while this fragment was visible; onResume reads
        // the set back, so changes saved under "playList" elsewhere are picked up.
        SpUtil.saveSetString(context, "playList", videoAddHashSet)
    }

    override fun onResume() {
        super.onResume()
        videoAddHashSet = SpUtil.readSetString(context, "playList")
    }

    // JSON strings of the videos the user added to the play list, stored under "playList". Because
    // it is a set, adding a video whose fields are all unchanged keeps a single entry.
    private lateinit var videoAddHashSet: HashSet<String>

    private fun showCommonDialog(position: Int) {
        if (videoCommonDialog == null) {
            videoCommonDialog = VideoCommonDialog(requireContext())
        }
        videoCommonDialog?.let {
            // Callbacks are rebound only when the dialog is not already open, and each one
            // captures the position that was tapped.
            if (!it.isShowing) {
                it.show()
                it.setAdd {
                    videoAddHashSet.add(Gson().toJson(videoInfoList[position]))
                    ToastUtil.show(context, "添加成功")
                }
                it.setDelete {
                    // Delete asks for confirmation through SimpleDialog first; the row is removed
                    // only inside its delete callback.
                    SimpleDialog(context).apply {
                        setDeleteCall {
                            videoInfoList.removeAt(position)
                            // saveVideoHashSet, which follows, also resets the adapter data and
                            // calls notifyDataSetChanged.
                            localVideoAdapter.notifyItemRemoved(position)
                            saveVideoHashSet()
                            ToastUtil.show(context, "删除成功")
                        }
                    }.show()
                }
                it.setTop {
                    // Moves the chosen item to the front: removing position 3 and inserting it at
                    // 0 shifts the former items 0 to 2 down by one.
                    val video = videoInfoList.removeAt(position)
                    videoInfoList.add(0, video)
                    localVideoAdapter.notifyDataSetChanged()
                    saveVideoHashSet()
                    ToastUtil.show(context, "置顶成功")
                }
            }
        }
    }

    /**
     * 保存列表
     */
    private fun saveVideoHashSet() {
        // Rebuilt from scratch, so removed or moved items leave no stale entries; each video
        // becomes one Gson JSON string.
        videoHashSet.clear()
        videoInfoList.forEach {
            videoHashSet.add(Gson().toJson(it))
        }
        SpUtil.saveSetString(context, "videoList", videoHashSet)
        // Hands the list to the adapter again and makes the load button clickable, so every caller
        // that changes videoInfoList gets the grid refreshed here.
        localVideoAdapter.setNewData(videoInfoList)
        localVideoAdapter.notifyDataSetChanged()
        iv_video_load.isClickable = true
    }

    private var lastClickTime: Long = 0
    // In milliseconds, compared against System.currentTimeMillis differences.
    private val FAST_CLICK_DELAY_TIME = 3000

    private fun initVideoData() {
        // A full rescan empties the list first, so the results replace the old entries instead of
        // being appended.
        videoInfoList.clear()

        // With no selection and no sort order, every video row under the external content URI is
        // read, in the provider's default order.
        val mCursor: Cursor? = requireActivity().contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, sLocalVideoColumns, null, null, null)
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                val localVideoInfo = LocalVideoInfo()
                // Each column index is looked up by name from the projection; the id read here
                // also keys the thumbnail query below.
                val id = mCursor.getInt(mCursor.getColumnIndex(sLocalVideoColumns[0]))
                localVideoInfo.id = id
                val data = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[1]))
                localVideoInfo.data = data
                val size = mCursor.getLong(mCursor.getColumnIndex(sLocalVideoColumns[2]))
                localVideoInfo.size = size
                val display_name = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[3]))
                localVideoInfo.displayName = display_name
                val title = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[4]))
                localVideoInfo.title = title
                val date_added = mCursor.getLong(mCursor.getColumnIndex(sLocalVideoColumns[5]))
                localVideoInfo.dateAdded = date_added
                val date_modified = mCursor.getLong(mCursor.getColumnIndex(sLocalVideoColumns[6]))
                localVideoInfo.dateModified = date_modified
                val mime_type = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[7]))
                localVideoInfo.mimeType = mime_type
                val duration = mCursor.getLong(mCursor.getColumnIndex(sLocalVideoColumns[8]))
                localVideoInfo.duration = duration
                val artist = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[9]))
                localVideoInfo.artist = artist
                val album = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[10]))
                localVideoInfo.album = album
                val resolution = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[11]))
                localVideoInfo.resolution = resolution
                val description = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[12]))
                localVideoInfo.description = description
                val isprivate = mCursor.getInt(mCursor.getColumnIndex(sLocalVideoColumns[13]))
                localVideoInfo.isPrivate = isprivate
                val tags = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[14]))
                localVideoInfo.tags = tags
                val category = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[15]))
                localVideoInfo.category = category
                val latitude = mCursor.getDouble(mCursor.getColumnIndex(sLocalVideoColumns[17]))
                localVideoInfo.latitude = latitude
                val longitude = mCursor.getDouble(mCursor.getColumnIndex(sLocalVideoColumns[18]))
                localVideoInfo.longitude = longitude
                val datetaken = mCursor.getLong(mCursor.getColumnIndex(sLocalVideoColumns[19]))
                localVideoInfo.dateTaken = datetaken
                val mini_thumb_magic = mCursor.getInt(mCursor.getColumnIndex(sLocalVideoColumns[20]))
                localVideoInfo.miniThumbMagic = mini_thumb_magic
                val bucket_id = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[21]))
                localVideoInfo.bucketId = bucket_id
                val bucket_display_name = mCursor.getString(mCursor.getColumnIndex(sLocalVideoColumns[22]))
                localVideoInfo.bucketDisplayName = bucket_display_name
                val bookmark = mCursor.getInt(mCursor.getColumnIndex(sLocalVideoColumns[23]))
                localVideoInfo.bookmark = bookmark

                // Thumbnail rows are matched by VIDEO_ID. When several rows match, each pass
                // overwrites the fields, so the last row's values remain; with no match, the
                // thumbnail fields stay as LocalVideoInfo leaves them.
                var mThumbCursor: Cursor? = requireActivity().contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, sLocalVideoThumbnailColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null)
                if (mThumbCursor != null && mThumbCursor.moveToFirst()) {
                    do {
                        val thumbnails_data = mThumbCursor.getString(mThumbCursor.getColumnIndex(sLocalVideoThumbnailColumns[0]))
                        localVideoInfo.thumbnailData = thumbnails_data
                        val thumbnails_kind = mThumbCursor.getInt(mThumbCursor.getColumnIndex(sLocalVideoThumbnailColumns[2]))
                        localVideoInfo.kind = thumbnails_kind
                        val thumbnails_width = mThumbCursor.getLong(mThumbCursor.getColumnIndex(sLocalVideoThumbnailColumns[3]))
                        localVideoInfo.width = thumbnails_width
                        val thumbnails_height = mThumbCursor.getLong(mThumbCursor.getColumnIndex(sLocalVideoThumbnailColumns[4]))
                        localVideoInfo.height = thumbnails_height
                    } while (mThumbCursor.moveToNext())
                }
                // Closed for every video, because each row opens a new thumbnail cursor.
                mThumbCursor?.close()
                videoInfoList.add(localVideoInfo)
            } while (mCursor.moveToNext())
        }
        mCursor?.close()

        // Persists and displays the fresh list even when it is empty, so a scan that finds nothing
        // also clears the saved list.
        saveVideoHashSet()

        // The toast reports an empty scan separately from a successful import.
        if (videoInfoList.size == 0){
            ToastUtil.show(context, "扫描成功未发现视频文件")
        }else{
            ToastUtil.show(context, "导入成功")
        }
    }

    /**
     * 协议弹窗
     */
    fun showProtocolDialog() {
        // Declining leaves "isReadProtocol" unset, so the next tap on the load button shows this
        // dialog again.
        DialogUtil.protocolTipDialog(context,
                object : DialogUtil.BaseDialogListener {
                    override fun onDialogNegativeClick(dialog: Dialog?, msg: String?) {
                    }

                    override fun onDialogPositiveClick(dialog: Dialog?, msg: String?) {
                        SpUtil.saveBoolean(context, "isReadProtocol", true)
                        getPermission()
                    }
                })
    }

    private lateinit var videoHashSet: HashSet<String>

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the helper built by getPermission, which then calls
        // requestPermissionsSuccess or requestPermissionsFail.
        perHelp!!.requestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun getPermission() {
        perHelp = PermissionHelper(requireActivity(), object : PermissionInterface {
            override fun getPermissionsRequestCode(): Int {
                // The request code PermissionHelper uses; the matching results come back through
                // onRequestPermissionsResult.
                return 10000
            }

            override fun getPermissions(): Array<String> {
                return arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }

            override fun requestPermissionsSuccess() {
                // Both permissions are checked again before any query reaches MediaStore.
                if (PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // The "auto_load" flag, read as true when never saved, selects a full rescan.
                    // Otherwise the MediaStore query only tests whether any video exists, and the
                    // list is rebuilt from Utils.translateToVideoList.
                    if (SpUtil.readBoolean(context, "auto_load", true)) {
                        initVideoData()
                    } else {
                        val mCursor: Cursor? = requireActivity().contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, sLocalVideoColumns, null, null, null)

                        // An empty result clears the list and persists it as empty; the cursor is
                        // closed after either branch.
                        if (!mCursor!!.moveToFirst()) {
                            videoInfoList.clear()
                            saveVideoHashSet()
                        } else {
                            videoInfoList.clear()
                            videoInfoList.addAll(Utils.translateToVideoList())
                            localVideoAdapter.setNewData(videoInfoList)
                            localVideoAdapter.notifyDataSetChanged()
                            iv_video_load.isClickable = true
                        }
                        mCursor.close()
                    }
                }
            }

            override fun requestPermissionsFail() {
                // On denial only a log entry is written, and the list keeps its current contents.
                LogUtil.e("requestPermissionsFail")
            }
        })
        // Starts the request; the outcome arrives later through the callbacks above.
        perHelp!!.requestPermissions()
    }
}
