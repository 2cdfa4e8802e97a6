/*
 * Fetches what an upload needs and sends uploaded image keys for review. getUploadConfig picks the
 * request by repository source. One source gets temporary credentials and a target file from
 * getOssSts, and every other source gets a token from getFileToken. Both replies are parsed from
 * raw JSON into a RepositoryConfig for the caller's callback, and errors from either request go
 * straight to that callback.
 */
package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;

import java.util.HashMap;
import java.util.Map;

import third.repository.common.FileEntity;
import third.repository.common.RepositoryConfig;
import third.repository.common.RepositorySource;

public class FileHttpClient extends LocalHttpClientBase {
    public FileHttpClient(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler, "1.0");
    }

    public void getUploadConfig(final RepositorySource repositorySource, final FileEntity entity, final HttpClientBase.PojoCallback<RepositoryConfig> callback) {
        if (repositorySource == RepositorySource.Alibaba) {
            // This source is served from file/oss/sts, with the entity's media type, extension and
            // tag sent as type, extName and scene.
            getOssSts(entity.mediaType, entity.extension, entity.tag, new HttpClientBase.PojoCallback<String>() {
                @Override
                public void onSuccess(@NonNull String arg) {
                    JSONObject object = JSON.parseObject(arg);
                    RepositoryConfig config = new RepositoryConfig();
                    config.setRegion(object.getString("region"));
                    config.setAppId(object.getString("accessKeyId"));
                    config.setAccessSecret(object.getString("accessKeySecret"));
                    config.setToken(object.getString("stsToken"));
                    // The end point is set from region too, the same value given to setRegion.
                    config.setEndPoint(object.getString("region"));
                    JSONArray array = object.getJSONArray("files");
                    // A reply with an empty files array ends with error 60000 and no config.
                    if (array.isEmpty()) {
                        callback.onError(new ClientError(60000, 0, "缺失files"));
                        return;
                    }

                    // Only the first file entry is read; its url, name and bucket become host, key
                    // and bucket.
                    JSONObject jsonObject = array.getJSONObject(0);
                    config.setHost(jsonObject.getString("url"));
                    config.setKey(jsonObject.getString("name"));
                    config.setBucket(jsonObject.getString("bucket"));
                    callback.onSuccess(config);
                }

                @Override
                public boolean onError(final ClientError error) {
                    // The caller's return value is handed back to the engine unchanged.
                    return callback.onError(error);
                }
            });
        } else {
            // Other sources pass their type as the storage parameter; this callback is built with
            // the client's context, the one above without it.
            getFileToken(repositorySource.type, entity.mediaType, new HttpClientBase.PojoCallback<String>(context) {
                @Override
                public void onSuccess(@NonNull String arg) {
                    JSONObject object = JSON.parseObject(arg);
                    RepositoryConfig config = new RepositoryConfig();
                    config.setType(object.getString("type"));
                    config.setBucket(object.getString("bucket"));
                    config.setHost(object.getString("url"));
                    config.setToken(object.getString("token"));
                    config.setAppId(object.getString("appId"));
                    config.setExpire(object.getInteger("expired"));

                    callback.onSuccess(config);
                }

                @Override
                public boolean onError(final ClientError error) {
                    return callback.onError(error);
                }
            });
        }
    }

    public void getFileToken(final String storage, final String mediaType, final HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("storage", storage);
        param.put("type", mediaType);
        engine.get(generateAPIUrl("file/token"), param, callback);
    }

    /**
     * Hands uploaded images' keys to the review, body {"imageKeys":[{"fileKey"}]}.
     */
    public void reviewImages(JSONArray keys, HttpClientBase.VoidCallback callback) {
        JSONObject object = new JSONObject();
        JSONArray imageKeys = new JSONArray();
        // One object per key, in the array's order; an empty array still posts an empty imageKeys
        // list.
        for (Object key : keys) {
            JSONObject imageKey = new JSONObject();
            imageKey.put("fileKey", key);
            imageKeys.add(imageKey);
        }
        object.put("imageKeys", imageKeys);
        engine.postObject(generateAPIUrl("reviews"), object, callback);
    }

    public void getOssSts(String type, String extName, String scene, HttpClientBase.PojoCallback<String> callback) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        // Example: getOssSts("image", "jpg", "avatar") posts
        // {"fileConfig":[{"type":"image","extName":"jpg"}],"scene":"avatar"}.
        JSONObject object1 = new JSONObject();
        object1.put("type", type);
        object1.put("extName", extName);
        array.add(object1);

        object.put("fileConfig", array);
        object.put("scene", scene);
        engine.postObject(generateAPIUrl("file/oss/sts"), object, callback);
    }
}
