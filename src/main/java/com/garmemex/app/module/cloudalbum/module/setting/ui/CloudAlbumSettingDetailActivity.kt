/*
 * Lets the user edit the current cloud album's settings and submit them: cover, name, WeChat
 * number, phone number, verification switch, QR code image and brief. initView takes the album
 * from GlobalAlbumInfo and keeps two entities: mAlbumInfo holds the loaded values, and
 * mFinalAlbumInfo is a copy that collects edits. An image goes from camera or gallery to a crop,
 * then to upload and review, and only a reviewed upload's returned value is written into the copy.
 * On save, the form is copied into mFinalAlbumInfo, validated and compared with the original, and
 * it is sent only when it differs; a success updates GlobalAlbumInfo and posts an AlbumInfoEvent.
 * Back press runs the same copy-and-compare and asks before leaving when there are edits.
 */
package com.garmemex.app.module.cloudalbum.module.setting.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.alibaba.fastjson.JSONArray
import com.selnelio.tools.media.PhotoPicker
import com.prilanor.android.basic.base.DialogBase
import com.prilanor.android.basic.lifecyle.LifeComponentCallback
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.data.DeepCloneBundle
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.permission.LocalPermissionManager
import com.prilanor.android.module.common.permission.PermissionKits
import com.prilanor.android.ui.custom.dialog.AlertActionListener
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog
import com.prilanor.android.view.common.ViewKits
import com.prilanor.android.view.core.checked.CheckImageView
import com.prilanor.android.view.recycler.OnItemClickListener
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.common.widget.dialog.DialogOptions
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.core.http.FileHttpClient
import com.garmemex.app.core.repository.IUploadListener
import com.garmemex.app.core.repository.Uploader
import com.garmemex.app.module.cloudalbum.common.helper.CloudAlbumCustomLengthFilter
import com.garmemex.app.module.cloudalbum.config.GlobalAlbumInfo
import com.garmemex.app.module.cloudalbum.event.AlbumInfoEvent
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInfoEntity
import org.greenrobot.eventbus.EventBus
import third.repository.common.FileEntity
import java.io.File

class CloudAlbumSettingDetailActivity : BaseCoreActivity() {
    @BindView(R.id.iv_cover)
    lateinit var mCover: ImageView
    @BindView(R.id.tv_name)
    lateinit var mName: TextView
    @BindView(R.id.et_wechat_no)
    lateinit var mWechatNo: EditText
    @BindView(R.id.et_phone_no)
    lateinit var mPhoneNo: EditText
    @BindView(R.id.civ_verify_switch)
    lateinit var mVerifySwitch: CheckImageView
    @BindView(R.id.iv_wechat_qrcode)
    lateinit var mQrcode: ImageView
    @BindView(R.id.et_my_brief)
    lateinit var mMyBrief: EditText
    /**
     * Last cropped image for each slot, kept so the preview can load the local path after review;
     * set back to null when upload or review fails.
     */
    private var coverFile: File? = null
    private var qrcodeFile: File? = null
    /**
     * Working copy: readAndValidateInput writes the form into it and the upload callbacks write
     * image values into it; it is what save submits.
     */
    private lateinit var mFinalAlbumInfo: CloudAlbumInfoEntity
    /**
     * Values as loaded from GlobalAlbumInfo; not edited here and used as the baseline for change
     * detection in save, reportChangedFields and onBackPressed.
     */
    private lateinit var mAlbumInfo: CloudAlbumInfoEntity

    private val mGlideLoader: GlideLoader by lazy {
        GlideLoader.from(this)
    }

    private val mPhotoOptionDialog: DialogOptions by lazy {
        DialogOptions(
            this@CloudAlbumSettingDetailActivity,
            takePhotoItem,
            albumItem
        )
    }

    private val mPhotoPicker: PhotoPicker by lazy {
        PhotoPicker(this)
    }

    private val mUploader: Uploader by lazy {
        Uploader.getInstance(this)
    }

    private val mFileHttpClient: FileHttpClient by lazy {
        FileHttpClient(theActivity, handler)
    }

    private val mImageFileProvider: AppFileProvider by lazy {
        AppFileProvider.getInstance()
    }

