// Stand-in for android.graphics.YuvImage under Robolectric, where the native JPEG encoder of the
// real class does not run (compressToJpeg writes nothing). Same members as the real class that
// the face camera uses: NV21 preview data is converted to RGB in Java and written as a JPEG.
package standin.face;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;

import java.io.OutputStream;

public class YuvImage {

    private final byte[] data;
    private final int width;
    private final int height;

    public YuvImage(byte[] yuv, int format, int width, int height, int[] strides) {
        if (format != ImageFormat.NV21) {
            throw new IllegalArgumentException("only NV21 is supported");
        }
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
            throw new IllegalArgumentException("yuv data too small for " + width + "x" + height);
        }
        this.data = yuv;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, width, height) || r.isEmpty()) {
            return false;
        }
        int w = r.width();
        int h = r.height();
        int[] argb = new int[w * h];
        int frame = width * height;
        for (int y = 0; y < h; y++) {
            int sy = r.top + y;
            for (int x = 0; x < w; x++) {
                int sx = r.left + x;
                int lum = (data[sy * width + sx] & 0xff) - 16;
                // NV21: one interleaved V,U pair for every 2x2 block after the luma plane
                int uv = frame + (sy >> 1) * width + (sx & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                if (lum < 0) {
                    lum = 0;
                }
                int c = 1192 * lum;
                int red = clamp((c + 1634 * v) >> 10);
                int green = clamp((c - 833 * v - 400 * u) >> 10);
                int blue = clamp((c + 2066 * u) >> 10);
                argb[y * w + x] = 0xff000000 | (red << 16) | (green << 8) | blue;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        bitmap.recycle();
        return written;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
