/*
 * Computes a Qiniu-style Etag for a file, a path or a stream of known length. The input is split
 * into 4 MB blocks, and sha1Block hashes each one with SHA-1 through one shared 64 KB buffer.
 * encodeEtag then turns the block digests into a marker byte plus digest, encoded as URL-safe
 * Base64. The length passed in decides how many bytes are read, so it must match the stream.
 */
package third.repository.qiniu;

import com.qiniu.android.utils.UrlSafeBase64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 按七牛规则计算 Etag。
 * */
public final class QiNiuEtag {
    /**
     * 块大小为 4MB
     */
    private static final int BLOCK_SIZE = 1024 * 1024 * 4;

    /**
     * 计算文件的 Etag
     *
     * @param file 指定计算的文件
     * @return 文件 Etag
     * @throws IOException 文件不能读取
     */
    public static String computeFileEtag(File file) throws IOException {
        // The stream opened here is closed once computeEtag returns or fails.
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            return computeEtag(fileInputStream, file.length());
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * 计算文件的 Etag
     *
     * @param path 指定计算的文件路径
     * @return 文件 Etag
     * @throws IOException 文件不能读取
     */
    public static String computePathEtag(String path) throws IOException {
        File file = new File(path);
        return computeFileEtag(file);
    }

    /**
     * Reads exactly blockSize bytes into the caller's buffer and returns their SHA-1 digest. A
     * stream that ends early throws, and null is returned if SHA-1 is unavailable.
     */
    private static byte[] sha1Block(byte[] block, InputStream stream, int blockSize)
            throws IOException {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("sha-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        int read;
        int blockLength = block.length;
        while (blockSize != 0) {
            // Each read asks for at most the smaller of buffer length and bytes left, e.g. 65536
            // while 4194304 remain; short reads just take more rounds.
            read = stream.read(block , 0, blockLength > blockSize ? blockSize : blockLength);
            if (read < 0) {
                throw new IOException("Unexpected end of stream");
            }
            messageDigest.update(block, 0, read);
            blockSize -= read;
        }
        return messageDigest.digest();
    }

    /**
     * Builds a 21-byte array, one marker byte followed by the 20 SHA-1 bytes, sized from the first
     * digest.
     */
    private static String encodeEtag(byte[][] sha1) {
        byte[] sha1Data;
        int mark;
        int sha1Length = sha1[0].length;
        byte[] bytes = new byte[sha1Length + 1];
        // Several blocks use one marker and the SHA-1 of all block digests in order; a single
        // block uses the other marker and keeps its own digest.
        if (sha1.length != 1) {
            mark = -106;
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("sha-1");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }

            for (byte[] aSha1 : sha1) {
                messageDigest.update(aSha1);
            }
            sha1Data = messageDigest.digest();
        } else {
            mark = 22;
            sha1Data = sha1[0];
        }
        bytes[0] = (byte) mark;
        System.arraycopy(sha1Data, 0, bytes, 1, sha1Length);
        return UrlSafeBase64.encodeToString(bytes);
    }

    /**
     * 计算文件的 Etag
     *
     * @param inputStream 指定计算的 InputStream
     * @return 文件 Etag
     * @throws IOException 文件不能读取
     */
    public static String computeEtag(InputStream inputStream, long streamLength) throws IOException {
        // Zero length returns a fixed result at once, before any block array is built, since
        // encodeEtag reads sha1[0].
        if (streamLength == 0) {
            return "Fto5o-5ea0sNMlW_75VgGJCv2AcJ";
        }
        byte[] data = new byte[65536];
        // Ceiling division: 9 MB gives (9 MB + 4 MB - 1) / 4 MB = 3 blocks of 4, 4 and 1 MB.
        byte[][] blockSha1 = new byte[(int) ((streamLength + BLOCK_SIZE - 1) / BLOCK_SIZE)][];
        long fileSize = streamLength;
        for (int i = 0; i < blockSha1.length; i++) {
            // The last block takes whatever remains, so fileSize reaches zero after the final
            // round.
            int blockSize = (int) Math.min(BLOCK_SIZE, fileSize);
            blockSha1[i] = sha1Block(data, inputStream, blockSize);
            fileSize -= blockSize;
        }
        // The stream is closed here as well, so a caller passing its own stream gets it back
        // closed.
        if (inputStream != null) {
            inputStream.close();
        }

        return encodeEtag(blockSha1);
    }
}
