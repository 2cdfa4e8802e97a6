/*
 * Lets the user write a complaint about a feed, attach screenshot images and submit it. initView
 * reads the complaint type, feed id and user info from the extras. initData sets up the title
 * bar's submit option, the avatar and name, the image list and the text counter. Submitting checks
 * the input, shows a loading dialog, uploads images one at a time through the recursive
 * uploadImages, and stores each returned key on its entity. After the last image, submitReport
 * sends the keys and the text through CloudAlbumHttpClient. Any failure hides the loading dialog
 * and shows a retry toast, and success navigates back to MainFrameActivity.
 */
package com.garmemex.app.module.cloudalbum.module.report.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.data.DefaultInterface
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.ui.custom.bar.CommonTitleBar
import com.prilanor.android.view.recycler.RecyclerViewWrapper
import com.selnelio.tools.content.MediaFile
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.prilanor.android.view.common.RoundCornerImageView
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.core.repository.IUploadListener
import com.garmemex.app.core.repository.Uploader
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumFeedUserInfoEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumMediaEntity
import com.garmemex.app.module.cloudalbum.module.report.adapter.CloudAlbumComplainImageAdapter
import com.garmemex.app.module.mainframe.ui.MainFrameActivity
import third.repository.common.FileEntity

/**
 * Implements the adapter's change listener, so adding or removing images refreshes the count
 * label.
 */
