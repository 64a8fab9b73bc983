package com.melbera.photo.lab.animations.effect.editor;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Animated GIF89a encoder. Each frame is reduced to its own 256-colour palette by median cut over
 * a 5-bit-per-channel histogram, and written with its delay and a local colour table; the pixels
 * are LZW-coded. Alpha is ignored: the frames are meant to be opaque.
 */
public class GifWriter {
    private final boolean loop;
    private int width, height;
    private boolean headerWritten;

    /**
     * @param loop true writes the NETSCAPE2.0 extension, so viewers repeat the animation forever.
     */
    public GifWriter(boolean loop) {
        this.loop = loop;
    }

    /**
     * A width or height of -1 takes that side from the first frame; frames of another size are
     * scaled to the animation's size.
     */
    public void prepareForWrite(OutputStream out, int width, int height) {
        this.width = width;
        this.height = height;
        headerWritten = false;
    }

    public void writeFrame(OutputStream out, Bitmap bitmap, int delayMs) throws IOException {
        if (!headerWritten) {
            if (width <= 0) width = bitmap.getWidth();
            if (height <= 0) height = bitmap.getHeight();
            writeHeader(out);
            headerWritten = true;
        }
        Bitmap frame = bitmap;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] palette = new byte[256 * 3];
        byte[] indexed = quantize(argb, palette);

