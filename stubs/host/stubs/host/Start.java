package stubs.host;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import br.com.pelvevio.find.AdvancedListActivity;
import br.com.pelvevio.find.Main;
import br.com.pelvevio.find.NotificationUpdateService;
import br.com.pelvevio.find.R;

/*
 * The start command's host (Robolectric stands in for Android): starts the server stand-ins, launches
 * the phone app's launcher activity Main (phone), or the watch app's AdvancedListActivity once Main has
 * handed the watch the devices (watch), prints what its screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void phone() throws Exception {
		FindServer server = Host.server();
		try {
			Main main = main();
			System.out.println("Title: " + main.getTitle());
			print("Devices", (ListView) main.findViewById(R.id.left_drawer));
			print("Layers", (ListView) main.findViewById(R.id.right_drawer));
			Object map = Host.field(main, "map");
			for (Object marker : Host.<java.util.List<?>>field(map, "markers")) {
				com.google.android.gms.maps.model.Marker m = (com.google.android.gms.maps.model.Marker) marker;
				System.out.println("Marker: " + m.getTitle() + " |" + m.getSnippet());
			}
			System.out.println("Screenshot: " + Host.screenshot(main, "main"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void watch() throws Exception {
		FindServer server = Host.server();
		try {
			String[][] devices = { { "358240052222220", "Carro", "-23.5505", "-46.6333", "2024-03-05 14:07:09" },
					{ "358240053333330", "Moto", "-22.9068", "-43.1729", "2024-03-06 09:30:00" } };
			for (String[] d : devices) {
				Host.post("CadImei=" + Host.PHONE_IMEI + "&CadImeiServer=" + d[0] + "&CadDescricaoServer=" + d[1]
						+ "&CadCaminho=");
				for (String time : new String[] { d[4].substring(0, 11) + "07:00:00", d[4] })
					Host.post("IMEI=" + d[0] + "&LATITUDE=" + d[2] + "&LONGITUDE=" + d[3] + "&DATAHORA=" + time
							+ "&VELOCIDADE=5&PRECISAO=25&BATERIA=70");
			}
			Robolectric.buildService(NotificationUpdateService.class).create();
			main();
			AdvancedListActivity watch = Host.launch(AdvancedListActivity.class).get();
			ViewGroup rows = (ViewGroup) ((ViewGroup) watch.findViewById(R.id.listView1)).getChildAt(0);
			StringBuilder line = new StringBuilder("Rows:");
			for (int i = 0; i < rows.getChildCount(); i++)
				line.append(i == 0 ? " " : ", ")
						.append(((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText()).append(' ')
						.append(((TextView) rows.getChildAt(i).findViewById(R.id.text2)).getText());
			System.out.println(line);
			System.out.println("Screenshot: " + Host.screenshot(watch, "watch"));
		} finally {
			server.stop();
		}
	}

	/** the phone: Main launched, its devices fetched from the server stand-in (and handed to the watch) */
	private static Main main() {
		FirebaseServer.start();
		Host.phone();
		return Host.launch(Main.class).get();
	}

	private static void print(String name, ListView list) {
		StringBuilder line = new StringBuilder(name + ":");
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			line.append(i == 0 ? " " : ", ").append(list.getAdapter().getItem(i));
		System.out.println(line);
	}
}
