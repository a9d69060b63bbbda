// Stand-in for the native libwebp binding of the WebP Glide decoder: reads the RIFF container (canvas, frames, timing, loop count) in Java; frame pixels are not decoded.
package com.bumptech.glide.integration.webp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class WebpImage {
    private final int width;
    private final int height;
    private final int loopCount;
    private final int backgroundColor;
    private final int sizeInBytes;
    private final List<WebpFrame> frames;

    private WebpImage(int width, int height, int loopCount, int backgroundColor, int sizeInBytes, List<WebpFrame> frames) {
        this.width = width;
        this.height = height;
        this.loopCount = loopCount;
        this.backgroundColor = backgroundColor;
        this.sizeInBytes = sizeInBytes;
        this.frames = frames;
    }

    /**
     * Throws IllegalArgumentException for data that is not a WebP RIFF container.
     */
    public static WebpImage create(byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 20 || !fourCc(in, 0).equals("RIFF") || !fourCc(in, 8).equals("WEBP")) {
            throw new IllegalArgumentException("not a webp image");
        }
        int end = Math.min(data.length, 8 + in.getInt(4));
        int canvasW = 0;
        int canvasH = 0;
        int loops = 0;
        int background = 0;
        List<WebpFrame> frames = new ArrayList<>();
        int pos = 12;
        while (pos + 8 <= end) {
            String id = fourCc(in, pos);
            int size = in.getInt(pos + 4);
            int body = pos + 8;
            if (size < 0 || body + size > end) {
                throw new IllegalArgumentException("truncated chunk " + id);
            }
            switch (id) {
                case "VP8X":
                    canvasW = uint24(in, body + 4) + 1;
                    canvasH = uint24(in, body + 7) + 1;
                    break;
                case "ANIM":
                    background = in.getInt(body);
                    loops = in.getShort(body + 4) & 0xffff;
                    break;
                case "ANMF": {
                    int flags = in.get(body + 15);
                    frames.add(new WebpFrame(uint24(in, body) * 2, uint24(in, body + 3) * 2,
                            uint24(in, body + 6) + 1, uint24(in, body + 9) + 1, uint24(in, body + 12),
                            (flags & 0x02) == 0, (flags & 0x01) != 0));
                    break;
                }
                case "VP8 ":
                case "VP8L":
                    if (frames.isEmpty()) {
                        int[] size2 = bitstreamSize(in, id, body);
                        if (canvasW == 0) {
                            canvasW = size2[0];
                            canvasH = size2[1];
                        }
                        frames.add(new WebpFrame(0, 0, size2[0], size2[1], 0, false, false));
                    }
                    break;
                default:
                    break;
            }
            pos = body + size + (size & 1);
        }
        if (frames.isEmpty() || canvasW <= 0 || canvasH <= 0) {
            throw new IllegalArgumentException("webp image without frames");
        }
        return new WebpImage(canvasW, canvasH, loops, background, data.length, frames);
    }

    private static String fourCc(ByteBuffer in, int pos) {
        return new String(new byte[]{in.get(pos), in.get(pos + 1), in.get(pos + 2), in.get(pos + 3)}, java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static int uint24(ByteBuffer in, int pos) {
        return (in.get(pos) & 0xff) | (in.get(pos + 1) & 0xff) << 8 | (in.get(pos + 2) & 0xff) << 16;
    }

    private static int[] bitstreamSize(ByteBuffer in, String id, int body) {
        if (id.equals("VP8L")) {
            int bits = in.getInt(body + 1);
            return new int[]{(bits & 0x3fff) + 1, ((bits >> 14) & 0x3fff) + 1};
        }
        return new int[]{in.getShort(body + 6) & 0x3fff, in.getShort(body + 8) & 0x3fff};
    }

    /**
     * Only empties the frame list, so getFrameCount then returns 0 and getFrame throws for any
     * index; the library's WebpImage frees its native decoder here instead.
     */
    public void dispose() {
        frames.clear();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int[] getFrameDurations() {
        int[] durations = new int[frames.size()];
        for (int i = 0; i < durations.length; i++) {
            durations[i] = frames.get(i).getDurationMs();
        }
        return durations;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public WebpFrame getFrame(int index) {
        return frames.get(index);
    }

    public WebpFrameInfo getFrameInfo(int index) {
        return new WebpFrameInfo(index, frames.get(index));
    }

    public int getSizeInBytes() {
        return sizeInBytes;
    }
}
