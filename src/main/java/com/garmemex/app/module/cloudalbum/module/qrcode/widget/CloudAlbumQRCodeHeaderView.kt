/*
 * Shows the cloud album QR invite header and handles its save, share and expand buttons.
 * injectData stores the entity and a type ("agent" or "client"). That type picks which poster and
 * QR URLs are loaded, which analytics events fire and which share payload is built. Saving and
 * sharing render rlQrCodeContent to a JPEG once storage write permission is granted. Share
 * payloads and expand changes go out through actionListener. Call injectData before any button is
 * used, or link sharing finds no entity and shows the failure toast.
 */
package com.garmemex.app.module.cloudalbum.module.qrcode.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.media.MediaKits
import com.prilanor.android.module.common.permission.LocalPermissionManager
import com.prilanor.android.module.common.permission.PermissionKits
import com.prilanor.android.tools.common.helper.ThreadHelper
import com.prilanor.android.ui.custom.container.SuperFrameLayout
import com.selnelio.tools.PathUtils
import com.selnelio.tools.media.BitmapUtil
import com.selnelio.tools.share.ShareEntity
import com.garmemex.app.R
import com.garmemex.app.basic.utils.ToastUtils
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.cloudalbum.module.qrcode.entity.CloudAlbumQRCodeEntity
import java.io.File

/**
 * Describe:云相册二维码邀请头部
 */
class CloudAlbumQRCodeHeaderView : SuperFrameLayout {

  /**
   * Implemented by the host, which receives the ready share payloads and the new expand state.
   */
  interface OnCloudAlbumActionListener {

    fun onShareImage(shareEntity: ShareEntity)

    fun onShareLink(shareEntity: ShareEntity)

    fun onExpandChanged(expand: Boolean)
  }

  /**
   * Inflating with this as root attaches the layout to this frame; the first access happens in
   * init, which then looks up the views.
   */
  private val contentView by lazy {
    LayoutInflater.from(context).inflate(R.layout.view_cloud_album_qr_code_head_layout,
        this)
  }

  private lateinit var tvTitle: TextView
  private lateinit var ivQRCodeBg: ImageView
  private lateinit var ivAvatar: ImageView
  private lateinit var tvNickName: TextView
  private lateinit var ivQRCode: ImageView
  private lateinit var btnExpand: TextView
  private lateinit var rlQrCodeContent: RelativeLayout

  /**
   * Starts false and is flipped only by onClickExpand; this view changes just the button label,
   * and the listener reacts to the new state.
   */
  var isExpand = false

  //记录二维码信息
  private var entity: CloudAlbumQRCodeEntity? = null

  var actionListener: OnCloudAlbumActionListener? = null

  /**
   * Until injectData runs, analytics report agent events; any value other than "agent" is reported
   * as a customer event.
   */
  private var qrCodeType = "agent"

  /**
   * Runs after the super call in either constructor, so context is already set for inflation and
   * view lookups.
   */
  init {
    tvTitle = contentView.findViewById(R.id.tvCloudAlbumTitle)
    ivQRCodeBg = contentView.findViewById(R.id.ivCloudAlbumQRCodeBg)
    ivAvatar = contentView.findViewById(R.id.ivCloudAlbumAvatar)
    tvNickName = contentView.findViewById(R.id.tvCloudAlbumNickName)
    ivQRCode = contentView.findViewById(R.id.ivCloudAlbumQRCode)
    btnExpand = contentView.findViewById(R.id.btnCloudAlbumExpand)
    rlQrCodeContent = contentView.findViewById(R.id.rlCloudAlbumQRCodeContent)

    //分享二维码
    contentView.findViewById<View>(R.id.btnCloudAlbumShareAlbumCode).setOnClickListener { onClickShareAlbumQRCode(it) }
    contentView.findViewById<View>(R.id.btnCloudAlbumShareLink).setOnClickListener { onClickShareLink(it) }
    contentView.findViewById<View>(R.id.btnCloudAlbumSaveQRCode).setOnClickListener { onClickSaveQRCode(it) }
    btnExpand.setOnClickListener { onClickExpand(it) }
  }

