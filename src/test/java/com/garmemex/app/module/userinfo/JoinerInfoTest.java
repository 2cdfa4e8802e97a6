package com.garmemex.app.module.userinfo;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmemex.app.R;
import com.garmemex.app.module.userinfo.ui.JoinerInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Joiner info (JoinerInfoActivity): shows the nickname, WeChat id and phone it is given and copies
 * them; without them it shows its placeholders and hides the copy buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinerInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(JoinerInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void joinerInfoShowsAndCopiesWhatItIsGiven() {
        Intent intent = new Intent(app, JoinerInfoActivity.class).putExtra("nickName", "小明")
                .putExtra("wechat", "xm_wx").putExtra("phone", "13800000053");
        JoinerInfoActivity joiner = Robolectric.buildActivity(JoinerInfoActivity.class, intent).setup().get();
        assertEquals("小明", text(joiner, R.id.tv_nickname));
        assertEquals("13800000053", text(joiner, R.id.tv_phone));
        joiner.findViewById(R.id.tv_copywechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xm_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // nothing given: placeholders, no copy buttons
        JoinerInfoActivity empty = Robolectric.buildActivity(JoinerInfoActivity.class, new Intent(app, JoinerInfoActivity.class)).setup().get();
        assertEquals("TA还未填写昵称", text(empty, R.id.tv_nickname));
        assertEquals(app.getString(R.string.not_input_wechat_yet), text(empty, R.id.tv_wechat));
        assertEquals(View.GONE, empty.findViewById(R.id.tv_copywechat).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.tv_copyphone).getVisibility());
    }
}
