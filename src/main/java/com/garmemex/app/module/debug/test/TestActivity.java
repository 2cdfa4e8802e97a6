/*
 * Debug screen whose layout declares six buttons. The first button sends one topic request through
 * TplInfoHttpClient and writes a debug log line when a list of MTopicEntity comes back. Button
 * clicks arrive from TestActivity_ViewBinding, which wraps each call in a ClickSession and passes
 * it to the activity's onPreClick and onPostClick hooks.
 */
package com.garmemex.app.module.debug.test;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.R;
import com.garmemex.app.core.http.TplInfoHttpClient;

import java.util.List;

public class TestActivity extends LocalActivityBase {
    @Override
    protected int getLayoutResId() {
        // The layout must contain btn1 to btn6, because the binding looks each one up as a
        // required view and fails if one is missing.
        return R.layout.activity_debug_test;
    }

    @OnClick(R.id.btn1)
    void onClick1() {

        // Passes a fixed tag name, the values 1, "video" and 20, and a callback typed for a list
        // of MTopicEntity.
        new TplInfoHttpClient(TestActivity.this).getTopicsByTagName("\u5c0f\u89c6\u9891", 1, "video", 20, new HttpClientBase.ArrayCallback<MTopicEntity>() {
            @Override
            public boolean onError(ClientError error) {
                if (!isAvailable()) return super.onError(error);
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull List<MTopicEntity> result, @Nullable String desc) {
                // Nothing is logged once isAvailable() returns false.
                if (!isAvailable()) return;
                logcat.debug("TestActivity" , "onSuccess..searchTopicByTag");
            }
        });
    }

    @OnClick(R.id.btn2)
    void onClick2() {

    }

    @OnClick(R.id.btn3)
    void onClick3() {

    }


    @OnClick(R.id.btn4)
    void onClick4() {

    }


    @OnClick(R.id.btn5)
    void onClick5() {

    }

    /**
     * Context comes from ViewComponent.getGlobalContext(this).
     */
    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @OnClick(R.id.btn6)
    void onClick6() {

    }
}
