/*
 * Blurs a bitmap with separable box blurs. blurBitmap copies the pixels into an array and runs two
 * rounds, each a horizontal then a vertical pass through a second buffer. It then writes the
 * result into a new ARGB_8888 bitmap and leaves the source unchanged.
 */
package via.rider.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps with a box blur, run twice for a smoother result.
 */
public class BlurUtils {

    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each round blurs rows from pixels into buffer, then columns from buffer back into
        // pixels, so pixels holds the latest result after every round.
        for (int pass = 0; pass < 2; pass++) {
            blur(pixels, buffer, width, height, radius, true);
            blur(buffer, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One pass along rows (horizontal) or columns: each pixel becomes the mean of its neighbours
     * within the radius.
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        // One pass walks lines and positions the same way: rows of width for horizontal, columns
        // of height for vertical.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so fewer pixels are averaged there. With
                // radius 2, position 0 averages only positions 0 to 2 (count 3). Radius 0 copies
                // each pixel.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                // Integer division truncates each mean. Each mean stays within 0..255, so the
                // channels fit back into their bytes.
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
