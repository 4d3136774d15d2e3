/*
 * Draws a custom view: a translucent disc, a green ring arc that grows clockwise from twelve
 * o'clock as progress nears max, and the text "跳过" in the centre. Callers push progress through
 * setProgress, which uses postInvalidate and so can be called from a background thread.
 */
package activity_login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 启动页右上角的“跳过”圆圈：外圈随倒计时走完
 */
public class SkipAdCircle extends View {
	private int max = 100;
	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public SkipAdCircle(Context context) {
		super(context);
	}

	public SkipAdCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		// Progress is capped at max, so the arc never draws more than a full circle.
		this.progress = Math.min(progress, max);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), stroke = 4;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#88000000"));
		// The disc radius is reduced by the stroke width so the disc stays inside the ring.
		canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - stroke, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#02aa42"));
		oval.set(stroke, stroke, w - stroke, h - stroke);
		// The sweep is 360 * progress / max. With max 100 and progress 25 the arc spans 90 degrees
		// from the top. A max of zero or less draws no arc instead of dividing by zero.
		canvas.drawArc(oval, -90, max <= 0 ? 0 : 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(h / 3.5f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The baseline is moved down by h/9 so the text sits roughly centred vertically.
		canvas.drawText("跳过", w / 2, h / 2 + h / 9, paint);
	}
}
