package br.com.pelvevio.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Rule
	public final Host.Phone phone = new Host.Phone();

	@Test
	public void optionsMenuBeforeMapIsReady() {
		Main main = Robolectric.buildActivity(Main.class).create().get();
		assertNull(Host.field(main, "map"));
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertTrue(main.onPrepareOptionsMenu(menu));
		assertTrue(menu.getItem(0).isVisible());
	}

	@Test
	public void startReachesReadyMapWithBothDrawersFilled() {
		Main main = Host.launch(Main.class).get();

		assertNotNull(Host.field(main, "map"));
		ListAdapter devices = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
		assertEquals(1, devices.getCount());
		assertEquals(main.getString(R.string.nodevice).toUpperCase(), devices.getItem(0));
		ListAdapter layers = ((ListView) main.findViewById(R.id.right_drawer)).getAdapter();
		assertEquals(4, layers.getCount());
		assertEquals(main.getString(R.string.normal), layers.getItem(0));
		assertEquals(main.getString(R.string.terrain), layers.getItem(3));
	}
}
