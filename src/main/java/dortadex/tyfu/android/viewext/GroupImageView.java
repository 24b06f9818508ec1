/*
 * Tiles up to nine bitmaps onto one 150-pixel square bitmap filled light grey, then sets that
 * bitmap as the view's image. The grid's column count, row count, tile side and top offset are
 * fixed once from the count. After that, each bitmap's row, column and left edge come from its
 * index alone.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

/**
 * Group avatar: up to nine member avatars tiled into one image (one, a 2x2 or a 3x3 grid).
 */
public class GroupImageView extends ImageView {
    private static final int SIZE = 150;
    private static final int GAP = 4;

    public GroupImageView(Context context) {
        super(context);
    }

    public GroupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmaps(List<Bitmap> bitmaps) {
        // Bitmaps past the ninth are ignored, and an empty list returns at once, leaving the
        // current image unchanged.
        int count = Math.min(bitmaps.size(), 9);
        if (count == 0) {
            return;
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        // Worked example for five bitmaps: columns 3, rows 2, tile (150 - 16) / 3 = 44, and top
        // (150 - 88 - 4) / 2 = 29.
        int tile = (SIZE - GAP * (columns + 1)) / columns;
        int top = (SIZE - rows * tile - (rows - 1) * GAP) / 2;
        Bitmap group = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(group);
        canvas.drawColor(Color.LTGRAY);
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            // A null or recycled bitmap leaves its slot grey but keeps its place, so the layout
            // still follows count.
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            // the first row takes the remainder and is centred
            int first = count - (rows - 1) * columns;
            // With five bitmaps, first is 5 - 3 = 2, so indices 0 and 1 share row 0 and indices 2
            // to 4 fill row 1. Index 3 gets row 1 + 1 / 3 = 1 and col 1, so left is (150 - 132 -
            // 8) / 2 + 48 = 53 and y is 29 + 48 = 77.
            int row = i < first ? 0 : 1 + (i - first) / columns;
            int col = i < first ? i : (i - first) % columns;
            int inRow = i < first ? first : columns;
            int left = (SIZE - inRow * tile - (inRow - 1) * GAP) / 2 + col * (tile + GAP);
            int y = top + row * (tile + GAP);
            canvas.drawBitmap(bitmap, null, new Rect(left, y, left + tile, y + tile), null);
        }
        setImageBitmap(group);
    }
}
