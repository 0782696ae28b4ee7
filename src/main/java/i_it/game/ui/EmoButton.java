package i_it.game.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A square bitmap button drawn on a board's canvas; btn_rect is its hit area.
 */
public class EmoButton {
    public Rect btn_rect;
    private int size;
    private Bitmap bitmap;

    /**
     * size is in canvas units. The button sits at the origin until setPosition moves it.
     */
    public EmoButton(int size, Bitmap bitmap) {
        this.size = size;
        this.bitmap = bitmap;
        btn_rect = new Rect(0, 0, size, size);
    }

    /**
     * x and y are the top left corner.
     */
    public void setPosition(int x, int y) {
        btn_rect.set(x, y, x + size, y + size);
    }

    public void draw(Canvas canvas) {
        // The whole bitmap is scaled into btn_rect, so the drawing and the hit area always match.
        canvas.drawBitmap(bitmap, null, btn_rect, null);
    }
}
