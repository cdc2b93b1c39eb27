/*
 * Replacement for the Walle channel reader, written from its callers here: reads the JSON payload
 * of id 0x71777777 in the APK Signing Block of the installed APK (ApplicationInfo.sourceDir).
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    public static String getChannel(Context context, String defaultChannel) {
        String channel = get(context, "channel");
        return channel == null ? defaultChannel : channel;
    }

    /**
     * The value of key in the payload, or null when there is no payload or no such key.
     */
    public static String get(Context context, String key) {
        try {
            JSONObject payload = readPayload(context.getApplicationInfo().sourceDir);
            return payload == null ? null : payload.optString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject readPayload(String apkPath) throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            // The end of central directory record sits in the last 22 + 65535 (comment) bytes.
            int tailSize = (int) Math.min(apk.length(), 22 + 0xffff);
            ByteBuffer tail = read(apk, apk.length() - tailSize, tailSize);
            long centralDirectory = -1;
            for (int i = tailSize - 22; i >= 0 && centralDirectory < 0; i--) {
                if (tail.getInt(i) == EOCD_SIGNATURE) {
                    centralDirectory = tail.getInt(i + 16) & 0xffffffffL;
                }
            }
            if (centralDirectory < 24) {
                return null;
            }
            // The block ends with its size (8 bytes) and the magic, right before the central directory.
            ByteBuffer footer = read(apk, centralDirectory - 24, 24);
            if (!BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8));
                }
                pairs.position(pairs.position() + (int) length - 4);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
