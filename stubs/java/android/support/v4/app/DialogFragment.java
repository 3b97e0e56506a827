package android.support.v4.app;

/*
 * Stand-in for the support library's DialogFragment: a framework DialogFragment shown through the
 * fragment manager wrapper that FragmentActivity.getSupportFragmentManager() returns.
 */
public class DialogFragment extends android.app.DialogFragment {

	public void show(FragmentManager fragmentManager, String tag) {
		show(fragmentManager.manager, tag);
	}
}
