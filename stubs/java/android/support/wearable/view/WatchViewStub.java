package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/*
 * Stand-in for the wearable library's WatchViewStub: inflates into itself the layout whose name is its
 * android:tag (e.g. "rect_activity_listview"), once, when attached to its window (after the activity's
 * onCreate, as the real stub waits for its insets), and then tells the listener.
 */
public class WatchViewStub extends FrameLayout {

	public interface OnLayoutInflatedListener {
		void onLayoutInflated(WatchViewStub stub);
	}

	private OnLayoutInflatedListener listener;
	private boolean inflated;

	public WatchViewStub(Context context) {
		super(context);
	}

	public WatchViewStub(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WatchViewStub(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
		this.listener = listener;
		if (inflated && listener != null)
			listener.onLayoutInflated(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!inflated)
			inflateLayout();
	}

	private void inflateLayout() {
		inflated = true;
		// Layout name comes from the tag, not the real stub's rect and round layout attributes.
		if (getTag() != null) {
			int layout = getResources().getIdentifier(getTag().toString(), "layout",
					getContext().getPackageName());
			LayoutInflater.from(getContext()).inflate(layout, this, true);
		}
		if (listener != null)
			listener.onLayoutInflated(this);
	}
}
