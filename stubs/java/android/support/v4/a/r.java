package android.support.v4.a;

import android.app.Activity;

/*
 * Stand-in for the support library's FragmentActivity (obfuscated name r): a framework Activity whose
 * fragment manager is the framework one; b() runs on resume, after the fragments resumed.
 */
public class r extends Activity {

	private w fragments;

	@Override
	protected void onResume() {
		super.onResume();
		b();
	}

	protected void b() {
	}

	public void d() {
		invalidateOptionsMenu();
	}

	public w f() {
		if (fragments == null)
			fragments = new w(getFragmentManager());
		return fragments;
	}
}
