/*
 * Rewrites, in place, the duration fields of an MP4 file so that the movie header and up to two
 * tracks' headers and media headers report a given number of milliseconds. findBox walks sibling
 * boxes from the current file pointer by reading each size and type and seeking past boxes that
 * don't match. On a match it leaves the pointer just after the header, so the next findBox call
 * scans that box's children. scaleDuration uses this to descend moov, mvhd, trak, tkhd, mdia and
 * mdhd, seeking to a box's end before looking for its next sibling. Fields are read big-endian and
 * logged to standard output.
 */
package com.selnelio.tools.media;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Mp4Parser {
    /**
     * Find the specific atom position and size.
     * box 指位置偏移量和box长度，顺序不能换.
     *
     * @return box[0] - position; box[1] - size
     */
    private static long[] findBox(RandomAccessFile rf, String searchType) throws IOException {
        // A miss, including end of file inside a header, comes back as {0, 0}, and callers test
        // for a size of 0.
        long[] result = new long[]{0, 0};
        // curPos is the start of the box being examined and advances by each skipped box's size.
        long curPos = rf.getFilePointer();
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byte[] bytes = new byte[8];
        String type = "";
        while (!searchType.equals(type)) {
            ((Buffer) byteBuffer).clear();
            // 读取前4字节
            if (rf.read(bytes, 0, 4) < 4) {
                return result;
            }
            byteBuffer.put(bytes, 0, 4);
            // ByteBuffer is big-endian by default, so header bytes 00 00 00 20 give a size of 32.
            long size = byteBuffer.getInt(0);

            // type用4个字符描述，标识box的类型。如果是自定义类型的话，需要使用UUID，即版本号和随机数(128位)表示
            if (rf.read(bytes, 0, 4) < 4) {
                return result;
            }
            type = new String(bytes, 0, 4);

            // size用INT32描述，表示该box的长度(包括首部size的长度(4字节)、type的长度(4字节)，如果size为1，则该box具体长度为下面largeSize，即8字节
            // 如果在整个文件中的最后一个box，它的尺寸设置为零，那么这个box是最后的一个。 这样就允许追加box，而不必改变顶层box的大小。
            if (size == 1) {
                // 读取8字节
                ((Buffer) byteBuffer).clear();
                rf.readFully(bytes);
                byteBuffer.put(bytes);
                // The 64-bit value replaces size, so the skip below jumps the full box length.
                size = byteBuffer.getLong(0);
            }

            System.out.println("box size: " + size + "; type: " + type);

            ((Buffer) byteBuffer).clear();
            if (type.equals(searchType)) {
                // The recorded position is the box start, so position plus size is the first byte
                // after the box, while the pointer stays just after the header.
                result[0] = curPos;
                result[1] = size;
                return result;
            } else {
                // Seeking by the declared size passes over the body and all children to the next
                // sibling.
                curPos = curPos + size;
                rf.seek(curPos);
            }
        }
        return result;
    }

    private static byte readByte(RandomAccessFile rf) throws IOException {
        return rf.readByte();
    }

    private static int readInt(RandomAccessFile rf) throws IOException {
        return rf.readInt();
    }

    /**
     * @param numSize size of number in bytes
     */
    private static <T extends Number> T readNumber(RandomAccessFile rf, int numSize)
            throws IOException {
        // Bytes fill the buffer from index 0, so a 3-byte value lands in the high bytes and is
        // shifted down when read as an int.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        // Example: bytes 00 00 01 fill buffer positions 0 to 2, getInt reads 0x00000100, and the
        // shift by 8 gives 1.
        byte[] bytes = new byte[numSize];
        rf.readFully(bytes);
        byteBuffer.put(bytes);
        // Size 1 gives a Byte, 3 or 4 an Integer, 5 to 8 a Long; the caller's assignment fixes T,
        // so the 3-byte flags unbox as int.
        if (Byte.BYTES == numSize) {
            return (T) Byte.valueOf(byteBuffer.get(0));
        } else if (numSize > Short.BYTES && Integer.BYTES >= numSize) {
            return (T) Integer.valueOf(byteBuffer.getInt(0) >>> (8 * (Integer.BYTES - numSize)));
        } else if (numSize > Integer.BYTES && Long.BYTES >= numSize) {
            return (T) Long.valueOf(byteBuffer.getLong(0));
        } else {
            return (T) Byte.valueOf((byte) 0);
        }
    }

    /**
     * Change duration value in MP4 atoms. mvhd、tkhd、mdhd
     *
     * @param duration duration in milliseconds
     */
    public static void scaleDuration(String filePath, int duration) {
        RandomAccessFile rf = null;
        try {
            // Opened read-write because durations are overwritten in place; the pointer starts at
            // 0, so moov is sought among top-level boxes.
            rf = new RandomAccessFile(filePath, "rw");
            long[] box = findBox(rf, "moov");
            if (null != box && box[1] > 0) {
                System.out.println("moov box position: " + box[0] + "; size: " + box[1]);
            } else {
                return;
            }

            // The pointer sits just after the moov header, so this scans moov's children.
            long[] mvhdBox = findBox(rf, "mvhd");
            if (null != mvhdBox && mvhdBox[1] > 0) {
                String prefix = "" + "----";
                // mvhd 指位置偏移量加box长度
                System.out.println(prefix + "mvhd box position: " + mvhdBox[0] + "; size: " + mvhdBox[1]);
                System.out.println(prefix + "mvhd box version: " + readByte(rf));
                // Version and 24-bit flags are read only to move past them; later fields are read
                // as 32-bit values.
                int flag = readNumber(rf, 3);
                System.out.println(prefix + "mvhd box flag: " + flag);
                System.out.println(prefix + "mvhd box create at: " + readInt(rf));
                System.out.println(prefix + "mvhd box modify at: " + readInt(rf));
                int timescale = readInt(rf);
                System.out.println(prefix + "mvhd box timescale: " + timescale);
                System.out.println(prefix + "mvhd box duration: " + readInt(rf));
                // Step back over the duration just read so the write replaces it.
                rf.seek(rf.getFilePointer() - Integer.BYTES);
                // Milliseconds become timescale units: timescale 600 and 5000 ms give 600 / 1000 *
                // 5000 = 3000.
                int target = Math.round(1f * timescale / 1000 * duration);
                rf.writeInt(target);
                // Skips rate 4, volume 2, reserved 10 and matrix 36 bytes, the 52 that follow
                // duration in a version-0 mvhd.
                rf.seek(rf.getFilePointer() + 52);
                System.out.println(prefix + "mvhd box preview time: " + readInt(rf));
                System.out.println(prefix + "mvhd box preview duration: " + readInt(rf));
                System.out.println(prefix + "mvhd box poster time: " + readInt(rf));
                System.out.println(prefix + "mvhd box selection time: " + readInt(rf));
                System.out.println(prefix + "mvhd box selection duration: " + readInt(rf));
                System.out.println(prefix + "mvhd box current time: " + readInt(rf));
                System.out.println(prefix + "mvhd box next track Id: " + readInt(rf));

                // 指针move到mvhd末尾
                rf.seek(mvhdBox[0] + mvhdBox[1]);

                prefix += "----";
                // Each pass scans forward from the current pointer for the next trak inside moov,
                // so at most two tracks are changed.
                for (int i = 0; i < 2; i++) {
                    long[] trakBox = findBox(rf, "trak");
                    if (null != trakBox && trakBox[1] > 0) {
                        // Searched from just after the trak header, so it looks among this track's
                        // children.
                        long[] tkhdBox = findBox(rf, "tkhd");
                        if (null != tkhdBox && tkhdBox[1] > 0) {
                            System.out.println(prefix + "tkhd box position: " + tkhdBox[0] + "; size: " + tkhdBox[1]);
                            System.out.println(prefix + "tkhd box version: " + readByte(rf));
                            flag = readNumber(rf, 3);
                            System.out.println(prefix + "tkhd box flag: " + flag);
                            System.out.println(prefix + "tkhd box create at: " + readInt(rf));
                            System.out.println(prefix + "tkhd box modify at: " + readInt(rf));
                            System.out.println(prefix + "tkhd box track id: " + readInt(rf));
                            System.out.println(prefix + "tkhd box reserved: " + readInt(rf));

                            System.out.println(prefix + "tkhd box duration: " + readInt(rf));
                            // Back up four bytes so target overwrites the track duration.
                            rf.seek(rf.getFilePointer() - Integer.BYTES);
                            rf.writeInt(target);

                            // Skips reserved 8, layer 2, alternate group 2, volume 2, reserved 2
                            // and matrix 36 bytes to reach width and height.
                            rf.seek(rf.getFilePointer() + 52);
                            System.out.println(prefix + "tkhd box width: " + readInt(rf));
                            System.out.println(prefix + "tkhd box height: " + readInt(rf));

                            // 指针move到tkhd末尾
                            rf.seek(tkhdBox[0] + tkhdBox[1]);
                        }
                        // Continues through the track's children from the current pointer.
                        long[] mdiaBox = findBox(rf, "mdia");
                        if (mdiaBox[1] > 0) {
                            System.out.println(prefix + "mdia box position: " + mdiaBox[0] + "; size: " + mdiaBox[1]);
                            // The pointer is just after the mdia header, so mdhd is sought among
                            // mdia's children.
                            long[] mdhdBox = findBox(rf, "mdhd");
                            if (mdhdBox[1] > 0) {
                                System.out.println(prefix + "mdhd box position: " + mdhdBox[0] + "; size: " + mdhdBox[1]);
                                System.out.println(prefix + "mdhd box version: " + readByte(rf));
                                flag = readNumber(rf, 3);
                                System.out.println(prefix + "mdhd box flag: " + flag);
                                System.out.println(prefix + "mdhd box create at: " + readInt(rf));
                                System.out.println(prefix + "mdhd box modify at: " + readInt(rf));
                                timescale = readInt(rf);
                                System.out.println(prefix + "mdhd box timescale: " + timescale);
                                System.out.println(prefix + "mdhd box duration: " + readInt(rf));
                                // With an audio timescale of 44100 and 5000 ms the value written
                                // is 220500.
                                rf.seek(rf.getFilePointer() - Integer.BYTES);
                                // mdhd 使用自身的 timescale，tkhd 仍使用 mvhd 的 target
                                rf.writeInt(Math.round(1f * timescale / 1000 * duration));
                                // Jumping to the trak end leaves the pointer at the next child of
                                // moov for the following pass.
                                rf.seek(trakBox[0] + trakBox[1]);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Only I/O errors are caught and printed; values already written stay in the file.
            e.printStackTrace();
        } finally {
            if (null != rf) {
                try {
                    rf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
