/*
 * Persists one MTopicEntity per user for the personal center's unfinished trial template, as a
 * JSON string in shared preferences keyed by SP_NAME_KEY_TPL_SHOW and the current user's id.
 * saveShowTpl writes the entity, clearShowTpl overwrites it with an empty string, and getShowTpl
 * reads it back. An empty string stands for "nothing saved", so a read after a clear yields null.
 */
package com.garmemex.app.module.userinfo.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.selnelio.tools.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.config.GlobalUser;

/**
 * Describe: 当前个人中心未完成的创作模板
 */
@Deprecated
public class UserUnfinshCoinTplHelper {
    /**
     * Preference name shared by the save, clear and read calls; all three must use it together
     * with the same user id.
     */
    private static final String SP_NAME_KEY_TPL_SHOW = "sp_name_key_tpl_show";

    /**
     * 保存 个人中心未完成的试用
     */
    public static void saveShowTpl(MTopicEntity topicEntity) {
        if(topicEntity == null) {
            return;
        }

        // Writes with Gson but getShowTpl reads with fastjson, so MTopicEntity fields must map the
        // same way in both libraries.
        String tmp = new Gson().toJson(topicEntity);
        SharedPreferencesUtils.putPreferenceTo(CoreApplication.getInstance(), SP_NAME_KEY_TPL_SHOW,
                                                GlobalUser.getUserId(CoreApplication.getInstance()), tmp);
    }

    /**
     * 清除 当前展示的个人中心未完成的试用
     */
    public static void clearShowTpl() {
        // Stores an empty string, not a removal; getShowTpl's TextUtils.isEmpty check turns this
        // into a null result.
        SharedPreferencesUtils.putPreferenceTo(CoreApplication.getInstance(), SP_NAME_KEY_TPL_SHOW,
                                                GlobalUser.getUserId(CoreApplication.getInstance()), "");
    }

    /**
     * 获取 当前展示的个人中心未完成的试用
     */
    public static MTopicEntity getShowTpl() {
        MTopicEntity topicEntity = null;
        String data = (String) SharedPreferencesUtils.getPreferenceFrom(CoreApplication.getInstance(), SP_NAME_KEY_TPL_SHOW,
                                                        GlobalUser.getUserId(CoreApplication.getInstance()), "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // A parse failure is only printed; the finally block then returns the still-null
        // topicEntity.
        try {
            topicEntity = JSON.parseObject(data, MTopicEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return topicEntity;
        }
    }
}
