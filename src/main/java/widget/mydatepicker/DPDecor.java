package widget.mydatepicker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the mark behind a day of DatePicker: drawDecorBG for the days given to
 * DPCManager.setDecorBG, drawDecorUNBG for those given to setDecoUNBG. rect is the day's cell.
 */
public abstract class DPDecor {

    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 3f, paint);
    }

    public void drawDecorUNBG(Canvas canvas, Rect rect, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 3f, paint);
    }
}
