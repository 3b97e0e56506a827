package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/*
 * Stand-in for the support library's DrawerLayout: the first child is the content, the others are
 * drawers placed at their android:layout_gravity side; a drawer stays hidden until opened and then
 * shows over the content. Tells its listener (the drawer toggle) when a drawer opens or closes.
 */
public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;
	private int shadowRes;
	private int shadowGravity;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 1; i < getChildCount(); i++)
			getChildAt(i).setVisibility(GONE);
	}

	/**
	 * Shadow is only stored, never drawn, unlike the support class.
	 */
	public void setDrawerShadow(int shadowRes, int gravity) {
		this.shadowRes = shadowRes;
		this.shadowGravity = gravity;
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/** The drawer at that side (Gravity.START/LEFT or END/RIGHT), or null. */
	public View findDrawer(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
				& Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if ((Gravity.getAbsoluteGravity(childGravity, getLayoutDirection())
					& Gravity.HORIZONTAL_GRAVITY_MASK) == side)
				return child;
		}
		return null;
	}

	private boolean isDrawer(View view) {
		return view != null && view.getParent() == this && indexOfChild(view) > 0;
	}

	public void closeDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null)
			closeDrawer(drawer);
	}

	public void openDrawer(View drawer) {
		if (!isDrawer(drawer) || isDrawerOpen(drawer))
			return;
		// Opens at once with one slide offset of 1; the support class animates through offsets.
		drawer.setVisibility(VISIBLE);
		drawer.bringToFront();
		if (listener != null) {
			listener.onDrawerSlide(drawer, 1f);
			listener.onDrawerOpened(drawer);
		}
	}

	public void closeDrawer(View drawer) {
		if (!isDrawerOpen(drawer))
			return;
		drawer.setVisibility(GONE);
		if (listener != null) {
			listener.onDrawerSlide(drawer, 0f);
			listener.onDrawerClosed(drawer);
		}
	}

	public boolean isDrawerOpen(View drawer) {
		return isDrawer(drawer) && drawer.getVisibility() == VISIBLE;
	}
}
