package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/*
 * Stand-in for the support library's ActionBarDrawerToggle: puts the drawer image on the action bar's
 * home button and opens or closes the start drawer when home is pressed.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageRes;
	private final int openDescRes;
	private final int closeDescRes;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDescRes, int closeDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageRes = drawerImageRes;
		this.openDescRes = openDescRes;
		this.closeDescRes = closeDescRes;
	}

	public void syncState() {
		ActionBar bar = activity.getActionBar();
		if (bar == null)
			return;
		View drawer = drawerLayout.findDrawer(Gravity.START);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeAsUpIndicator(drawerImageRes);
		bar.setHomeActionContentDescription(
				drawer != null && drawerLayout.isDrawerOpen(drawer) ? closeDescRes : openDescRes);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home)
			return false;
		View drawer = drawerLayout.findDrawer(Gravity.START);
		if (drawer != null) {
			if (drawerLayout.isDrawerOpen(drawer))
				drawerLayout.closeDrawer(drawer);
			else
				drawerLayout.openDrawer(drawer);
		}
		return true;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}
}
