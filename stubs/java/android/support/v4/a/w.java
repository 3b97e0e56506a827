package android.support.v4.a;

import android.app.Fragment;
import android.app.FragmentManager;

/*
 * Stand-in for the support library's fragment manager (obfuscated name w): wraps the framework
 * FragmentManager of the activity.
 */
public class w {

	final FragmentManager manager;

	w(FragmentManager manager) {
		this.manager = manager;
	}

	public Fragment a(int id) {
		return manager.findFragmentById(id);
	}
}
