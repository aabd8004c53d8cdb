/*
 * Draws a pulsing set of three rings around a point given by setCenter, in a color read from
 * preferences. Each frame lowers the alpha by 2, widens the radius by 5 and calls invalidate to
 * ask for the next frame, so the animation keeps running while a center is set. When the alpha
 * drops below 0 the rings go back to radius 180 and alpha 255, and the cycle starts again.
 */
package co.kr.tordeno.chamsaemill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import co.kr.tordeno.chamsaemill.util.PrefUtil;

public class DrawCircleView extends View {
    private Context context;
    private Paint paint;
    private PointF center = null;
    private float radius = 0;   // radius offset
    private int alpha = 0;      // alpha offset
    private int color;          // circle color

    public DrawCircleView(Context context) {
        super(context);
        init(context);
    }

    public DrawCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DrawCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        this.context = context;

        // 설정에 저장된 색상을 읽어온다.
        color = Color.parseColor(PrefUtil.getValue(this.context, PrefUtil.KEY_MAIN_COLOR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setCenter has given a point.
        if (center != null) {
            paint.setStyle(Paint.Style.STROKE);

            // From setCenter's values the nth frame has alpha 255-2n and radius 180+5(n-1); frame
            // 127 draws at alpha 1 and radius 810, and frame 128 gives alpha -1, which resets to
            // 180 and 255.
            alpha -= 2;
            if (alpha < 0) {
                radius = 180;
                alpha = 255;
            }

            paint.setColor(color);
            paint.setStrokeWidth(25);
            paint.setAlpha(alpha);
            canvas.drawCircle(center.x, center.y, radius, paint);

            paint.setColor(Color.WHITE);
            paint.setAlpha(alpha);
            canvas.drawCircle(center.x, center.y, radius + 25, paint);

            paint.setColor(color);
            paint.setStrokeWidth(15);
            paint.setAlpha(alpha);
            canvas.drawCircle(center.x, center.y, radius + 45, paint);

            radius += 5;

            // Asks for another onDraw right away; this keeps the rings moving.
            invalidate();
        }
    }

    /**
     * Starts a fresh cycle but does not call invalidate, so the new center shows on the view's
     * next draw.
     */
    public void setCenter(PointF center) {
        radius = 180;
        alpha = 255;
        this.center = center;
    }
}
