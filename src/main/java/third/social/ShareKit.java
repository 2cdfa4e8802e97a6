/*
 * Runs a share request against one social platform and reports the outcome to a ShareListener.
 * share() fires onStart, asks the ShareEntity to prepare its image file, and in that callback
 * dispatchShare picks a per-platform method from the Platform value. The QQ/QZone, WeChat open SDK
 * and Weibo paths build SDK request objects from the entity's title, content, webUrl, imageUri,
 * videoUri and image-file fields; the other paths build ACTION_SEND intents aimed at a package, a
 * fixed activity or a system chooser. Local files become URIs through MediaStore lookups
 * (toImageContentUri, toVideoContentUri) or the inherited fileUri. Missing input and thrown
 * exceptions end in onError with -1 or -2; onComplete and onCancel here come only from the Tencent
 * IUiListener, while the WeChat SDK paths register the listener with WechatCallbackActivity before
 * sending.
 */
package third.social;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.prilanor.android.file.FileKits;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;
import com.selnelio.tools.share.ShareType;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：分享工具类
 */
public class ShareKit extends SocialBase {
	
	/**
	 * Passes the context to SocialBase; the static share methods below never call this constructor
	 * and reach their SDK objects through create(host) instead.
	 */
	protected ShareKit(@NonNull Context context) {
		super(context);
	}

	/**
	 * No-op listener for callers that want no share callbacks; each of its four methods ignores
	 * its arguments, so one shared static instance is enough.
	 */
	public static final ShareListener DEFAULT = new ShareListener() {
			@Override
			public void onComplete(Platform platform, int errorCode) {

			}

			@Override
			public void onError(Platform platform, int errorCode, Throwable t) {

			}

			@Override
			public void onStart(Platform platform, int errorCode) {

			}

			@Override
			public void onCancel(Platform platform, int errorCode) {

			}
	};

	/**
	 * 开始分享
	 * @param listener 监听事件
	 */
	public static void share(Platform targetPlatform, FragmentActivity host, ShareEntity share, ShareListener listener) {
		// onStart fires before the image is prepared, so listeners always get a start event even
		// when preparation or dispatch later fails.
		listener.onStart(targetPlatform, 0);
		// Dispatch runs inside the preparation callback, so every share method sees the entity
		// only after prepareImageFile has finished; the Boolean it reports is forwarded as
		// aBoolean.
		share.prepareImageFile(host.getApplicationContext(), aBoolean -> dispatchShare(targetPlatform, host, share, listener, aBoolean));
	}

