package android.support.v4.a;

import android.app.DialogFragment;

/*
 * Stand-in for the support library's DialogFragment (obfuscated name q): a framework DialogFragment
 * shown through the wrapper that r.f() returns.
 */
public class q extends DialogFragment {

	public void a(w fragmentManager, String tag) {
		show(fragmentManager.manager, tag);
	}
}
