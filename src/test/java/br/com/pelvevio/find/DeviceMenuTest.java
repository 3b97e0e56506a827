package br.com.pelvevio.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DeviceMenuTest {

	static final String IMEI = "355500000000511";
	@Rule
	public final Host.Phone phone = new Host.Phone();
	private Main main;

	@Before
	public void setUp() throws Exception {
		Host.post("CadImei=" + Host.PHONE_IMEI + "&CadImeiServer=" + IMEI + "&CadDescricaoServer=Carro&CadGmail=&CadCaminho=");
		for (int i = 1; i <= 3; i++)
			Host.post("IMEI=" + IMEI + "&LATITUDE=-23." + 25 * i + "&LONGITUDE=-46." + 25 * i + "&DATAHORA=2026-01-0" + i
					+ "+10:00:00&VELOCIDADE=" + i + "&PRECISAO=1" + i + "&BATERIA=" + (50 + i));
		Host.launch(Main.class);
		main = Host.launch(Main.class).get();
	}

	// the device's menu from the left drawer: tap the device, open its menu, choose the item
	Intent drawerMenu(int item) {
		ListView drawer = main.findViewById(R.id.left_drawer);
		drawer.performItemClick(null, 0, 0);
		main.openContextMenu(drawer);
		return menu(item);
	}

	// the item chosen in the device menu that is open; the activity it started
	Intent menu(int item) {
		main.onContextItemSelected(new RoboMenuItem(item));
		Host.run();
		return shadowOf(main).getNextStartedActivity();
	}

	static ListView list(Activity a) {
		return (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static Intent shared(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	static String read(Intent send) throws Exception {
		return new String(Files.readAllBytes(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath()));
	}

	@Test
	public void historyListsStoredPositions() {
		Activity history = Robolectric.buildActivity(Historico.class, drawerMenu(R.id.historicalmain)).setup().get();
		assertEquals("CARRO", history.getTitle());
		assertEquals(3, list(history).getAdapter().getCount());
		assertEquals("01/01/2026 10:00  2.0 Mph\n-23.25, -46.25", list(history).getAdapter().getItem(0));
	}

	@Test
	public void reportWritesHtmlShowsItAndSharesHtmlAndKml() throws Exception {
		Intent intent = drawerMenu(R.id.reportmain);
		Reporte report = Robolectric.buildActivity(Reporte.class, intent).setup().get();
		Host.run();
		File html = new File(Environment.getExternalStorageDirectory(), "Android/data/br.com.pelvevio.find/report.html");
		String text = new String(Files.readAllBytes(html.toPath()));
		assertEquals(4, text.split("<tr align='center'").length);
		assertTrue(text.contains("<title>CARRO</title>"));
		assertEquals("file:///" + html.getPath(), shadowOf((WebView) report.findViewById(R.id.webReport)).getLastLoadedUrl());
		shadowOf(report).clickMenuItem(R.id.html);
		assertEquals(text, read(shared(shadowOf(report).getNextStartedActivity())));
		shadowOf(report).clickMenuItem(R.id.kml);
		assertEquals(3, read(shared(shadowOf(report).getNextStartedActivity())).split("<Placemark>").length - 1);
	}

	@Test
	public void exportKmlWritesAndOffersFile() throws Exception {
		String kml = read(shared(drawerMenu(R.id.exportkmlmain)));
		assertEquals(3, kml.split("<Placemark>").length - 1);
		assertTrue(kml.contains("<description>Speed: 6.0 Mph</description>"));
	}

	@Test
	public void navigateAndStreetViewAtDevicePosition() {
		assertEquals("google.navigation:q=-23.75,-46.75", drawerMenu(R.id.navigatemain).getData().toString());
		assertTrue(drawerMenu(R.id.streetmain).getData().toString().startsWith("google.streetview:cbll=-23.75,-46.75&"));
		Object map = Host.field(main, "map");
		List<Marker> markers = Host.field(map, "markers");
		markers.get(0).showInfoWindow();
		ViewGroup view = Host.field(map, "view");
		view.getChildAt(view.getChildCount() - 1).performClick();
		Intent nav = menu(R.id.navigatemain);
		assertEquals("google.navigation:q=-23.75,-46.75", nav.getData().toString());
		assertEquals("com.google.android.apps.maps", nav.getPackage());
	}

	// the device whose History the open device menu starts
	String historyOf() {
		Intent history = menu(R.id.historicalmain);
		return history.getStringExtra("descricao") + " " + history.getStringExtra("imei");
	}

	@Test
	public void deviceMenuIsForLongPressedRowThenForTappedMarker() throws Exception {
		Host.post("CadImei=" + Host.PHONE_IMEI + "&CadImeiServer=355500000000512&CadDescricaoServer=Moto&CadCaminho=");
		Host.post("IMEI=355500000000512&LATITUDE=-22.5&LONGITUDE=-43.5&DATAHORA=2026-01-04+10:00:00&VELOCIDADE=1&PRECISAO=5&BATERIA=60");
		Host.launch(Main.class);
		main = Host.launch(Main.class).get();
		ListView drawer = main.findViewById(R.id.left_drawer);
		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(drawer);
		Host.run();
		String[] menus = new String[2];
		for (int row = 0; row < 2; row++) {
			drawer.getChildAt(row).performLongClick();
			menus[row] = historyOf();
			assertTrue(menus[row].startsWith(drawer.getItemAtPosition(row) + " 35550000000051"));
		}
		assertNotEquals(menus[0], menus[1]);
		Object map = Host.field(main, "map");
		for (Marker marker : Host.<List<Marker>>field(map, "markers"))
			if (marker.getTitle().equals(drawer.getItemAtPosition(0)))
				marker.showInfoWindow();
		ViewGroup view = Host.field(map, "view");
		view.getChildAt(view.getChildCount() - 1).performClick();
		assertEquals(menus[0], historyOf());
	}

	@Test
	public void mainMenuSharesAppAndOpensLinks() {
		shadowOf(main).clickMenuItem(R.id.compartilhar1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		Host.run();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals("https://play.google.com/store/apps/details?id=br.com.pelvevio.find", share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(main).clickMenuItem(R.id.gerenciador);
		assertEquals("https://www.google.com/android/devicemanager", shadowOf(main).getNextStartedActivity().getDataString());
		shadowOf(main).clickMenuItem(R.id.promocao);
		assertEquals("market://details?id=br.com.pelvevio.callrecorderfree", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
