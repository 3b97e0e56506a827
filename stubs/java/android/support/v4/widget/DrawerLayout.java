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

	/** drawer listener: a(View, float) slide, b(View) opened, a(View) closed */
	public interface f {
		void a(View drawerView, float slideOffset);

		void b(View drawerView);

		void a(View drawerView);
	}

	private f listener;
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

	public void a(int shadowRes, int gravity) {
		this.shadowRes = shadowRes;
		this.shadowGravity = gravity;
	}

	public void setDrawerListener(f listener) {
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

	public void e(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null)
			i(drawer);
	}

	public void h(View drawer) {
		if (!isDrawer(drawer) || j(drawer))
			return;
		drawer.setVisibility(VISIBLE);
		drawer.bringToFront();
		if (listener != null) {
			listener.a(drawer, 1f);
			listener.b(drawer);
		}
	}

	public void i(View drawer) {
		if (!j(drawer))
			return;
		drawer.setVisibility(GONE);
		if (listener != null) {
			listener.a(drawer, 0f);
			listener.a(drawer);
		}
	}

	public boolean j(View drawer) {
		return isDrawer(drawer) && drawer.getVisibility() == VISIBLE;
	}
}
