package android.support.v4.app;

import android.app.Activity;

/*
 * Stand-in for the support library's FragmentActivity: a framework Activity whose fragment manager is
 * the framework one; onResumeFragments() runs on resume, after the fragments resumed.
 */
public class FragmentActivity extends Activity {

	private FragmentManager fragments;

	@Override
	protected void onResume() {
		super.onResume();
		onResumeFragments();
	}

	protected void onResumeFragments() {
	}

	public void supportInvalidateOptionsMenu() {
		invalidateOptionsMenu();
	}

	public FragmentManager getSupportFragmentManager() {
		if (fragments == null)
			fragments = new FragmentManager(getFragmentManager());
		return fragments;
	}
}
