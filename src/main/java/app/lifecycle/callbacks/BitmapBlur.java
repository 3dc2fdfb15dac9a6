/*
 * Blurs a bitmap's RGB channels with a triangular weighted window of 2*radius+1 pixels, first
 * along each row and then along each column, and leaves alpha unchanged. Running In and Out sums
 * and a ring buffer give each output pixel a fixed amount of work whatever the radius. A
 * precomputed division table replaces per-pixel division.
 */
package app.lifecycle.callbacks;

import android.graphics.Bitmap;

public class BitmapBlur {
    // Stack blur: a horizontal pass into separate channel arrays, then a vertical pass back into the pixels.
    public static Bitmap blur(Bitmap sourceBitmap, int radius, boolean inPlace) {
        Bitmap bitmap;
        // With inPlace set, the source bitmap itself is overwritten; otherwise a mutable copy with
        // the same config is blurred and returned.
        if (inPlace) {
            bitmap = sourceBitmap;
        } else {
            bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        }
        // A radius below 1 returns null without changing any pixels.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // Both passes share this array: it holds column offsets in the horizontal pass and row
        // starts times width in the vertical pass, so it is sized to the larger dimension.
        int[] edgeOffsets = new int[Math.max(width, height)];
        // halfDiv equals radius+1, so divSum is the total of the weights radius+1-|k|. For radius
        // 2 the weights are 1,2,3,2,1 and divSum is 9. The table then holds 9*256=2304 entries,
        // enough for the largest weighted sum 255*9=2295.
        int halfDiv = div + 1 >> 1;
        int divSum = halfDiv * halfDiv;
        int divTableSize = divSum * 256;
        int[] divTable = new int[divTableSize];
        for (int n = 0; n < divTableSize; n++) {
            divTable[n] = n / divSum;
        }
        // ring buffer of the RGB values currently inside the blur window
        int[][] stack = new int[div][3];
        int weightBase = radius + 1;
        int index = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            // The Out sums hold the unweighted left half of the window, including the centre, and
            // the In sums hold the right half. Subtracting Out and later adding In shifts every
            // weight by one step as the window slides.
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            for (int k = -radius; k <= radius; k++) {
                // Positions left of column 0 repeat the first pixel, and positions past the row
                // end repeat the last, so the edges are padded by clamping.
                int pixel = pixels[index + Math.min(maxX, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = weightBase - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (k > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
            }
            // After the fill, the centre pixel sits in slot radius.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[index] = divTable[redSum];
                greens[index] = divTable[greenSum];
                blues[index] = divTable[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                // This slot holds the pixel leaving on the left, x-radius; it is removed from Out
                // and then reused for the pixel entering at x+radius+1. With radius 2 and the
                // pointer at 2, slot (2-2+5)%5=0 holds the k=-2 pixel.
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                // Column offsets depend only on x, so they are computed on the first row and
                // reused for every later row.
                if (y == 0) {
                    edgeOffsets[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[rowOffset + edgeOffsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                // Advancing turns the next pixel into the centre, so its values leave In and join
                // Out.
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                redOut += entry[0];
                greenOut += entry[1];
                blueOut += entry[2];
                redIn -= entry[0];
                greenIn -= entry[1];
                blueIn -= entry[2];
                index++;
            }
            rowOffset += width;
        }
        // The vertical pass reads the row-blurred channel arrays and writes the final pixels, so
        // it must run after every row is done.
        for (int x = 0; x < width; x++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            // The window starts radius rows above the top, and Math.max clamps those negative
            // offsets to row 0.
            int offset = -radius * width;
            for (int k = -radius; k <= radius; k++) {
                int source = Math.max(0, offset) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = weightBase - Math.abs(k);
                redSum += reds[source] * weight;
                greenSum += greens[source] * weight;
                blueSum += blues[source] * weight;
                if (k > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
                if (k < maxY) {
                    offset += width;
                }
            }
            int stackPointer = radius;
            int target = x;
            for (int y = 0; y < height; y++) {
                // keep the original alpha channel
                pixels[target] = pixels[target] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                if (x == 0) {
                    // Row starts are computed while column 0 is blurred, clamped to the last row,
                    // and reused for all other columns.
                    edgeOffsets[y] = Math.min(y + weightBase, maxY) * width;
                }
                int source = edgeOffsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                redOut += entry[0];
                greenOut += entry[1];
                blueOut += entry[2];
                redIn -= entry[0];
                greenIn -= entry[1];
                blueIn -= entry[2];
                target += width;
            }
        }
        // Writes the result back into bitmap, which is the source itself when inPlace is true.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
