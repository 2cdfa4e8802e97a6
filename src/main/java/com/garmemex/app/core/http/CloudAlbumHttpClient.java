/*
 * Wraps the cloud album REST endpoints on top of LocalHttpClientBase. Each method builds a query
 * or body map, turns a relative path into a full URL with generateAPIUrl, and hands both to the
 * shared engine along with a typed callback. Results come back only through those callbacks;
 * getMainInfo alone also returns a Cancelable. Many reads pass the Disable cache strategy so that
 * lists, feeds, permissions and push settings are not served from cache. Paged lists use either an
 * sid value with SidArrayCallback or page numbers with ArrayCallback.
 */
package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.garmemex.app.module.cloudalbum.module.albumdata.entity.AlbumStatDataEntity;
import com.garmemex.app.module.cloudalbum.module.fans.entity.CloudAlbumAccessRightEntity;
import com.garmemex.app.module.cloudalbum.module.fans.entity.CloudAlbumFansEntity;
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity;
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumMainEntity;
import com.garmemex.app.module.cloudalbum.module.message.entity.CloudAlbumMessageEntity;
import com.garmemex.app.module.cloudalbum.module.message.entity.CloudAlbumPushConfigEntity;
import com.garmemex.app.module.cloudalbum.module.qrcode.entity.CloudAlbumPromotionCopyEntity;
import com.garmemex.app.module.cloudalbum.module.qrcode.entity.CloudAlbumQRCodeEntity;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInfoEntity;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInviteConfigEntity;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumManagerListEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CloudAlbumHttpClient extends LocalHttpClientBase
{
	public CloudAlbumHttpClient(@NotNull Context context, @Nullable Handler handler) {
		super(context, handler);
	}

	/**
	 * Takes the context and the handler from the view component instead of receiving them
	 * separately.
	 */
	public CloudAlbumHttpClient(@NotNull ViewComponent component) {
		super(component.getAppContext(), component.getHandler());
	}

	/**
	 * 获取相册信息
	 * @param type 类型
	 * @param callback 相册信息回调
	 */
	public void getAlbumInfo(String userId, String type, PojoCallback<CloudAlbumInfoEntity> callback)
	{
		// The map stays null when type is empty, so the engine gets no parameter map at all rather
		// than an empty one.
		HashMap<String, String> map = null;
		if (!TextUtils.isEmpty(type)) {
			map = new HashMap<>();
			map.put("type", type);
		}

		// userId is appended with String.concat, so a null userId throws NullPointerException here
		// before any request starts.
		engine.get(generateAPIUrl("albums/".concat(userId)), map, callback);
	}

	/**
	 * 获取相册首页信息
	 * @param callback
	 */
	public Cancelable getMainInfo(PojoCallback<CloudAlbumMainEntity> callback)
	{
		// The cache is disabled, and the returned Cancelable lets the caller abort the home
		// request.
		return engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("albums/home"), null, callback);
	}

	/**
	 * 更新个人简介信息
	 */
	public void updateAlbumInfo(@NonNull CloudAlbumInfoEntity entity, PojoCallback<CloudAlbumInfoEntity> callback)
	{
		// The update goes to the collection path albums/ with the whole entity as the PUT body,
		// and the response is parsed back into CloudAlbumInfoEntity.
		engine.putObject(generateAPIUrl("albums/"), entity, callback);
	}

	public void publishFeed(JSONObject object, VoidCallback callback)
	{
		// The fastjson JSONObject is sent as the POST body; the cast works because JSONObject
		// implements Serializable.
		engine.postObject(generateAPIUrl("/albums/feeds"), (Serializable) object, callback);
	}

	public void updateFeed(String feed, JSONObject object, VoidCallback callback)
	{
		// The feed id is joined onto the feeds path, and the JSON object becomes the PUT body.
		engine.putObject(generateAPIUrl(HttpHelper.joinUrl("/albums/feeds", feed)), (Serializable) object, callback);
	}

	public void deleteFeed(String feed, VoidCallback callback)
	{
		// Casting null only steers overload resolution toward the delete variant that takes a Map
		// of parameters.
		engine.delete(generateAPIUrl(HttpHelper.joinUrl("albums/feeds", feed)), (Map<String, String>)null, callback);
	}

	public void getHomeFeeds(String sid, int pageSize, SidArrayCallback<CloudAlbumFeedListEntity> callback)
	{
		// sid and pageSize travel as query strings: pageSize 20 is sent as "20", and a null sid
		// goes into the map unchanged.
		Map<String, String> map = new HashMap<>();
		map.put("sid", sid);
		map.put("pageSize", String.valueOf(pageSize));
		engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("albums/feeds/home"), map, callback);
	}

	public void getUserFeeds(String user, String type, String sid, int pageSize, SidArrayCallback<CloudAlbumFeedListEntity> callback)
	{
		HashMap<String, String> map = new HashMap<>();
		// type is added only when it is non-empty, while sid and pageSize are always sent.
		if(!TextUtils.isEmpty(type)){
			map.put("type", type);
		}

		map.put("sid", sid);
		map.put("pageSize", String.valueOf(pageSize));
		// The same concat rule as getAlbumInfo applies: a null user throws before the request
		// starts.
		engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("albums/feeds/users/".concat(user)), map, callback);
	}

	public void getFeed(String feed, PojoCallback<CloudAlbumFeedListEntity>callback)
	{
		engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("albums/feeds/".concat(feed)), null, callback);
	}

	public void setAlbumTop(String userId, boolean isTop, VoidCallback callback)
	{
		// The map holds the Boolean itself rather than a string, and putObject sends the whole map
		// as the body.
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		map.put("favoriteUserId", userId);
		map.put("isTop", isTop);
		engine.putObject(generateAPIUrl("albums/top"), (Serializable) map, callback);
	}

	//粉丝设置
	public void verifyFan(String isPass, String userId, VoidCallback callback)
	{
		// isPass is forwarded unchanged as verifyStatus. This call uses put with a string map,
		// unlike the putObject calls that send Serializable maps.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("verifyStatus", isPass);
		map.put("fanUserId", userId);
		engine.put(generateAPIUrl("fans/albums/verify"), map, callback);
	}

	//全部接受
	public void passAllFans(VoidCallback callback)
	{
		engine.put(generateAPIUrl("fans/albums/pass/all"), null, callback);
	}

	//获取粉丝列表
	public void getFans(String sid, int pageSize, String type, SidArrayCallback<CloudAlbumFansEntity> callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageSize", String.valueOf(pageSize));
		map.put("sid", sid);
		// verifyStatus is put into the map even when type is null or empty, unlike getUserFeeds,
		// which leaves out an empty type.
		map.put("verifyStatus", type);
		engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("fans/albums"), map, callback);
	}

	public void addFan(String userId, VoidCallback callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("fanUserId", userId);
		engine.delete(generateAPIUrl("fans/albums"), map, callback);
	}

	public void cancelFavorite(String userId, VoidCallback callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("favoriteUserId", userId);
		// The id travels as a request parameter, not in the path.
		engine.delete(generateAPIUrl("fans/albums/cancel"), map, callback);
	}

	public void setAlbumPermission(String userId, boolean watchHim, boolean watchMe, VoidCallback callback)
	{
		// Both flags go in the PUT body, while the target user is joined into the path.
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		map.put("watchHim", watchHim);
		map.put("allowWatchMe", watchMe);
		engine.putObject(generateAPIUrl(HttpHelper.joinUrl("albums/permission", userId)), (Serializable) map, callback);
	}

	public void setFanPermission(String userId, boolean canLook, VoidCallback callback)
	{
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		// Only allowWatchMe is sent here; setAlbumPermission also sends watchHim, under the albums
		// path.
		map.put("allowWatchMe", canLook);
		engine.putObject(generateAPIUrl(HttpHelper.joinUrl("fans/albums/permission", userId)), (Serializable) map, callback);
	}

	public void getAlbumPermission(String userId, PojoCallback<CloudAlbumAccessRightEntity> callback)
	{
		// Reads the same path that setAlbumPermission writes, with the cache disabled so a change
		// that was just saved is seen.
		engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl(HttpHelper.joinUrl("albums/permission", userId)), null, callback);
	}

	public void getFanPermission(String userId, PojoCallback<CloudAlbumAccessRightEntity> callback)
	{
		engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl(HttpHelper.joinUrl("fans/albums/permission", userId)), null, callback);
	}

	/**
	 * 搜素作品
	 * @param keyword
	 * @param sid
	 * @param pageSize
	 * @param callback
	 */
	public void searchFeeds(String keyword, String sid, int pageSize, SidArrayCallback<CloudAlbumFeedListEntity> callback)
	{
		// position "home" separates this search from searchUserFeeds, which sends "user" plus
		// userId to the same endpoint.
		HashMap<String, String> map = new HashMap<>();
		map.put("keyword", keyword);
		map.put("position", "home");
		map.put("sid", sid);
		map.put("pageSize", String.valueOf(pageSize));
		engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("albums/feeds/search"), map, callback);
	}


	/**
	 * 搜素作品
	 * @param keyword
	 * @param userId
	 * @param sid
	 * @param pageSize
	 * @param callback
	 */
	public void searchUserFeeds(String keyword, String userId, String type, String sid, int pageSize, SidArrayCallback<CloudAlbumFeedListEntity> callback)
	{
		HashMap<String, String> map = new HashMap<>();
		map.put("keyword", keyword);
		map.put("position", "user");
		map.put("userId", userId);
		if (!TextUtils.isEmpty(type)){
			map.put("type", type);
		}
		map.put("sid", sid);
		map.put("pageSize", String.valueOf(pageSize));
		// Unlike searchFeeds, this call passes no Disable cache strategy.
		engine.get(generateAPIUrl("albums/feeds/search"), map, callback);
	}

	/**
	 * 获取消息列表
	 * @param pageSize
	 * @param sid
	 * @param callback
	 */
	public void getAlbumMessages(String sid, int pageSize, SidArrayCallback<CloudAlbumMessageEntity> callback)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageSize", String.valueOf(pageSize));
		map.put("sid", sid);
		// Message paging uses the same sid and pageSize pair as the feed lists.
		engine.get(generateAPIUrl("messages/albums"), map, callback);
	}

	public void getInviteConfig(PojoCallback<CloudAlbumInviteConfigEntity> callback){

		engine.get(generateAPIUrl("albums/invite/configs"), null, callback);
	}

	public void getQRCodeConfig(String userId, PojoCallback<CloudAlbumQRCodeEntity> callback)
	{
		engine.get(generateAPIUrl(HttpHelper.joinUrl("albums/extend/configs", userId)), null, callback);
	}

	/**
	 * 消息推送配置
	 * @param callback
	 */
	public void getPushConfig(PojoCallback<CloudAlbumPushConfigEntity> callback)
	{
		engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("push/config"), null, callback);
	}

	public void setPushConfig(boolean produceFans, boolean followTab, boolean watchAble, VoidCallback callback)
	{
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		// The three switches are sent under server field names that differ from the parameter
		// names: followTab becomes produceFeedsFromFollowAlbum and watchAble becomes
		// produceScanFromWxLite.
		map.put("produceFans", produceFans);
		map.put("produceFeedsFromFollowAlbum", followTab);
		map.put("produceScanFromWxLite", watchAble);
		engine.putObject(generateAPIUrl("push/config"), (Serializable) map, callback);
	}

	public void getManagerList(int page, int pageSize, ArrayCallback<CloudAlbumManagerListEntity> callback)
	{
		Map<String, String> map = new HashMap<>();
		// This list is paged by page number with ArrayCallback rather than by an sid value.
		map.put("page", String.valueOf(page));
		map.put("pageSize", String.valueOf(pageSize));
		engine.get(generateAPIUrl("albums"), map, callback);
	}

	public void getStatData(String timer, PojoCallback<AlbumStatDataEntity> callback)
	{
		Map<String, String> map = new HashMap<>();
		// timer is passed through as the day parameter with no formatting or checks.
		map.put("day", timer);
		engine.get(generateAPIUrl("albums/stat"), map, callback);
	}

	public void getPromotionCopies(String userId, int page, int pageSize, ArrayCallback<CloudAlbumPromotionCopyEntity> callback)
	{
		HashMap<String, String> map = new HashMap<>();
		map.put("page", String.valueOf(page));
		map.put("pageSize", String.valueOf(pageSize));
		engine.get(generateAPIUrl(HttpHelper.joinUrl("albums/extend/content", userId)), map, callback);
	}

	public void reportFeed(String feed, String subject, String reason, JSONArray proofs, VoidCallback callback)
	{
		// The report is built as one JSON body, and screenshotProofs holds the proofs array as
		// given, so a null array is stored as null.
		JSONObject json = new JSONObject();
		json.put("albumFeedId", feed);
		json.put("subject", subject);
		json.put("reason", reason);
		json.put("screenshotProofs", proofs);
		engine.postObject(generateAPIUrl("report/album_feed"), (Serializable) json, callback);
	}
}
