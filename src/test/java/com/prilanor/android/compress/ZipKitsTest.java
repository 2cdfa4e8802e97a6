package com.prilanor.android.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prilanor.android.compress.zip.ZipCallback;
import com.prilanor.android.compress.zip.ZipKits;
import com.prilanor.android.encrypt.Md5Kits;
import com.prilanor.android.encrypt.Rc4Kits;
import com.selnelio.tools.security.EncryptKits;
import com.selnelio.tools.security.HashType;
import com.selnelio.tools.security.MD5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Unzipping a template archive as its callers do (verify, then extract), and the hashes and the
 * cache cipher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipKitsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File makeZip() throws Exception {
        File zip = temp.newFile("tpl.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("res/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("res/config.json"));
            out.write("{\"w\":720}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("cover.txt"));
            out.write("cover".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void extractsOnceAndVerifiesTheUnzippedFolder() throws Exception {
        File zip = makeZip();
        File dir = new File(temp.getRoot(), "out");
        assertFalse(ZipKits.verify(zip.getPath(), dir.getPath(), null));

        AtomicReference<String> result = new AtomicReference<>();
        boolean ok = ZipKits.extract(zip.getPath(), dir.getPath(), null, new ZipCallback() {
            @Override
            public void onResult(String targetPath, boolean success, String message) {
                result.set(success + ":" + targetPath);
            }
        });
        assertTrue(ok);
        assertEquals("true:" + dir.getPath(), result.get());
        assertEquals("{\"w\":720}", new String(Files.readAllBytes(new File(dir, "res/config.json").toPath()), StandardCharsets.UTF_8));
        assertTrue(ZipKits.isUnzipped(zip.getPath(), dir.getPath(), null));

        // A changed file makes the folder count as not unzipped again.
        Files.write(new File(dir, "cover.txt").toPath(), "changed!".getBytes(StandardCharsets.UTF_8));
        assertFalse(ZipKits.verify(zip.getPath(), dir.getPath(), null));

        AtomicReference<Boolean> broken = new AtomicReference<>();
        File notZip = temp.newFile("broken.zip");
        Files.write(notZip.toPath(), "no zip".getBytes(StandardCharsets.UTF_8));
        ZipKits.unzip(notZip.getPath(), dir.getPath(), null, broken::set);
        assertEquals(Boolean.FALSE, broken.get());
    }

    @Test
    public void hashesAndCacheCipher() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Kits.md5("abc", false));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptKits.encrypt("abc", true));
        assertEquals(MD5Utils.md5("abc"), Md5Kits.encode("abc", false));
        File file = temp.newFile("a.txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptKits.hashFile(file.getPath(), HashType.MD5, false));
        assertEquals(MD5Utils.md5("abc"), MD5Utils.fileMD5(file));

        String body = "{\"error\":0,\"data\":\"缓存\"}";
        String sealed = Rc4Kits.encrypt(body, "BHBhttp1");
        assertNotEquals(body, sealed);
        assertEquals(body, Rc4Kits.decrypt(sealed, "BHBhttp1"));
        assertNotEquals(body, Rc4Kits.decrypt(sealed, "other-key"));
        // RC4 test vector: key "Key", plain "Plaintext" -> bbf316e8d940af0ad3
        byte[] cipher = Rc4Kits.crypt("Plaintext".getBytes(StandardCharsets.US_ASCII), "Key".getBytes(StandardCharsets.US_ASCII));
        assertEquals("bbf316e8d940af0ad3", Md5Kits.toHex(cipher, false));
    }
}
