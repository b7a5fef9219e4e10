/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle, not served by Maven Central).
 * It reads the channel that a packaging step writes into the APK Signing Block of the installed
 * APK: the block entry with id 0x71777777 holds JSON such as {"channel":"huawei"}. An APK without
 * it (or no APK, as under Robolectric) gives the default. Only the member the app calls.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    public static String getChannel(Context context, String defaultValue) {
        try {
            String channel = new JSONObject(readChannelBlock(new File(context.getPackageCodePath())))
                    .optString("channel", null);
            return channel == null || channel.isEmpty() ? defaultValue : channel;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The text of the channel entry of the APK Signing Block; throws when there is none. */
    static String readChannelBlock(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // The End of Central Directory record (no zip comment): 22 bytes at the end.
            ByteBuffer eocd = read(file, length - 22, 22);
            if (eocd.getInt(0) != 0x06054b50) {
                throw new IllegalStateException("no end of central directory");
            }
            long centralDirOffset = eocd.getInt(16) & 0xffffffffL;
            // The block ends with its size (8 bytes) and the 16-byte magic just before the
            // central directory.
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                throw new IllegalStateException("no APK signing block");
            }
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(file, centralDirOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            throw new IllegalStateException("no channel entry");
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
