package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
 * Stand-in for the wearable library's CircledImageView: an ImageView drawn over a filled circle (the
 * pressed radius while pressed; half the view's smaller side until a radius is set).
 */
public class CircledImageView extends ImageView {

	private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius = -1;
	private float radiusPressed = -1;

	public CircledImageView(Context context) {
		this(context, null);
	}

	public CircledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circle.setColor(0xFF33B5E5);
	}

	public void setCircleRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void setCircleRadiusPressed(float radius) {
		radiusPressed = radius;
		invalidate();
	}

	public void setCircleColor(int color) {
		circle.setColor(color);
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = isPressed() && radiusPressed >= 0 ? radiusPressed : radius;
		if (r < 0)
			r = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circle);
		super.onDraw(canvas);
	}
}