class CloudAlbumEditComplainActivity : BaseCoreActivity(),
    CloudAlbumComplainImageAdapter.OnCloudAlbumItemChangeListener {
    companion object {
        fun start(
            activity: Activity,
            complainType: String,
            feedId: String?,
            entity: CloudAlbumFeedUserInfoEntity?
        ) {
            val intent = Intent(activity, CloudAlbumEditComplainActivity::class.java)
            intent.putExtra("type", complainType)
            intent.putExtra("id", feedId)
            intent.putExtra("entity", entity)
            activity.startActivity(intent)
        }
    }


    /**
     * Filled from extras in initView. submit refuses to send while either this or feedId is null.
     */
    private var complainType: String? = null
    private var feedId: String? = null

    private var userInfo: CloudAlbumFeedUserInfoEntity? = null

    private val httpClient: CloudAlbumHttpClient by lazy {
        CloudAlbumHttpClient(this)
    }


    private val imageAdapter: CloudAlbumComplainImageAdapter by lazy {
        CloudAlbumComplainImageAdapter(this)
    }

    /**
     * initData reads userInfo to show the avatar and name, so these fields must be set before it
     * runs.
     */
    override fun initView() {
        super.initView()
        complainType = intent.getStringExtra("type")
        feedId = intent.getStringExtra("id")
        userInfo = intent.getSerializableExtra("entity") as? CloudAlbumFeedUserInfoEntity
    }

    override fun initData() {
        super.initData()
        setTitleText(getStringById(R.string.complain))
        this.titleBar.setOptionSize(14)
        this.titleBar.setOptions(getStringById(R.string.submit))
        this.titleBar.setOptionColor(R.color.black_3333)
        this.titleBar.setCallback(object : CommonTitleBar.TitleBarCallback() {
            override fun onOptionsClick() {
                postEvent("posting_more_report_submit")
                submit()
            }
        })
        // Without user info, the avatar and name views are left as they are.
        userInfo?.let { entity ->
            GlideLoader.from(theActivity)
                .loadView(findViewById<RoundCornerImageView>(R.id.ivCloudAlbumAvatar), entity.imageUrl, R.drawable.ic_default_hold, R.drawable.ic_default_hold)
            val name: TextView = findViewById(R.id.tvCloudAlbumNickName)
            name.text = entity.name
        }
        imageAdapter.setListener(this@CloudAlbumEditComplainActivity)
        val recyclerViewWrapper: RecyclerViewWrapper =
            findViewById(R.id.rvCloudAlbumImage)
        recyclerViewWrapper.setAdapter(imageAdapter)
        // This blank entry has no uri, so the uri filters in submit and refreshImageCount leave it
        // out of uploads and out of the count.
        imageAdapter.addItem(CloudAlbumMediaEntity())
        val etContent: EditText = findViewById(R.id.etCloudAlbumContent)
        etContent.addTextChangedListener(object : DefaultInterface.TextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                updateTextCount()
            }
        })
    }

    private fun submit() {
        // Missing ids get the generic failure toast. Calling hideLoadingDialog here happens before
        // any loading dialog has been shown.
        if (feedId == null || complainType == null) {
            showSubmitFailure()
            return
        }
        val etContent: EditText = findViewById(R.id.etCloudAlbumContent)
        // Only a completely empty field is rejected; text made of spaces passes.
        if (etContent.text.toString().isEmpty()) {
            showToast("请输入投诉内容")
            return
        }
        showLoadingForce("")
        val data = imageAdapter.getItems(true)
            .map {
                it as CloudAlbumMediaEntity
            }
            .filter {
                !TextUtils.isEmpty(it.uri)
            }
        // The loading dialog stays up until the chain either fails or the report request returns.
        uploadImages(data, 0)
    }

    private fun showSubmitFailure() {
        hideLoadingDialog()
        showToast("提交失败，请重试")
    }

    override fun onItemsAdded() {
        refreshImageCount()
    }

    override fun onItemRemoved() {
        refreshImageCount()
    }

    /**
     * Only entries with a uri are counted. For example, the blank entry plus two picked images
     * gives a count of 2, so the label ends in 2/4.
     */
    private fun refreshImageCount() {
        val data = imageAdapter.getItems(false)
            .map {
                it as CloudAlbumMediaEntity
            }
            .filter {
                !TextUtils.isEmpty(it.uri)
            }
        val count = data.size
        val tvImageCount: TextView = findViewById(R.id.tvCloudAlbumImageCount)
        tvImageCount.text = "截图证据（${count}/4）"
    }

    private fun updateTextCount() {
        val etContent: EditText = findViewById(R.id.etCloudAlbumContent)
        val tvTextCount: TextView = findViewById(R.id.tvCloudAlbumTextCount)
        // Shows the current character count over 500. For example, 12 typed characters read
        // "12/500".
        tvTextCount.text = "${etContent.text.length}/500"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_edit_complain_layout
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from a picker without result data leaves the image list unchanged.
        if (data == null) {
            return
        }
        // A missing or non-list "MediaResult" gives null, and then nothing is added.
        val result = data.getSerializableExtra("MediaResult") as? List<MediaFile>
        result?.let {
            imageAdapter.addMedias(it.map { file ->
                CloudAlbumMediaEntity.fromMediaFile(file)
            })
        }
    }

    override fun registerLifecycle(savedInstanceState: Bundle?) {
        super.registerLifecycle(savedInstanceState)
        setThemeRes(R.style.ActivityPull)
        addFlags(33619968)
    }

    /**
     * Entry point is index 0. Each call handles one image and then recurses with index + 1, either
     * directly or from the upload success callback. Entries that already have an imageKey are
     * skipped. Reaching the end of the list submits the report.
     */
    private fun uploadImages(images: List<CloudAlbumMediaEntity>, index: Int) {
        if (index >= images.size) {
            submitReport(images)
            return
        }
        if (!TextUtils.isEmpty(images[index].imageKey)) {
            uploadImages(images, index + 1)
            return
        }
        Uploader.getInstance(this)
            .startUpload(
                handler, FileEntity.create(images[index].uri, "image"),
                object : IUploadListener() {

                    override fun onSuccess(path: String?, key: String?) {
                        super.onSuccess(path, key)
                        // A success without a key counts as failure, and the chain stops there.
                        if (key.isNullOrEmpty()) {
                            showSubmitFailure()
                            return
                        }
                        // Every entry with the same uri gets the key. For example, if the same
                        // picture is at indexes 0 and 2, it is uploaded once and index 2 is
                        // skipped by the imageKey check.
                        images.forEach {
                            if (it.uri == images[index].uri) {
                                it.imageKey = key
                            }
                        }
                        uploadImages(images, index + 1)
                    }

                    // Cancel and error both end the chain, so later images are not uploaded and no
                    // report is sent.
                    override fun onCancel() {
                        showSubmitFailure()
                        super.onCancel()
                    }

                    override fun onError(path: String?) {
                        showSubmitFailure()
                        super.onError(path)
                    }
                }
            )
    }

    /**
     * Only keys that are present go into the array. For example, images keyed "a" and "b" become
     * ["a","b"], and with no images an empty array is sent.
     */
    private fun submitReport(images: List<CloudAlbumMediaEntity>) {
        val array = JSONArray()
        val keys = images.filter {
            !TextUtils.isEmpty(it.imageKey)
        }
        keys.forEach {
            array.add(it.imageKey)
        }
        // feedId and complainType were checked for null in submit before the upload chain started.
        httpClient.reportFeed(
            feedId,
            complainType,
            findViewById<EditText>(R.id.etCloudAlbumContent).text.toString(),
            array,
            object : HttpClientBase.VoidCallback() {
                override fun onSuccess() {
                    hideLoadingDialog()
                    showToast("提交成功")
                    // Returns to MainFrameActivity through Navigation.backTo after the success
                    // toast.
                    Navigation
                        .backTo(MainFrameActivity::class.java)
                }

                // Shows the failure toast and returns the base class's result for the error.
                override fun onError(error: ClientError?): Boolean {
                    showSubmitFailure()
                    return super.onError(error)
                }

            }
        )
    }
}