        // Graphic control extension: no disposal, no transparency, delay in 1/100 s.
        int delay = Math.round(delayMs / 10f);
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0, (byte) delay, (byte) (delay >> 8), 0, 0});
        // Image descriptor at 0,0 with a local colour table of 256 entries.
        out.write(0x2C);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, width);
        writeShort(out, height);
        out.write(0x80 | 7);
        out.write(palette);
        new Lzw(out).encode(indexed);
    }

    public void finishWrite(OutputStream out) throws IOException {
        out.write(0x3B);
        out.flush();
    }

    private void writeHeader(OutputStream out) throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, width);
        writeShort(out, height);
        out.write(new byte[]{0, 0, 0}); // no global colour table, background 0, square pixels
        if (loop) {
            out.write(new byte[]{0x21, (byte) 0xFF, 11});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1, 0, 0, 0}); // loop count 0: forever
        }
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    /**
     * Median cut: the box of histogram cells holding the most pixels is split at the pixel median
     * of its longest side, until there are 256 boxes or none can be split. Each box's colour is
     * the mean of its pixels, and every cell maps to the box that holds it.
     */
    private static byte[] quantize(int[] argb, byte[] palette) {
        int[] count = new int[32768];
        long[] sumR = new long[32768], sumG = new long[32768], sumB = new long[32768];
        for (int c : argb) {
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            int cell = ((r >> 3) << 10) | ((g >> 3) << 5) | (b >> 3);
            count[cell]++;
            sumR[cell] += r;
            sumG[cell] += g;
            sumB[cell] += b;
        }
        int[][] boxes = new int[256][]; // lo r,g,b, hi r,g,b, pixel count
        boxes[0] = shrink(count, new int[]{0, 0, 0, 31, 31, 31, 0});
        int n = 1;
        while (n < 256) {
            int pick = -1;
            for (int i = 0; i < n; i++) {
                int[] bx = boxes[i];
                boolean splittable = bx[3] > bx[0] || bx[4] > bx[1] || bx[5] > bx[2];
                if (splittable && (pick < 0 || bx[6] > boxes[pick][6])) pick = i;
            }
            if (pick < 0) break;
            int[] bx = boxes[pick];
            int axis = 0;
            for (int a = 1; a < 3; a++) {
                if (bx[a + 3] - bx[a] > bx[axis + 3] - bx[axis]) axis = a;
            }
            // Cut after the first slice at which half the box's pixels are reached, leaving at
            // least one slice on each side.
            int half = bx[6] / 2, seen = 0, cut = bx[axis];
            for (int v = bx[axis]; v < bx[axis + 3]; v++) {
                int[] slice = bx.clone();
                slice[axis] = v;
                slice[axis + 3] = v;
                seen += pixels(count, slice);
                cut = v;
                if (seen >= half) break;
            }
            int[] low = bx.clone(), high = bx.clone();
            low[axis + 3] = cut;
            high[axis] = cut + 1;
            boxes[pick] = shrink(count, low);
            boxes[n++] = shrink(count, high);
        }
        byte[] map = new byte[32768];
        for (int i = 0; i < n; i++) {
            int[] bx = boxes[i];
            long r = 0, g = 0, b = 0, total = 0;
            for (int x = bx[0]; x <= bx[3]; x++)
                for (int y = bx[1]; y <= bx[4]; y++)
                    for (int z = bx[2]; z <= bx[5]; z++) {
                        int cell = (x << 10) | (y << 5) | z;
                        map[cell] = (byte) i;
                        total += count[cell];
                        r += sumR[cell];
                        g += sumG[cell];
                        b += sumB[cell];
                    }
            if (total > 0) {
                palette[i * 3] = (byte) (r / total);
                palette[i * 3 + 1] = (byte) (g / total);
                palette[i * 3 + 2] = (byte) (b / total);
            }
        }
        byte[] indexed = new byte[argb.length];
        for (int p = 0; p < argb.length; p++) {
            int c = argb[p];
            indexed[p] = map[(((c >> 19) & 31) << 10) | (((c >> 11) & 31) << 5) | ((c >> 3) & 31)];
        }
        return indexed;
    }

    private static int pixels(int[] count, int[] bx) {
        int total = 0;
        for (int x = bx[0]; x <= bx[3]; x++)
            for (int y = bx[1]; y <= bx[4]; y++)
                for (int z = bx[2]; z <= bx[5]; z++)
                    total += count[(x << 10) | (y << 5) | z];
        return total;
    }

    /**
     * Narrows a box to the cells that hold pixels and stores its pixel count in slot 6.
     */
    private static int[] shrink(int[] count, int[] bx) {
        int[] lo = {31, 31, 31}, hi = {0, 0, 0};
        int total = 0;
        for (int x = bx[0]; x <= bx[3]; x++)
            for (int y = bx[1]; y <= bx[4]; y++)
                for (int z = bx[2]; z <= bx[5]; z++) {
                    int c = count[(x << 10) | (y << 5) | z];
                    if (c > 0) {
                        total += c;
                        lo[0] = Math.min(lo[0], x); hi[0] = Math.max(hi[0], x);
                        lo[1] = Math.min(lo[1], y); hi[1] = Math.max(hi[1], y);
                        lo[2] = Math.min(lo[2], z); hi[2] = Math.max(hi[2], z);
                    }
                }
        if (total == 0) return new int[]{bx[0], bx[1], bx[2], bx[0], bx[1], bx[2], 0};
        return new int[]{lo[0], lo[1], lo[2], hi[0], hi[1], hi[2], total};
    }

    /**
     * GIF LZW with 8-bit pixels: codes start at 9 bits and grow to 12; a clear code restarts the
     * table when it is full. Codes go out least significant bit first in sub-blocks of up to 255
     * bytes.
     */
    private static class Lzw {
        private static final int CLEAR = 256, EOI = 257, HSIZE = 5003;
        private final OutputStream out;
        private final int[] hashKey = new int[HSIZE], hashCode = new int[HSIZE];
        private final byte[] block = new byte[255];
        private int blockLen, bitBuf, bitCount, codeSize, next;

        Lzw(OutputStream out) {
            this.out = out;
        }

        void encode(byte[] pixels) throws IOException {
            out.write(8);
            reset();
            write(CLEAR);
            int prefix = pixels[0] & 0xFF;
            for (int p = 1; p < pixels.length; p++) {
                int c = pixels[p] & 0xFF;
                int key = (c << 12) | prefix;
                int h = key % HSIZE;
                while (hashKey[h] != -1 && hashKey[h] != key) {
                    h = (h + 1) % HSIZE;
                }
                if (hashKey[h] == key) {
                    prefix = hashCode[h];
                    continue;
                }
                write(prefix);
                if (next < 4096) {
                    hashKey[h] = key;
                    hashCode[h] = next++;
                    // The decoder adds each entry one code later, so it widens its codes when
                    // the table holds 2^codeSize + 1 entries on this side.
                    if (next > (1 << codeSize) && codeSize < 12) codeSize++;
                } else {
                    write(CLEAR);
                    reset();
                }
                prefix = c;
            }
            write(prefix);
            write(EOI);
            if (bitCount > 0) addByte(bitBuf & 0xFF);
            flushBlock();
            out.write(0);
        }

        private void reset() {
            java.util.Arrays.fill(hashKey, -1);
            codeSize = 9;
            next = EOI + 1;
        }

        private void write(int code) throws IOException {
            bitBuf |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                addByte(bitBuf & 0xFF);
                bitBuf >>>= 8;
                bitCount -= 8;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockLen++] = (byte) b;
            if (blockLen == 255) flushBlock();
        }

        private void flushBlock() throws IOException {
            if (blockLen > 0) {
                out.write(blockLen);
                out.write(block, 0, blockLen);
                blockLen = 0;
            }
        }
    }
}