	/**
	 * 将一个本地文件路径转换为一个URI。
	 * 本URI类型为Content，形如"content://media/external/images/media/4399"。
	 *
	 * 注：本方法没有对输入的path进行合法性的校验，使用时需检查文件是否存在。
	 *
	 * 本方法是基于Android7.0的新特性来适配的（对各版本适配使用了不同的方法），
	 * 在Android7.0以下的系统中，可以直接使用本地文件路径作为URI。
	 */
	private static Uri toImageContentUri(Context context, String filePath) {
		Uri uri = null;
		// Branches on API 24 (N): older releases return Uri.fromFile directly and never touch
		// MediaStore.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(new File(filePath));
		} else {
			// Looks for an existing image row whose DATA column equals the exact path string; a
			// path spelled differently for the same file will not match and falls through to the
			// insert below.
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					Uri baseUri = Uri.parse("content://media/external/images/media");
					uri = Uri.withAppendedPath(baseUri, "" + id);
				}
				// Closed whether or not a row matched, before any insert is attempted.
				cursor.close();
			}

			// No match, or a null cursor, means a new row is inserted with DATA set to the path;
			// ContentResolver.insert may itself return null, and that null is returned to the
			// caller unchanged.
			if (uri == null) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, filePath);
				uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		return uri;
	}

	/**
	 * Produces one URI per path in input order; an entry is null wherever the insert returned
	 * null, and an empty list gives an empty result.
	 */
	private static ArrayList<Uri> toImageContentUris(Context context, List<String> filePaths) {
		ArrayList<Uri> uriArrayList = new ArrayList<>();
		for (String filePath : filePaths) {
			uriArrayList.add(toImageContentUri(context, filePath));
		}

		return uriArrayList;
	}

	private static Uri toVideoContentUri(Context context, String filePath) {
		Uri uri = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(new File(filePath));
		} else {
			Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=? ", new String[]{filePath}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					Uri baseUri = Uri.parse("content://media/external/video/media");
					uri = Uri.withAppendedPath(baseUri, "" + id);
				}
				cursor.close();
			}

			if (uri == null) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, filePath);
				uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		return uri;
	}

	/**
	 * A platform with no case here gets no further callback after onStart. Any exception thrown
	 * by a share method is reported as errorCode -1.
	 */
	private static void dispatchShare(Platform targetPlatform, FragmentActivity host, ShareEntity share, ShareListener listener, Boolean aBoolean) {
		try {
			// Each called method wraps its own work in try/catch, so this outer catch handles
			// failures outside those blocks, for example the NullPointerException from switching
			// on a null targetPlatform.
			switch (targetPlatform) {
				case QQ:
					shareToQQ(host, share, listener);
					break;
				case QZone:
					shareToQZone(host, share, listener);
					break;
				case Wechat:
					shareToWechat(host, share, listener);
					break;
				case WechatCircle:
					shareToWechatCircle(host, share, listener);
					break;
				case WechatCollect:
					addToWechatFavorites(host, share, listener);
					break;
				case WechatNative:
					shareToWechatNative(host, share, listener);
					break;
				case Sina:
					shareToWeibo(host, share, listener);
					break;
				case Facebook:
					shareToFacebook(host, share, listener);
					break;
				case Twitter:
					shareToTwitter(host, share, listener);
					break;
				case YouTube:
					shareToYouTube(host, share, listener);
					break;
				case Instagram:
					shareToInstagram(host, share, listener);
					break;
				case Messenger:
					shareToMessenger(host, share, listener);
					break;
				case Line:
					shareToLine(host, share, listener);
					break;
				case WhatsApp:
					shareToWhatsApp(host, share, listener);
					break;
				case More:
					shareViaChooser(host, share, listener);
					break;
			}
		} catch (Exception e) {
			listener.onError(targetPlatform, -1, e);
		}
	}

	/**
	 * Sends a link share through the Tencent API: title, summary and targetUrl come from the
	 * entity, and the image is either the local masked file or the remote imageUri, one or the
	 * other. SDK results are mapped onto the ShareListener with Platform.QQ.
	 */
	@SuppressWarnings("Rawtypes")
	private static void shareToQQ(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.QQ;
		try {
			Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("title", share.title);
			bundle.putString("summary", share.content);
			bundle.putString("targetUrl", share.webUrl);
			// Presence is tested on getImageFile but the value sent is getMaskImageFile; when the
			// image file is empty, imageUri is put even if it is empty too.
			if (!TextUtils.isEmpty(share.getImageFile())) {
				bundle.putString("imageLocalUrl", share.getMaskImageFile());
			} else {
				bundle.putString("imageUrl", share.imageUri);
			}
			// The app name shown with the share comes from the host's own string resources.
			bundle.putString("appName", host.getString(R.string.app_name));
			IUiListener qqListener = new IUiListener() {
				@Override
				public void onComplete(Object response) {
					listener.onComplete(mine, 0);
				}

				@Override
				public void onCancel() {
					listener.onCancel(mine, 0);
				}

				@Override
				public void onError(UiError error) {
					// SDK error codes pass through unchanged; only the SDK's error message is
					// wrapped in the RuntimeException.
					listener.onError(mine, error.errorCode, new RuntimeException(error.errorMessage));
				}
			};
			create(host).getTencentApi(host).shareToQQ(host, bundle, qqListener);
		} catch (Exception e) {
			// Only the localized message survives here; the original exception's type and stack
			// trace are not passed on.
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * Chooses between an image share via shareToQzone and a video publish via publishToQzone,
	 * depending on whether videoUri names a path that FileKits.pathExists accepts.
	 */
	@SuppressWarnings("Rawtypes")
	private static void shareToQZone(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.QZone;
		try {
			Tencent tencent = create(host).getTencentApi(host);
			// True whenever pathExists rejects videoUri, which includes an empty value, so the
			// video branch needs a path that check accepts.
			boolean shareImages = !FileKits.pathExists(share.videoUri);
			Bundle bundle = new Bundle();
			IUiListener qqListener = new IUiListener() {
				@Override
				public void onComplete(Object response) {
					listener.onComplete(mine, 0);
				}

				@Override
				public void onCancel() {
					listener.onCancel(mine, 0);
				}

				@Override
				public void onError(UiError error) {
					listener.onError(mine, error.errorCode, new RuntimeException(error.errorMessage));
				}
			};
			if (shareImages) {
				ArrayList<String> imageUrls = new ArrayList<>();
				bundle.putInt("req_type", 1);
				// QZone prefers the remote imageUri over the local file. This is the reverse of
				// shareToQQ.
				if (!TextUtils.isEmpty(share.imageUri)) {
					imageUrls.add(share.imageUri);
					bundle.putStringArrayList("imageUrl", imageUrls);
				} else if (!TextUtils.isEmpty(share.getImageFile()))  {
					imageUrls.add(share.getMaskImageFile());
					bundle.putStringArrayList("imageLocalUrl", imageUrls);
				} else {
					// With neither image available the imageUrl key is still put, holding an empty
					// list.
					bundle.putStringArrayList("imageUrl", imageUrls);
				}
				bundle.putString("title", share.title);
				bundle.putString("summary", share.content);
				bundle.putString("targetUrl", share.webUrl);
				tencent.shareToQzone(host, bundle, qqListener);
			} else {
				// The video publish uses request type 4 and carries only images and videoPath;
				// title, summary and targetUrl are not set, and when no image exists no image key
				// is added at all, unlike the image branch.
				bundle.putInt("req_type", 4);
				ArrayList<String> imageUrls = new ArrayList<>();
				if (!TextUtils.isEmpty(share.imageUri)) {
					imageUrls.add(share.imageUri);
					bundle.putStringArrayList("imageUrl", imageUrls);
				} else if (!TextUtils.isEmpty(share.getImageFile()))  {
					imageUrls.add(share.getMaskImageFile());
					bundle.putStringArrayList("imageLocalUrl", imageUrls);
				}
				bundle.putString("videoPath", share.videoUri);
				tencent.publishToQzone(host, bundle, qqListener);
			}
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	@SuppressWarnings("Rawtypes")
	private static void shareToFacebook(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.Facebook;

	}

	/**
	 * Opens a fixed activity inside the target package by explicit ComponentName, passing the
	 * content as the Kdescription extra and bypassing the open SDK; errors from this path are
	 * reported as Platform.Wechat.
	 */
	private static void shareToWechatNative(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.Wechat;
		try {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(mine.getPackageName(), mine.getPackageName()+".ui.tools.ShareImgUI");
			intent.setComponent(comp);
			intent.putExtra("Kdescription", share.content);

			Uri uri = null;
			ArrayList<Uri> uriArrays = null;
			// Sources are tried in order: single image file, then an existing video, then
			// multiImages; the first match wins, so multiImages is ignored whenever an image file
			// is set. A null multiImages throws here and is reported as -1.
			if (!TextUtils.isEmpty(share.getImageFile())) {
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_SEND);
				uri = toImageContentUri(host.getApplicationContext(), share.getImageFile());
			} else if (FileKits.pathExists(share.videoUri)) {
				intent.setType("video/*");
				intent.setAction(Intent.ACTION_SEND);
				uri = toVideoContentUri(host.getApplicationContext(), share.videoUri);
			} else if (!share.multiImages.isEmpty()) {
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //需要读uri权限
				uriArrays = toImageContentUris(host.getApplicationContext(), share.multiImages);
			}

			// At most one of uriArrays and uri is non-null, because each branch above fills only
			// one of them.
			if (uriArrays != null) {
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrays);
				host.startActivity(intent);
			} else if (uri != null) {
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				host.startActivity(intent);
			} else {
				// Reached when no source matched, or when the MediaStore lookup or insert returned
				// null for the chosen file.
				listener.onError(mine, -1, new RuntimeException("分享文件数据不存在"));
			}
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * Video-only share: reports -1 unless videoUri exists, then sends a single ACTION_SEND stream
	 * restricted to the platform's package.
	 */
	private static void shareToInstagram(FragmentActivity host, ShareEntity share, ShareListener listener) {
		try {
			// mine is declared inside the try, so the catch below has to name Platform.Instagram
			// directly.
			Platform mine = Platform.Instagram;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("video/*");
			if (!FileKits.pathExists(share.videoUri)) {
				listener.onError(mine, -1, new RuntimeException("视频文件不存在"));
				return;
			}

			// The stream URI comes from the inherited fileUri, not from the MediaStore helpers
			// used by the WeChat native paths.
			Uri uri = fileUri(host.getApplicationContext(), share.videoUri);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setPackage(mine.getPackageName());
			host.startActivity(intent);
		} catch (Exception e) {
			listener.onError(Platform.Instagram, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * Sends the video as ACTION_SEND_MULTIPLE, with a single Uri as EXTRA_STREAM, to a named
	 * chat-selection activity, started for result with request code 1.
	 */
	private static void shareToLine(FragmentActivity host, ShareEntity share, ShareListener listener) {
		try {
			Platform mine = Platform.Line;
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("video/*");
			if (!FileKits.pathExists(share.videoUri)) {
				listener.onError(mine, -1, new RuntimeException("视频文件不存在"));
				return;
			}

			Uri uri = fileUri(host.getApplicationContext(), share.videoUri);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setPackage(mine.getPackageName());
			// setClassName sets the component, so this fixed activity becomes the target; if it is
			// absent, startActivityForResult throws ActivityNotFoundException, which is reported
			// as -1.
			intent.setClassName(mine.getPackageName(), mine.getPackageName() + ".activity.selectchat.SelectChatActivity");
			host.startActivityForResult(intent, 1);
		} catch (Exception e) {
			listener.onError(Platform.Line, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * The image file takes priority over the video; title and text extras go along in either case,
	 * and with neither file the share fails before any intent is started.
	 */
	private static void shareToMessenger(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.Messenger;
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("video/*,image/*,text/plain");
			intent.putExtra(Intent.EXTRA_TITLE, share.title);
			intent.putExtra(Intent.EXTRA_TEXT, share.content);
			Uri uri;

			if (!TextUtils.isEmpty(share.getImageFile())) {
				uri = fileUri(host.getApplicationContext(), share.getImageFile());
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			} else if (FileKits.pathExists(share.videoUri)) {
				uri = fileUri(host.getApplicationContext(), share.videoUri);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			} else {
				listener.onError(mine, -1, new RuntimeException("分享文件不存在"));
				return;
			}

			intent.setPackage(mine.getPackageName());
			host.startActivity(intent);
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * Chooses image or video by the entity's own type checks and shows a system chooser; any other
	 * type ends in a type error with -1.
	 */
	private static void shareViaChooser(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.More;
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (share.isImageType()){
				// The local path here is imageUri, not getImageFile, so pathExists must accept
				// imageUri or the share fails.
				String filePath = share.imageUri;
				intent.setType("image/*");
				// The URI is resolved before the existence check, so on API 24 and up a MediaStore
				// row may be inserted for a path that then fails the check.
				Uri uri = toImageContentUri(host.getApplicationContext(), filePath);
				if (FileKits.pathExists(filePath)) {
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					host.startActivity(Intent.createChooser(intent, "分享图片到"));
				} else {
					listener.onError(mine, -1, new RuntimeException("文件不存在"));
				}
			} else if (share.isVideoType()) {
				String filePath = share.videoUri;
				intent.setType("video/*");
				Uri uri = toVideoContentUri(host.getApplicationContext(), filePath);
				if (FileKits.pathExists(filePath)) {
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					host.startActivity(Intent.createChooser(intent, "分享视频到"));
				} else {
					listener.onError(mine, -1, new RuntimeException("文件不存在"));
				}
			}else {
				listener.onError(mine, -1, new RuntimeException("分享类型错误"));
			}
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	private static void shareToTwitter(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.Twitter;

	}

	/**
	 * Builds a WeiboMultiMessage holding one object chosen by share.type, adds title, description
	 * and thumbnail bytes, then hands it to WbShareHandler; missing input reports -2, other
	 * failures -1.
	 */
	private static void shareToWeibo(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.Sina;
		try {
			// installWeiboSdk runs before the handler is created, and registerApp runs before
			// shareMessage is called.
			create(host).installWeiboSdk(host);
			WbShareHandler shareHandler = new WbShareHandler(host);
			shareHandler.registerApp();
			WeiboMultiMessage message = new WeiboMultiMessage();//初始化微博的分享消息

			BaseMediaObject mediaObject = null;
			if (share.type == ShareType.Text) {
				// The text object is also kept in mediaObject, so the shared title, description
				// and thumbnail block below applies to Text shares too.
				mediaObject = message.textObject = new TextObject();
			} else if (share.type == ShareType.Link) {
				if (TextUtils.isEmpty(share.webUrl)) {
					listener.onError(mine, -2, new RuntimeException("链接参数为空"));
					return;
				}

				mediaObject = new WebpageObject();
				mediaObject.actionUrl = share.webUrl;
				message.mediaObject = mediaObject;
			} else if (share.type == ShareType.Photo) {
				if (TextUtils.isEmpty(share.getImageFile())) {
					listener.onError(mine, -2, new RuntimeException("图片文件不存在"));
					return;
				}

				mediaObject = message.imageObject = new ImageObject();
				((ImageObject) mediaObject).imagePath = share.getImageFile();
			} else if (share.type == ShareType.Video) {
				// Both the video and the cover image must exist, because coverPath is built from
				// getImageFile.
				if (!FileKits.pathsExist(share.videoUri, share.getImageFile())) {
					listener.onError(mine, -2, new RuntimeException("文件不存在"));
					return;
				}

				mediaObject = message.videoSourceObject = new VideoSourceObject();
				((VideoSourceObject)mediaObject).coverPath = Uri.fromFile(new File(share.getImageFile()));
				((VideoSourceObject)mediaObject).videoPath = Uri.fromFile(new File(share.videoUri));
			}

			// mediaObject is null only when share.type matched none of the four branches.
			if (mediaObject != null) {
				mediaObject.title = share.title;
				mediaObject.description = share.content;
				if (!TextUtils.isEmpty(share.getImageFile())) {
					String imagePath = share.getImageFile();
					long length = FileKits.getFileSize(new File(imagePath));
					// The size from FileKits.getFileSize is compared with 40 as returned; at or
					// above it the image is recompressed into a sibling file whose name adds a
					// temp suffix, so a.jpg becomes a.jpgtemp.
					if (length >= 40) {
						imagePath = BitmapUtil.compressFileToPath(imagePath, 150, 40, imagePath + "temp");
					}

					// Checks whichever path imagePath now holds, the original or the compressed
					// one, before its bytes are read.
					if (!FileKits.pathExists(imagePath)) {
						listener.onError(mine, -1, new RuntimeException("缩略图文件异常"));
						return;
					}

					mediaObject.thumbData = FileUtils.readBytes(new FileInputStream(imagePath));
				}

				shareHandler.shareMessage(message, true);
			} else {
				listener.onError(mine, -1, new RuntimeException("不支持分享类型"));
			}
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * Builds a chat (session) request: a WXLaunchMiniProgram.Req for a mini-program launch, or
	 * otherwise a SendMessageToWX.Req wrapping a media object picked by share.type. The request
	 * must pass checkArgs before it is sent.
	 */
	private static void shareToWechat(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.Wechat;
		try {
			IWXAPI wxapi = create(host).getWxApi(host);
			WXMediaMessage message = new WXMediaMessage();
			BaseReq req = null;
			WXMediaMessage.IMediaObject mediaObject = null;
			if (share.type == ShareType.Text) {
				WXTextObject wxTextObject = new WXTextObject();
				wxTextObject.text = share.content;
				mediaObject = wxTextObject;
			} else if (share.type == ShareType.Link) {
				WXWebpageObject webpageObject=new WXWebpageObject();
				webpageObject.webpageUrl = share.webUrl;
				mediaObject = webpageObject;
			} else if (share.type == ShareType.Photo) {
				if (TextUtils.isEmpty(share.getImageFile())) {
					listener.onError(mine, -2, new RuntimeException("图片文件不存在"));
					return;
				}

				WXImageObject wxImageObject = new WXImageObject();
				wxImageObject.imagePath = share.getMaskImageFile();
				mediaObject = wxImageObject;
			} else if (share.type == ShareType.Video) {
				if (share.videoUri.startsWith("http://") || share.videoUri.startsWith("https://")) {
					WXVideoObject videoObject = new WXVideoObject();
					videoObject.videoUrl = share.videoUri;
					mediaObject = videoObject;
				}else {
					if(!FileKits.pathExists(share.videoUri)) {
						listener.onError(mine, -2, new RuntimeException("视频文件不存在"));
						return;
					}

					WXVideoFileObject fileVideoObject = new WXVideoFileObject();
					fileVideoObject.filePath = share.videoUri;
					mediaObject = fileVideoObject;
				}
			} else if (share.type == ShareType.Program) {
				ShareEntity.MiniProgram program = share.miniProgram;
				// Program shares need share.miniProgram; its preview flag selects the preview
				// build type, otherwise the release type.
				if (program == null) {
					listener.onError(mine, -1, new RuntimeException("小程序分享参数错误"));
				} else if (program.launcher) {
					// Launch mode fills req directly and leaves mediaObject null, so the message
					// block below is skipped and this req goes straight to checkArgs.
					req = new WXLaunchMiniProgram.Req();
					((WXLaunchMiniProgram.Req)req).miniprogramType = program.preview ? WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW : WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;
					((WXLaunchMiniProgram.Req)req).path = program.pagepath;
					((WXLaunchMiniProgram.Req)req).userName = program.username;
				} else {
					WXMiniProgramObject programObject = new WXMiniProgramObject();
					programObject.miniprogramType = program.preview ? WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW : WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;
					programObject.path = program.pagepath;
					programObject.userName = program.username;
					programObject.webpageUrl = program.webpage;
					mediaObject = programObject;
				}
			}

			if (mediaObject != null) {
				// Presence is tested on getImageFile, but the thumbnail bytes are read from
				// getMaskImageFile.
				if (!TextUtils.isEmpty(share.getImageFile())) {
					String imagePath = share.getMaskImageFile();
					long length = FileKits.getFileSize(new File(imagePath));
					// The limit is in KB: 130 for mini programs, 30 otherwise. A 40960-byte Photo
					// thumbnail meets 30 * 1024 = 30720 and is recompressed with 30 as the target;
					// a 20000-byte one is used as it is.
					int maxThumb = share.type == ShareType.Program ? 130 : 30;
					if (length >= maxThumb * 1024)  {
						imagePath = BitmapUtil.compressFileToPath(imagePath, 150, maxThumb, imagePath + "temp");
					}

					if (!FileKits.pathExists(imagePath)) {
						listener.onError(mine, -1, new RuntimeException("缩略图异常"));
						return;
					}

					message.thumbData = FileKits.readBytes(new FileInputStream(imagePath));
				}

				message.mediaObject = mediaObject;
				message.title = share.title;
				message.description = share.content;

				// req is still null when this runs, because launch mode never reaches this block.
				SendMessageToWX.Req __req = new SendMessageToWX.Req();
				req = __req;

				// The transaction string comes from the inherited timestamp().
				__req.transaction = timestamp();
				__req.message = message;
				__req.scene = SendMessageToWX.Req.WXSceneSession;
			}

			if (req != null && req.checkArgs()) {
				// The listener is stored before sendReq, so it is in place before the request
				// leaves the app.
				WechatCallbackActivity.setShareListener(listener);
				wxapi.sendReq(req);
			} else {
				// Reached when req is null, for example when share.type matched no branch, or when
				// checkArgs rejects the request.
				listener.onError(mine, -1, new RuntimeException("分享参数错误"));
			}
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * Same source order and URI handling as shareToWechatNative, but aimed at the favorites
	 * activity; errors are reported as Platform.Wechat.
	 */
	private static void addToWechatFavorites(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.Wechat;
		try {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(mine.getPackageName(), mine.getPackageName()+".ui.tools.AddFavoriteUI");
			intent.setComponent(comp);
			intent.putExtra("Kdescription", share.content);

			Uri uri = null;
			ArrayList<Uri> uriArrays = null;
			if (!TextUtils.isEmpty(share.getImageFile())) {
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_SEND);
				uri = toImageContentUri(host.getApplicationContext(), share.getImageFile());
			} else if (FileKits.pathExists(share.videoUri)) {
				intent.setType("video/*");
				intent.setAction(Intent.ACTION_SEND);
				uri = toVideoContentUri(host.getApplicationContext(), share.videoUri);
			} else if (!share.multiImages.isEmpty()) {
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //需要读uri权限
				uriArrays = toImageContentUris(host.getApplicationContext(), share.multiImages);
			}

			if (uriArrays != null) {
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrays);
				host.startActivity(intent);
			} else if (uri != null) {
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				host.startActivity(intent);
			} else {
				listener.onError(mine, -1, new RuntimeException("分享文件数据不存在"));
			}
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * Timeline variant of shareToWechat: the same Text, Link, Photo and Video handling, no
	 * mini-program branch, and the request goes to WXSceneTimeline.
	 */
	private static void shareToWechatCircle(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.WechatCircle;
		try {
			IWXAPI wxapi = create(host).getWxApi(host);
			WXMediaMessage message = new WXMediaMessage();

			WXMediaMessage.IMediaObject mediaObject = null;
			if (share.type == ShareType.Text) {
				WXTextObject wxTextObject = new WXTextObject();
				wxTextObject.text = share.content;
				mediaObject = wxTextObject;
			} else if (share.type == ShareType.Link) {
				WXWebpageObject webpageObject=new WXWebpageObject();
				webpageObject.webpageUrl = share.webUrl;
				mediaObject = webpageObject;
			} else if (share.type == ShareType.Photo) {
				if (TextUtils.isEmpty(share.getImageFile())) {
					listener.onError(mine, -2, new RuntimeException("图片文件不存在"));
					return;
				}

				WXImageObject wxImageObject = new WXImageObject();
				// Unlike the session path, the photo object uses the unmasked getImageFile, while
				// the thumbnail below is still read from the masked file.
				wxImageObject.imagePath = share.getImageFile();
				mediaObject = wxImageObject;
			} else if (share.type == ShareType.Video) {
				if (share.videoUri.startsWith("http://") || share.videoUri.startsWith("https://")) {
					WXVideoObject videoObject = new WXVideoObject();
					videoObject.videoUrl = share.videoUri;
					mediaObject = videoObject;
				}else {
					if(!FileKits.pathExists(share.videoUri)) {
						listener.onError(mine, -2, new RuntimeException("视频文件不存在"));
						return;
					}

					WXVideoFileObject fileVideoObject = new WXVideoFileObject();
					fileVideoObject.filePath = share.videoUri;
					mediaObject = fileVideoObject;
				}
			} else {
				// Any other type, Program included, ends here with mediaObject left null.
				listener.onError(mine, -1, new RuntimeException("不支持分享方式"));
			}

			if (mediaObject != null) {
				if (!TextUtils.isEmpty(share.getImageFile())) {
					String imagePath = share.getMaskImageFile();
					long length = FileKits.getFileSize(new File(imagePath));
					int maxThumb = share.type == ShareType.Program ? 130 : 30;
					if (length >= maxThumb * 1024)  {
						imagePath = BitmapUtil.compressFileToPath(imagePath, 150, maxThumb, imagePath + "temp");
					}

					if (!FileKits.pathExists(imagePath)) {
						listener.onError(mine, -1, new RuntimeException("缩略图文件异常"));
						return;
					}

					message.thumbData = FileKits.readBytes(new FileInputStream(imagePath));
				}

				message.mediaObject = mediaObject;
				message.title = share.title;
				message.description = share.content;

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = timestamp();
				req.message = message;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				// checkArgs validates the assembled request, and sendReq runs only when it passes.
				boolean failed = !req.checkArgs();
				if (failed) {
					listener.onError(mine, -1, new RuntimeException("分享参数错误"));
				} else {
					WechatCallbackActivity.setShareListener(listener);
					wxapi.sendReq(req);
				}
			} else {
				listener.onError(mine, -1, new RuntimeException("不支持分享类型"));
			}
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * Requires an existing video file; title and content go as extras and the video as the stream,
	 * limited to the platform's package and started for result with request code 1.
	 */
	private static void shareToWhatsApp(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.WhatsApp;
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("video/*,image/*,text/plain");
			intent.putExtra(Intent.EXTRA_TITLE, share.title);
			intent.putExtra(Intent.EXTRA_TEXT, share.content);

			Uri uri;
			if (!FileKits.pathExists(share.videoUri)) {
				listener.onError(mine, -1, new RuntimeException("视频文件不存在"));
				return;
			}

			uri = fileUri(host.getApplicationContext(), share.videoUri);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setPackage(mine.getPackageName());
			host.startActivityForResult(intent, 1);
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}

	/**
	 * Video-only ACTION_SEND limited to the platform's package; no title or text extras are added,
	 * unlike the Messenger and WhatsApp paths.
	 */
	private static void shareToYouTube(FragmentActivity host, ShareEntity share, ShareListener listener) {
		Platform mine = Platform.YouTube;
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("video/*");
			Uri uri;
			if (!FileKits.pathExists(share.videoUri)) {
				listener.onError(mine, -1, new RuntimeException("视频文件不存在"));
				return;
			}

			uri = fileUri(host.getApplicationContext(), share.videoUri);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setPackage(mine.getPackageName());
			host.startActivityForResult(intent, 1);
		} catch (Exception e) {
			listener.onError(mine, -1, new RuntimeException(e.getLocalizedMessage()));
		}
	}
}
