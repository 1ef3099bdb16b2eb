// Stand-in for android.media.FaceDetector under Robolectric, where the real detector's native
// code does not run (findFaces always answers 0). Same members as the real class that the face
// camera uses. It finds a face as the largest connected patch of skin-coloured pixels (YCbCr skin
// range) that is big enough and roughly face-shaped.
package standin.face;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class FaceDetector {

    // a face must cover at least this share of the picture
    private static final float MIN_AREA = 0.04f;
    // and fill at least this share of its bounding box
    private static final float MIN_FILL = 0.4f;

    private final int width;
    private final int height;
    private final int maxFaces;

    public FaceDetector(int width, int height, int maxFaces) {
        if (width <= 0 || height <= 0 || maxFaces <= 0) {
            throw new IllegalArgumentException("bad detector size");
        }
        this.width = width;
        this.height = height;
        this.maxFaces = maxFaces;
    }

    public int findFaces(Bitmap bitmap, Face[] faces) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("bitmap size doesn't match initialization");
        }
        if (faces.length < maxFaces) {
            throw new IllegalArgumentException("faces[] smaller than maxFaces");
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] skin = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            skin[i] = isSkin(pixels[i]);
        }
        // largest 4-connected skin patch
        int[] label = new int[pixels.length];
        int[] queue = new int[pixels.length];
        int bestArea = 0;
        int bestLeft = 0, bestTop = 0, bestRight = 0, bestBottom = 0;
        int next = 0;
        for (int start = 0; start < pixels.length; start++) {
            if (!skin[start] || label[start] != 0) {
                continue;
            }
            next++;
            int head = 0, tail = 0;
            queue[tail++] = start;
            label[start] = next;
            int left = width, top = height, right = -1, bottom = -1;
            while (head < tail) {
                int p = queue[head++];
                int x = p % width;
                int y = p / width;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                if (x > 0 && skin[p - 1] && label[p - 1] == 0) {
                    label[p - 1] = next;
                    queue[tail++] = p - 1;
                }
                if (x < width - 1 && skin[p + 1] && label[p + 1] == 0) {
                    label[p + 1] = next;
                    queue[tail++] = p + 1;
                }
                if (y > 0 && skin[p - width] && label[p - width] == 0) {
                    label[p - width] = next;
                    queue[tail++] = p - width;
                }
                if (y < height - 1 && skin[p + width] && label[p + width] == 0) {
                    label[p + width] = next;
                    queue[tail++] = p + width;
                }
            }
            if (tail > bestArea) {
                bestArea = tail;
                bestLeft = left;
                bestTop = top;
                bestRight = right;
                bestBottom = bottom;
            }
        }
        int boxWidth = bestRight - bestLeft + 1;
        int boxHeight = bestBottom - bestTop + 1;
        if (bestArea < MIN_AREA * pixels.length || bestArea < MIN_FILL * boxWidth * boxHeight) {
            return 0;
        }
        float ratio = (float) boxHeight / boxWidth;
        if (ratio < 0.6f || ratio > 2.5f) {
            return 0;
        }
        // The values are read from the patch's bounding box: the mid point is its centre across
        // and 40% down, eyesDistance is 0.4 of its width and confidence is its fill ratio. For
        // example, a 100×150 box filled to 60% gives eyesDistance 40 and confidence 0.6.
        faces[0] = new Face((bestLeft + bestRight) / 2f, bestTop + boxHeight * 0.4f, boxWidth * 0.4f,
                Math.min(1f, (float) bestArea / (boxWidth * boxHeight)));
        return 1;
    }

    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
        float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
        float y = 0.299f * r + 0.587f * g + 0.114f * b;
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    public static class Face {
        public static final float CONFIDENCE_THRESHOLD = 0.4f;

        private final float midX;
        private final float midY;
        private final float eyesDistance;
        private final float confidence;

        Face(float midX, float midY, float eyesDistance, float confidence) {
            this.midX = midX;
            this.midY = midY;
            this.eyesDistance = eyesDistance;
            this.confidence = confidence;
        }

        public float confidence() {
            return confidence;
        }

        public void getMidPoint(PointF point) {
            point.set(midX, midY);
        }

        public float eyesDistance() {
            return eyesDistance;
        }
    }
}
