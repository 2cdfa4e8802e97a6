package com.garmemex.app.module.loginregist.controller;

import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.loginregist.listener.UserBindingListener;
import com.garmemex.app.module.setting.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import third.social.LoginKit;

import static org.junit.Assert.assertEquals;

/**
 * WeChat binding (UserLoginController's WeChat auth listener and bind request): the sign-in stand-in
 * answers that WeChat is not installed; a code the app server's stand-in cannot exchange is refused.
 * Either way the bind listener hears an error and nothing is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatBindingTest {

    @Test
    public void wechatBindingEndsInTheStandInsAnswers() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            server.logIn("13800000061");
            AboutUsActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            UserLoginController controller = new UserLoginController(host);
            List<String> answers = new CopyOnWriteArrayList<>();
            UserBindingListener listener = new UserBindingListener() {
                @Override
                public void onBindSuccess() {
                    answers.add("bound");
                }

                @Override
                public void onBindError(Exception e) {
                    answers.add("error " + e.getMessage());
                }

                @Override
                public void onBindCancel() {
                    answers.add("cancel");
                }
            };

            LoginKit.loginWithWechat(host, new WechatBindAuthListener(controller, listener));
            assertEquals("error 未安装客户端", answers.get(0));

            controller.bindWechat("standin-code", listener);
            AppServer.await(() -> answers.size() == 2);
            assertEquals("error 微信授权失败", answers.get(1));
        }
    }
}
