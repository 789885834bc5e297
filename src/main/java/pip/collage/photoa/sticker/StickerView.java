/*
 * Draws one bitmap that the user can drag and delete. setWaterMark stores the bitmap, and centre()
 * places it once the view has a size, either right away or from onSizeChanged. After that, only
 * drags move it, tracked in left and top. onDraw and the touch code both take the bitmap's bounds
 * from getContentRect, and inHandle tests a circle around that rect's top-right corner, so drawing
 * and hit-testing match. Releasing on the handle removes the view from its parent and tells the
 * delete listener.
 */
package pip.collage.photoa.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A movable image over the editor's sticker layer. The view is added MATCH_PARENT and draws its
 * bitmap at the current offset, starting centred. While focused (the default for a new sticker)
 * it draws a frame and a delete handle on the frame's top-right corner. A drag that starts on the
 * bitmap moves it; a touch that starts elsewhere is not taken, so it reaches the views below.
 */
public class StickerView extends View {

    /**
     * Called after the view has already been taken out of its parent.
     */
    public interface OnStickerDeleteListener {
        void onStickerDelete(StickerView view);
    }

    private Bitmap waterMark;
    private float left, top;
    /**
     * Set once the bitmap is centred, so later size changes don't move a sticker the user has
     * dragged. setWaterMark clears it, so a new bitmap is centred again.
     */
    private boolean placed;
    private boolean showFrame = true;
    private boolean onHandle;
    private float lastX, lastY;
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStickerDeleteListener deleteListener;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(2 * density);
    }

    public void setWaterMark(Bitmap bitmap) {
        waterMark = bitmap;
        placed = false;
        centre();
        invalidate();
    }

    public void setOnStickerDeleteListener(OnStickerDeleteListener listener) {
        deleteListener = listener;
    }

    /** Focused shows the frame and delete handle; not focused hides them. */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        showFrame = focusable;
        invalidate();
    }

    /** The bitmap's current bounds in this view; empty before setWaterMark. */
    public Rect getContentRect() {
        if (waterMark == null) {
            return new Rect();
        }
        int l = Math.round(left);
        int t = Math.round(top);
        return new Rect(l, t, l + waterMark.getWidth(), t + waterMark.getHeight());
    }

    private void centre() {
        // Before layout getWidth() is 0, so centring waits for onSizeChanged. Example: a 200x100
        // bitmap in a 1080x1500 view gets left 440 and top 700.
        if (waterMark != null && !placed && getWidth() > 0) {
            left = (getWidth() - waterMark.getWidth()) / 2f;
            top = (getHeight() - waterMark.getHeight()) / 2f;
            placed = true;
        }
    }

    private boolean inHandle(float x, float y) {
        Rect rect = getContentRect();
        float dx = x - rect.right;
        float dy = y - rect.top;
        // A hidden frame means no handle. At density 2, handleRadius is 24px, so a touch 10px
        // right of and 20px above the corner gives 100 + 400 = 500 <= 576 and counts as a hit.
        return showFrame && dx * dx + dy * dy <= handleRadius * handleRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (waterMark == null) {
            return;
        }
        canvas.drawBitmap(waterMark, Math.round(left), Math.round(top), null);
        if (showFrame) {
            Rect rect = getContentRect();
            canvas.drawRect(rect, framePaint);
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(rect.right, rect.top, handleRadius, handlePaint);
            handlePaint.setColor(Color.WHITE);
            float arm = handleRadius / 2;
            canvas.drawLine(rect.right - arm, rect.top - arm, rect.right + arm, rect.top + arm, handlePaint);
            canvas.drawLine(rect.right - arm, rect.top + arm, rect.right + arm, rect.top - arm, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle sticks out past the bitmap's bounds, so it is tested first. A down
                // outside both is refused with false; this view then gets no more events of that
                // gesture, and the touch goes to the views below.
                onHandle = inHandle(x, y);
                if (!onHandle && !getContentRect().contains((int) x, (int) y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!onHandle) {
                    // lastX/lastY hold the previous event's point, so each move adds the step
                    // since then: a finger going from 100 to 112 shifts left by 12.
                    left += x - lastX;
                    top += y - lastY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Deletion needs the finger to come up still inside the handle; sliding off the
                // handle first cancels the delete.
                if (onHandle && inHandle(x, y)) {
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    if (deleteListener != null) {
                        deleteListener.onStickerDelete(this);
                    }
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
