package android.support.v4.a;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/*
 * Stand-in for the support library's ActionBarDrawerToggle (obfuscated name a): puts the drawer image
 * on the action bar's home button and opens or closes the start drawer when home is pressed.
 */
public class a implements DrawerLayout.f {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageRes;
	private final int openDescRes;
	private final int closeDescRes;

	public a(Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDescRes,
			int closeDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageRes = drawerImageRes;
		this.openDescRes = openDescRes;
		this.closeDescRes = closeDescRes;
	}

	/** sync state */
	public void a() {
		ActionBar bar = activity.getActionBar();
		if (bar == null)
			return;
		View drawer = drawerLayout.findDrawer(Gravity.START);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeAsUpIndicator(drawerImageRes);
		bar.setHomeActionContentDescription(
				drawer != null && drawerLayout.j(drawer) ? closeDescRes : openDescRes);
	}

	public void a(Configuration newConfig) {
		a();
	}

	public boolean a(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home)
			return false;
		View drawer = drawerLayout.findDrawer(Gravity.START);
		if (drawer != null) {
			if (drawerLayout.j(drawer))
				drawerLayout.i(drawer);
			else
				drawerLayout.h(drawer);
		}
		return true;
	}

	@Override
	public void a(View drawerView) {
	}

	@Override
	public void b(View drawerView) {
	}

	@Override
	public void a(View drawerView, float slideOffset) {
	}
}