    /**
     * Two handler instances of the same class; the crop branch tells cover from QR code by
     * comparing itself with these fields, so whichever one is registered decides where the cropped
     * image goes.
     */
    private val mCoverResult: PhotoPickerResult by lazy {
        PhotoPickerResult()
    }

    private val mQrcodeResult: PhotoPickerResult by lazy {
        PhotoPickerResult()
    }

    private val mTypeDialog: SimpleAlertDialog by lazy {
        // A single dialog is reused for every name edit. modifyName refills its field with the
        // current name each time. (The app's DialogTextEdit is the app.core pages' dialog.)
        SimpleAlertDialog.createWithLayout(this, R.layout.dialog_cloud_album_setting_name, "编辑相册名称", null,
            getString(R.string.ok), getString(R.string.cancel), null)
    }

    private val mHttpClient: CloudAlbumHttpClient by lazy {
        CloudAlbumHttpClient(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CloudAlbumSettingDetailActivity::class.java))
        }

        /**
         * Shared item instances; showPhotoPicker matches the clicked item against these to choose
         * camera or gallery.
         */
        private val takePhotoItem = DialogOptions.Item("拍照")
        private val albumItem = DialogOptions.Item("相册")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_detail_setting
    }

    override fun registerLifecycle(bundle: Bundle?) {
        super.registerLifecycle(bundle)
        this.addFlags(65536)
    }

    override fun initView() {
        super.initView()

        // Without a loaded album there is nothing to edit, so the page closes at once.
        if (GlobalAlbumInfo.getAlbumInfo() == null) {
            this.finish()
            return
        }

        mAlbumInfo = GlobalAlbumInfo.getAlbumInfo()

        // The entity is put in a Bundle under "entity" and read back from the DeepCloneBundle's
        // clone, so edits go to mFinalAlbumInfo rather than to the baseline in mAlbumInfo.
        val bundle = Bundle()
        bundle.putSerializable("entity", mAlbumInfo)

        val deepCloneBundle = DeepCloneBundle(bundle)
        mFinalAlbumInfo =
            deepCloneBundle.deepClone().getSerializable("entity") as CloudAlbumInfoEntity
    }

    override fun initData() {
        super.initData()
        setTitleText("相册设置")
        // Cover corners are rounded by 4dp, converted to pixels for this screen.
        mGlideLoader.loadImagePlaceholder(mCover, mAlbumInfo.getImageUrl(), R.drawable.ic_default_hold).roundedCorners(ViewKits.dipToPx(
                getContext(),
                4f
            ))
        mName.text = mAlbumInfo.getName()
        mWechatNo.setText(mAlbumInfo.getWxNumber())
        mPhoneNo.setText(mAlbumInfo.getMobilePhoneNumber())
        mVerifySwitch.isChecked = mAlbumInfo.isOpenVerify
        // The add-image drawable is passed as both fallback images, so an album without a QR code
        // shows the add prompt.
        mGlideLoader.loadView(mQrcode, mAlbumInfo.getQrcode(), R.drawable.ic_feed_publish_add_img, R.drawable.ic_feed_publish_add_img)
        mMyBrief.setText(mAlbumInfo.getSign())
        // Replaces any existing input filters on the brief with the album length filter set to
        // 140.
        mMyBrief.filters = arrayOf(
            CloudAlbumCustomLengthFilter(
                this@CloudAlbumSettingDetailActivity, 140
            )
        )
    }

    @OnClick(R.id.iv_cover)
    @CheckCondition(value = [40])
    fun modifyCover() {
        // The option dialog is shown first, then the QR handler is swapped for the cover handler,
        // so the later crop result (request 3) lands in the cover branch of PhotoPickerResult.
        showPhotoPicker()
        removeCallback(mQrcodeResult)
        addCallback(mCoverResult)
    }

    @OnClick(R.id.tv_name)
    @CheckCondition(value = [40])
    fun modifyName() {
        // The dialog is created lazily and reused, so the field is reset from the current label on
        // each open; text typed into a dialog that was closed without saving is not kept.
        val input = mTypeDialog.dialog.findViewById<EditText>(R.id.et_cloud_album_setting_name)!!
        input.setText(mName.text.toString())
        input.hint = getString(R.string.cloud_album_setting_name_hint)
        input.setTextColor(getColorById(R.color.black_3333))
        input.setHintTextColor(getColorById(R.color.gray_6666))

        mTypeDialog.setListener(object : AlertActionListener() {
            // The dialog's first button (the confirm word) reports onCancel.
            override fun onCancel(dialog: DialogBase) {
                val message = input.text.toString()
                // Only a valid name updates the label and reaches super.onCancel; otherwise the
                // toast from checkInput is the only effect.
                if (checkInput(message)) {
                    mName.text = message
                    super.onCancel(dialog)
                }
            }

            // Rejects null, empty or blank-only input, then input longer than 20 characters; for
            // example, a 21-character name is refused with a toast and a 20-character one is
            // accepted.
            fun checkInput(value: String?): Boolean {
                val text: String? = value?.trim()

                if (TextUtils.isEmpty(text)) {
                    showToast("输入为空")
                    return false
                }
                if (value!!.length > 20) {
                    showToast("最多输入20个字符")
                    return false
                }
                return true
            }
        }).show()
    }

    @OnClick(R.id.iv_wechat_qrcode)
    @CheckCondition(value = [40])
    fun modifyQrcode() {
        // The picking steps sit both in the permission callback and in the true branch, so they
        // run either when checkPermissions returns true or when the callback reports granted. The
        // QR code skips the camera/gallery dialog and goes straight to the gallery (request 2).
        if (PermissionKits.checkPermissions(this@CloudAlbumSettingDetailActivity, ValueCallback<Boolean> { granted ->
                if (granted) {
                    mPhotoPicker
                        .pickImage(2)
                    removeCallback(mCoverResult)
                    addCallback(mQrcodeResult)
                }
            }, LocalPermissionManager.Permission.StorageWrite.name)) {
            mPhotoPicker
                .pickImage(2)
            removeCallback(mCoverResult)
            addCallback(mQrcodeResult)
        }
    }

    @OnClick(R.id.btn_save)
    @CheckCondition(value = [40])
    fun save() {
        // An empty name, WeChat number, phone number or QR code blocks saving with a toast; the
        // cover and brief are not checked.
        if (!readAndValidateInput()) {
            showToastResId(R.string.cloud_album_setting_save_alert)
            return
        }

        reportChangedFields()

        // Compared with != (equals), so an unchanged form closes the page without a request.
        if (mFinalAlbumInfo != mAlbumInfo) {
            showLoadingForce("提交数据...")
            mHttpClient
                .updateAlbumInfo(mFinalAlbumInfo,
                    object : HttpClientBase.PojoCallback<CloudAlbumInfoEntity>() {
                        // Hides the loading dialog before handing the error to the default
                        // handling in super.
                        override fun onError(error: ClientError?): Boolean {
                            hideLoadingDialog()
                            return super.onError(error)
                        }

                        override fun onSuccess(data: CloudAlbumInfoEntity) {
                            hideLoadingDialog()
                            // The server's returned entity, not the local copy, becomes the global
                            // album and is broadcast to other screens before this page finishes.
                            GlobalAlbumInfo.setAlbumInfo(theActivity, data)
                            EventBus.getDefault().post(AlbumInfoEvent(data))
                            this@CloudAlbumSettingDetailActivity
                                .finish()
                            postEvent("albumsetting_submit")
                        }
                    })
        } else
            finish()
    }

    /**
     * 读取界面值，并做最低限度的校验
     */
    private fun readAndValidateInput(): Boolean {
        // Copies every form-backed field into the copy before validating, so even a failed check
        // leaves mFinalAlbumInfo holding the current form; the cover URL and QR code are set only
        // by the upload callbacks.
        mFinalAlbumInfo.setName(mName.text.toString())
        mFinalAlbumInfo.setWxNumber(mWechatNo.text.toString())
        mFinalAlbumInfo.setMobilePhoneNumber(mPhoneNo.text.toString())
        mFinalAlbumInfo.setOpenVerify(mVerifySwitch.isChecked)
        mFinalAlbumInfo.setSign(mMyBrief.text.toString())

        return (!TextUtils.isEmpty(mFinalAlbumInfo.getName())
            && !TextUtils.isEmpty(mFinalAlbumInfo.getWxNumber())
            && !TextUtils.isEmpty(mFinalAlbumInfo.getMobilePhoneNumber())
            && !TextUtils.isEmpty(mFinalAlbumInfo.getQrcode()))
    }

    /**
     * Posts one event name for each field whose value differs from the baseline, using
     * equals-based != so null values compare without error; editing only the phone and brief, for
     * example, posts albumsetting_phone and albumsetting_brief.
     */
    private fun reportChangedFields() {
        if (mFinalAlbumInfo.getImageUrl() !=
            mAlbumInfo.getImageUrl()
        ) {
            postEvent("albumsetting_cover")
        }

        if (mFinalAlbumInfo.getName() !=
            mAlbumInfo.getName()
        ) {
            postEvent("albumsetting_name")
        }

        if (mFinalAlbumInfo.getWxNumber() !=
            mAlbumInfo.getWxNumber()
        ) {
            postEvent("albumsetting_wechat")
        }

        if (mFinalAlbumInfo.getMobilePhoneNumber() !=
            mAlbumInfo.getMobilePhoneNumber()
        ) {
            postEvent("albumsetting_phone")
        }

        if (mFinalAlbumInfo.getQrcode() !=
            mAlbumInfo.getQrcode()
        ) {
            postEvent("albumsetting_qrcode")
        }

        if (mFinalAlbumInfo.isOpenVerify() !=
            mAlbumInfo.isOpenVerify()
        ) {
            postEvent("albumsetting_authority")
        }

        if (mFinalAlbumInfo.getSign() !=
            mAlbumInfo.getSign()
        ) {
            postEvent("albumsetting_brief")
        }
    }

    private fun showPhotoPicker() {
        // The listener is set on each call: the camera item maps to takePhoto with request 1 and
        // needs storage-write and camera permissions, and the gallery item maps to pickImage with
        // request 2 and needs storage-write only.
        mPhotoOptionDialog.setOnItemClickListener(OnItemClickListener<DialogOptions.Item> { item, position ->
            if (item == takePhotoItem) {
                if (PermissionKits.checkPermissions(this@CloudAlbumSettingDetailActivity, ValueCallback<Boolean> { granted ->
                        if (granted) {
                            mPhotoPicker.takePhoto(1)
                        }
                    }, LocalPermissionManager.Permission.StorageWrite.name,
                        LocalPermissionManager.Permission.Camera.name)) {
                    mPhotoPicker
                        .takePhoto(1)
                }
            } else if (item == albumItem) {
                if (PermissionKits.checkPermissions(this@CloudAlbumSettingDetailActivity, ValueCallback<Boolean> { granted ->
                        if (granted) {
                            mPhotoPicker
                                .pickImage(2)
                        }
                    }, LocalPermissionManager.Permission.StorageWrite.name)) {
                    mPhotoPicker
                        .pickImage(2)
                }
            }
        }).show()
    }

    /**
     * Uploads the file, then submits the returned value for image review. valueCallback receives
     * that value only when both steps succeed and null on every failure path, and each path hides
     * the loading dialog. Callers treat an empty result as failure.
     */
    private fun reviewAndUploadImage(file: File, valueCallback: ValueCallback<String>) {
        showLoadingForce("图片审核中")
        mUploader.startUpload(getHandler(), FileEntity.create(file.absolutePath, "image"),
            object : IUploadListener() {
                override fun onSuccess(relationBusinessKey: String?, entity: String?) {
                    super.onSuccess(relationBusinessKey, entity)
                    if (!TextUtils.isEmpty(entity)) {
                        // The review call takes a JSON array, so the single uploaded value is
                        // wrapped in a one-element array.
                        val array = JSONArray()
                        array.add(entity)

                        mFileHttpClient
                            .reviewImages(array, object : HttpClientBase.VoidCallback() {
                                override fun onError(error: ClientError?): Boolean {
                                    valueCallback.onComplete(null)
                                    hideLoadingDialog()

                                    // Error code 3009 gets a different toast from all other review
                                    // failures; this onError returns true, while save's onError
                                    // delegates to super.
                                    if (error != null && 3009 == error.code) {
                                            showToast("审核不通过，请重新上传")
                                    } else {
                                        showToast("审核失败，请重新上传")
                                    }
                                    return true
                                }

                                override fun onSuccess() {
                                    valueCallback.onComplete(entity)
                                    hideLoadingDialog()
                                }
                            })
                    } else {
                        // An upload reported as successful but with an empty value is handled the
                        // same way as an upload error.
                        valueCallback.onComplete(null)
                        hideLoadingDialog()
                        showToast("上传失败，请重新上传")
                    }
                }

                override fun onError(relationBusinessKey: String?) {
                    super.onError(relationBusinessKey)
                    valueCallback.onComplete(null)
                    hideLoadingDialog()
                    showToast("上传失败，请重新上传")
                }
            })
    }

    /**
     * Routes the results of the photo flow by request code: 1 (camera) and 2 (gallery) both lead
     * into a crop with request 3, and 3 uploads the cropped output for whichever slot this
     * instance represents. Result codes other than RESULT_OK are ignored.
     */
    inner class PhotoPickerResult : LifeComponentCallback() {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)

            when (resultCode) {
                Activity.RESULT_OK -> when (requestCode) {
                    1 -> {
                        // When the camera returns no Uri, the picker's output file is exposed
                        // through the FileProvider authority packageName + ".provider" and cropped
                        // from there; otherwise the returned Uri is cropped.
                        if (data == null || (data.data == null)) {
                            mPhotoPicker
                                .cropImage(FileProvider
                                    .getUriForFile(appContext,
                                        appContext.packageName + ".provider",
                                        mPhotoPicker.getOutputFile()), 3)
                        } else {
                            mPhotoPicker
                                .cropImage(data.data, 3)
                        }
                    }
                    // A gallery result without an Intent shows a toast instead of cropping.
                    2 -> if (data != null) {
                        mPhotoPicker
                            .cropImage(data.data, 3)
                    } else {
                        showToast("图片获取失败")
                    }
                    // For example, after modifyCover the cover handler is registered, so a crop
                    // result here takes this first branch and updates the image URL rather than
                    // the QR code.
                    3 -> if (this == mCoverResult) {
                        mPhotoPicker
                            .processLastCapture()
                        coverFile = mPhotoPicker
                            .getOutputFile()

                        if (null != coverFile) {
                            reviewAndUploadImage(coverFile!!, object : ValueCallback<String> {
                                override fun onComplete(value: String?) {
                                    // After a reviewed upload, the server value goes into the copy
                                    // and the preview shows the local cropped file; on failure the
                                    // file reference is cleared and the copy keeps its previous
                                    // URL.
                                    if (!TextUtils.isEmpty(value)) {
                                        mFinalAlbumInfo.setImageUrl(value)
                                        mGlideLoader
                                            .loadImageUrl(mCover, coverFile!!.absolutePath)
                                    } else {
                                        coverFile = null
                                    }
                                }
                            })
                        }
                    } else if (this == mQrcodeResult) {
                        mPhotoPicker
                            .processLastCapture()
                        qrcodeFile = mPhotoPicker
                            .getOutputFile()

                        if (null != qrcodeFile) {
                            reviewAndUploadImage(qrcodeFile!!, object : ValueCallback<String> {
                                override fun onComplete(value: String?) {
                                    if (!TextUtils.isEmpty(value)) {
                                        // Same handling as the cover branch, but the value is
                                        // stored as the QR code, which readAndValidateInput
                                        // requires to be non-empty.
                                        mFinalAlbumInfo.setQrcode(value)
                                        mGlideLoader
                                            .loadImagePlaceholder(mQrcode, qrcodeFile!!.absolutePath, R.drawable.ic_feed_publish_add_img)
                                    } else {
                                        qrcodeFile = null
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Called only to sync the form into mFinalAlbumInfo; the validation result is ignored
        // here.
        readAndValidateInput()

        // With unsaved edits, leaving needs the dialog's confirm action, which finishes the page
        // without submitting; without edits the default back behaviour runs.
        if (mFinalAlbumInfo != mAlbumInfo) {
            SimpleAlertDialog.createForActivity(this,
                getStringById(R.string.cloud_album_setting_back_alert_title),
                getStringById(R.string.cloud_album_setting_back_alert_save),
                getStringById(R.string.cloud_album_setting_back_alert_continue)
            )
                .setMessageColors(getColorById(R.color.gray_9999), getColorById(R.color.black_3333))
                .setListener(object : AlertActionListener() {
                    override fun onConfirm(dialog: DialogBase) {
                        super.onConfirm(dialog)
                        finish()
                    }
                })
                .show()
        } else {
            super.onBackPressed()
        }
    }
}
