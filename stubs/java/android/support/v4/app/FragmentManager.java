package android.support.v4.app;

import android.app.Fragment;

/*
 * Stand-in for the support library's FragmentManager: wraps the framework FragmentManager of the
 * activity.
 */
public class FragmentManager {

	final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	/**
	 * Gives a framework Fragment, where the support class gives a support Fragment.
	 */
	public Fragment findFragmentById(int id) {
		return manager.findFragmentById(id);
	}
}
