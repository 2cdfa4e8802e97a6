package com.garmemex.app.module.media;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;
import com.garmemex.app.module.media.qrcode.adpater.LocalQRCodeAdapter;
import com.garmemex.app.module.media.qrcode.ui.EditQRCodeActivity;
import com.garmemex.app.module.media.qrcode.ui.RecogniseQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import third.qrcode.QrCodeUtil;
import com.selnelio.tools.ScreenUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR codes (RecogniseQRCodeActivity, EditQRCodeActivity): a code in a picture is recognised and
 * handed to the editor, which saves it with its remark as a .qrd file that decodes to the text.
 */
@RunWith(RobolectricTestRunner.class)
// a square screen the picture fills: the recogniser scales smaller pictures up to the screen with a
// Matrix, which Robolectric's bitmaps size but do not paint
@Config(qualifiers = "w400dp-h400dp-mdpi", shadows = ShadowResultActivity.class) // and the result kept where ActivityBase reads it
public class QrCodeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void codeInPictureIsRecognisedEditedAndSaved() throws Exception {
        String text = "https://qr.example/shop?id=7";
        File picture = new File(app.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QrCodeUtil.createQRCode(text, Color.BLACK, ScreenUtils.getDisplayWidth(app)).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(app, RecogniseQRCodeActivity.class).putExtra("path", picture.getPath());
        RecogniseQRCodeActivity recognise = Robolectric.buildActivity(RecogniseQRCodeActivity.class, open).setup().get();
        await(() -> recognise.findViewById(R.id.tv_recognise_success).getVisibility() == View.VISIBLE);

        recognise.findViewById(R.id.tv_next).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(recognise).getNextStartedActivityForResult();
        assertEquals(EditQRCodeActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(text, edit.intent.getStringExtra("content"));

        EditQRCodeActivity editor = Robolectric.buildActivity(EditQRCodeActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_remark)).setText("shop");
        editor.findViewById(R.id.tv_finish).performClick();
        await(editor::isFinishing);

        String path = shadowOf(editor).getResultIntent().getStringExtra("path");
        assertTrue(path.endsWith(".qrd") && new File(path).getName().startsWith("shop%"));
        assertEquals(text, QrCodeUtil.decodeText(BitmapFactory.decodeFile(path)));
    }

    @Test
    public void localCodeListReportsTaps() {
        String path = new File(app.getCacheDir(), "shop%1.qrd").getPath();
        LocalQRCodeAdapter adapter = new LocalQRCodeAdapter(app, Arrays.asList(path));
        List<String> taps = new ArrayList<>();
        adapter.setClickListener(new LocalQRCodeAdapter.InternalClickListener() {
            @Override
            public void onItemClick(int position, String clickedPath) {
                taps.add(position + " " + clickedPath);
            }

            @Override
            public void onItemLongClick(int position, String clickedPath) {
                taps.add("long " + position + " " + clickedPath);
            }
        });
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);

        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        list.getChildAt(1).performLongClick();
        assertEquals(Arrays.asList("0 null", "1 " + path, "long 1 " + path), taps);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
