package stubs.host;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import br.com.pelvevio.find.Main;

/*
 * The start command's host (Robolectric stands in for Android): starts the server stand-ins, launches
 * the phone app's launcher activity Main, prints what its screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void phone() throws Exception {
		FindServer server = Host.server();
		FirebaseServer.start();
		try {
			Host.phone();
			Main main = Host.launch(Main.class).get();
			System.out.println("Title: " + main.getTitle());
			print("Devices", (ListView) main.findViewById(br.com.pelvevio.find.R.id.left_drawer));
			print("Layers", (ListView) main.findViewById(br.com.pelvevio.find.R.id.right_drawer));
			Object map = Host.field(main, "map");
			for (Object marker : Host.<java.util.List<?>>field(map, "markers")) {
				com.google.android.gms.maps.model.g g = (com.google.android.gms.maps.model.g) marker;
				System.out.println("Marker: " + g.c() + " |" + g.d());
			}
			System.out.println("Screenshot: " + Host.screenshot(main, "main"));
		} finally {
			server.stop();
		}
	}

	private static void print(String name, ListView list) {
		StringBuilder line = new StringBuilder(name + ":");
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			line.append(i == 0 ? " " : ", ").append(list.getAdapter().getItem(i));
		System.out.println(line);
	}
}