  constructor(context: Context?) : super(context)

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)


  /**
   * Both images show the same placeholder while loading and the error drawable on failure.
   */
  private fun initQRCodeView(posterUrl: String?, qrCodeUrl: String?) {
    GlideLoader.from(context)
        .loadView(ivQRCodeBg, posterUrl, R.drawable.ic_default_hold, R.drawable.ic_default_error)

    GlideLoader.from(context)
        .loadView(ivQRCode, qrCodeUrl, R.drawable.ic_default_hold, R.drawable.ic_default_error)

  }

  internal fun onClickExpand(view: View) {
    // Example: the first click turns false into true and sets the label to "收起"; a second click
    // sets it back to "展开".
    isExpand = !isExpand
    if (isExpand) {
      btnExpand.text = "收起"
    } else {
      btnExpand.text = "展开"
    }
    actionListener?.onExpandChanged(isExpand)
  }

  @CheckCondition(value = [40])
  internal fun onClickSaveQRCode(view: View) {
    postSaveQRcodeEvent()
    // If permission is already held, checkPermissions returns true and the save runs at once;
    // otherwise the callback saves only when the request result is true. The host context must be
    // a ViewComponent or the cast throws.
    if (PermissionKits.checkPermissions(context as ViewComponent, ValueCallback<Boolean> { aBoolean ->
      if (aBoolean) {
        saveQRCode()
      }
    }, LocalPermissionManager.Permission.StorageWrite.name)) {
      saveQRCode()
    }
  }

  @CheckCondition(value = [40])
  internal fun onClickShareAlbumQRCode(view: View) {
    postShareQRCodeEvent()
    // A poster share also records the download event, so one click posts two events.
    postSaveQRcodeEvent()
    if (PermissionKits.checkPermissions(context as ViewComponent,
        ValueCallback<Boolean> { aBoolean ->
          if (aBoolean) {
            shareAlbumQRCode()
          }
        }, LocalPermissionManager.Permission.StorageWrite.name)) {
      shareAlbumQRCode()
    }
  }


  @CheckCondition(value = [40])
  internal fun onClickShareLink(view: View) {
    postShareLinkEvent()
    var shareEntity: ShareEntity? = null
    // "client" builds a mini-program share whose second argument is type != 0; "agent" builds a
    // link share using shareUrl. An unknown type or a missing guest.share or agent part leaves
    // shareEntity null.
    when (qrCodeType) {
      "client" -> {
        entity?.guest?.share?.apply {
          shareEntity = ShareEntity.createProgram(false, type != 0
          , wxLiteId, wxLitePath, wxLiteWebpageUrl, wxLiteTitle, wxLiteCoverUrl)
        }
      }
      "agent" -> {
        entity?.agent?.apply {
          shareEntity = ShareEntity.createLink(shareTitle,
              shareContent,
              shareUrl,
              "http://img.example/e7b72dfa635843d7b679b677f415725c.png",
              shareUrl)
        }
      }
    }
    if (null == shareEntity) {
      ToastUtils.showToast(context, "分享失败，请重试", Toast.LENGTH_SHORT)
      return
    }
    // The null check above ensures !! cannot throw here.
    actionListener?.onShareLink(shareEntity!!)
  }

  ///二维码统计事件： 【保存图片】
  private fun postSaveQRcodeEvent() {
    if (qrCodeType == "agent") {
      AnalysisProxyUtils.onEvent("qrcode_agent_download")
    } else {
      AnalysisProxyUtils.onEvent("qrcode_customer_download")
    }
  }

  ///二维码统计事件： 【分享链接】
  private fun postShareLinkEvent() {
    if (qrCodeType == "agent") {
      AnalysisProxyUtils.onEvent("qrcode_agent_sharelink")
    } else {
      AnalysisProxyUtils.onEvent("qrcode_customer_sharelink")
    }
  }

  ///二维码统计事件： 【分享二维码】
  private fun postShareQRCodeEvent() {
    if (qrCodeType == "agent") {
      AnalysisProxyUtils.onEvent("qrcode_agent_shareposter")
    } else {
      AnalysisProxyUtils.onEvent("qrcode_customer_shareposter")
    }
  }

  internal fun saveQRCode() {
    // The panel is drawn as it looks now, so images that have not loaded yet appear as
    // placeholders in the bitmap. The file name is the current time in milliseconds plus ".jpeg".
    ThreadHelper.post(Runnable {
      val bitmap = BitmapUtil.drawViewToBitmap(rlQrCodeContent)
      val path = PathUtils.imageDir + File.separator + System.currentTimeMillis() + ".jpeg"
      if (BitmapUtil.saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG)) {
        // The file is added to the gallery before the toast that shows its path.
        MediaKits.addToGallery(context, PathUtils.albumDir, path,"",true)
        ToastUtils.showToast(context, "保存成功，图片存放到:$path", Toast.LENGTH_SHORT)
      } else {
        ToastUtils.showToast(context, "保存失败，请重试", Toast.LENGTH_SHORT)
      }
    })
  }

  internal fun shareAlbumQRCode() {
    // Renders and saves the same way as saveQRCode, but passes the file path to the listener
    // instead of adding it to the gallery.
    ThreadHelper.post(Runnable {
      val bitmap = BitmapUtil.drawViewToBitmap(rlQrCodeContent)
      val path = PathUtils.imageDir + File.separator + System.currentTimeMillis() + ".jpeg"
      if (BitmapUtil.saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG)) {
        actionListener?.onShareImage(ShareEntity.createImage(path))
      } else {
        ToastUtils.showToast(context, "保存失败，请重试", Toast.LENGTH_SHORT)
      }
    })
  }

  /**
   * Name and avatar are set for every type. A type other than "agent" or "client" leaves the title
   * and both QR images unchanged, and link sharing will fail for it.
   */
  fun injectData(
      type: String,
      entity: CloudAlbumQRCodeEntity
  ) {
    this.entity = entity
    this.qrCodeType = type
    tvNickName.text = entity.name
    GlideLoader.from(context)
        .loadView(ivAvatar, entity.avatarUrl, R.drawable.ic_default_user_avatar, R.drawable.ic_default_user_avatar)
    when (type) {
      "agent" -> {
        tvTitle.text = resources.getString(R.string.cloud_album_send_to_agent_tips)
        initQRCodeView(
            entity.agent?.posterUrl,
            entity.agent?.qrcodeUrl
        )
      }
      "client" -> {
        tvTitle.text = resources.getString(R.string.cloud_album_send_to_client_tips)
        initQRCodeView(
            entity.guest?.posterUrl,
            entity.guest?.qrcodeUrl
        )
      }
    }
  }
}
