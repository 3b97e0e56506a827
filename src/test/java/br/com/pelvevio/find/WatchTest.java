package br.com.pelvevio.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.wearable.DataLayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {

	@Rule
	public final Host.Phone phone = new Host.Phone();
	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// DataLayer keeps its items in static state, so it is reset before each test.
		DataLayer.reset();
	}

	/**
	 * Prints each row as columns 0, 5, 2 and 8, for example "111 Relogio -23.6 1;".
	 */
	private String stored() {
		Banco banco = new Banco(app);
		banco.ConectaBanco();
		Cursor c = banco.buscarDados();
		String rows = "";
		while (c != null && c.moveToNext())
			rows += c.getString(0) + " " + c.getString(5) + " " + c.getString(2) + " " + c.getString(8) + ";";
		banco.fechaBanco();
		return rows;
	}

	private void store(String imei, String lat) {
		Banco banco = new Banco(app);
		banco.ConectaBanco();
		banco.gravarCoordenadas(imei, lat, "-46.625", "2024-03-05 14:07:09", "10", "Relogio", "30", 80, "1");
		banco.fechaBanco();
	}

	private static String json(String lat1, String lat2) {
		return "{\"retorno\":[{\"IMEI\":\"1\",\"LATITUDE\":\"" + lat1 + "\",\"LONGITUDE\":\"2\",\"DATAHORA\":\"d\","
				+ "\"VELOCIDADE\":\"0\",\"DESCRICAO\":\"A\",\"PRECISAO\":\"5\",\"BATERIA\":9},{\"IMEI\":\"2\",\"LATITUDE\":\""
				+ lat2 + "\",\"LONGITUDE\":\"2\",\"DATAHORA\":\"d\",\"VELOCIDADE\":\"0\",\"DESCRICAO\":\"B\",\"PRECISAO\":\"5\",\"BATERIA\":9}]}";
	}

	private AdvancedListActivity watch(String rows) {
		AdvancedListActivity list = Host.launch(AdvancedListActivity.class).get();
		// The list's first child holds one view per row.
		ViewGroup views = (ViewGroup) ((ViewGroup) list.findViewById(R.id.listView1)).getChildAt(0);
		String shown = "";
		for (int i = 0; i < views.getChildCount(); i++)
			shown += text(views.getChildAt(i), R.id.text) + "|" + text(views.getChildAt(i), R.id.text2) + ";";
		assertEquals(rows, shown);
		return list;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void phoneFetchReachesWatchStore() throws Exception {
		// This row for IMEI 999, which is never registered, must be gone after the fetch.
		store("999", "1");
		Host.post("CadImei=" + Host.PHONE_IMEI + "&CadImeiServer=111&CadDescricaoServer=Relogio&CadCaminho=x");
		Host.post("CadImei=" + Host.PHONE_IMEI + "&CadImeiServer=222&CadDescricaoServer=Novo&CadCaminho=x");
		Host.post("IMEI=111&LATITUDE=-23.5&LONGITUDE=-46.6&DATAHORA=2024-03-05+14:07:09&VELOCIDADE=10&PRECISAO=30&BATERIA=80");
		Host.post("IMEI=111&LATITUDE=-23.6&LONGITUDE=-46.6&DATAHORA=2024-03-05+15:07:09&VELOCIDADE=10&PRECISAO=30&BATERIA=70");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Metrica", "1").commit();
		Robolectric.buildService(NotificationUpdateService.class).create();

		Host.launch(Main.class);

		// Only the registered device with positions remains, at its later fix of -23.6. "Novo" has
		// no position and is absent.
		assertEquals("111 Relogio -23.6 1;", stored());
	}

	@Test
	public void watchListsDevicesAndAsksPhoneToOpen() throws Exception {
		// An empty store shows one FIND placeholder and a toast asking to register.
		watch("FIND|No positions;");
		assertEquals(app.getString(R.string.cadastre), ShadowToast.getTextOfLatestToast());

		store("111", "-23.5");
		DismissListener phone = Robolectric.buildService(DismissListener.class).create().get();
		// The stored time 2024-03-05 14:07:09 is shown as 05/03/2024 14:07.
		watch("RELOGIO|05/03/2024 14:07;");
		// Launching the list starts NotificationUpdateService; running that service must open
		// Main.
		Robolectric.buildService(NotificationUpdateService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		Host.run();
		assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		Object client = Host.field(phone, "apiClient");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		// The same id is passed as DADOS below. Dismissing must cancel this notification and
		// delete the data item at the wear path.
		notifications.notify(921554877, new Notification());
		Field items = DataLayer.class.getDeclaredField("items");
		items.setAccessible(true);
		assertTrue(((Map<?, ?>) items.get(null)).containsKey("wear://local/br.com.pelvevio.find"));
		phone.onStartCommand(new Intent("br.com.pelvevio.find.DISMISS").putExtra("DADOS", 921554877), 0, 2);
		// The client connects on the dismiss command and disconnects once the queued work has run.
		assertTrue(Host.<Boolean>field(client, "connected"));
		Host.run();
		assertFalse(Host.<Boolean>field(client, "connected"));
		assertEquals(null, shadowOf(notifications).getNotification(921554877));
		assertFalse(((Map<?, ?>) items.get(null)).containsKey("wear://local/br.com.pelvevio.find"));
	}

	@Test
	public void watchMapShowsDevice() {
		store("111", "-23.5");
		AdvancedListActivity list = watch("RELOGIO|05/03/2024 14:07;");
		((ViewGroup) ((ViewGroup) list.findViewById(R.id.listView1)).getChildAt(0)).getChildAt(0).performClick();
		MapsActivity maps = Robolectric.buildActivity(MapsActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		Host.run();

		Marker marker = Host.field(maps, "marker");
		marker.showInfoWindow();
		View window = Host.field(Host.field(maps, "mMap"), "infoWindow");
		// Speed "10" shows as 32.2 Km/h, and battery 80 is shown.
		assertEquals("RELOGIO| Updated at 05/03/2024 14:07| Speed: 32.2 Km/h| Battery: 80%",
				text(window, R.id.title) + "|" + text(window, R.id.snipet1) + "|" + text(window, R.id.snipet2) + "|"
						+ text(window, R.id.snipet3));
		// The circle's radius equals the stored accuracy, 30.
		assertEquals(30.0, Host.<Double>field(Host.field(maps, "myCircle"), "radius"), 0);
		((MapFragment) maps.getFragmentManager().findFragmentById(R.id.map)).getView().performLongClick();
		// A long press on the map shows the dismiss overlay.
		assertEquals(View.VISIBLE, maps.findViewById(R.id.dismiss_overlay).getVisibility());
		window.performClick();
		// Tapping the info window starts navigation to the device's latitude,longitude.
		assertEquals("google.navigation:q=-23.5,-46.625", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void saveLocationsReplacesStoreAtFirstPosition() {
		store("999", "1");
		NotificationUpdateService nus = Robolectric.buildService(NotificationUpdateService.class).create().get();
		// A latitude of "null" skips that device. Each call replaces the whole store, so first 999
		// and then device 1 are gone. Column 8 holds the second argument, "0".
		nus.saveLocations(json("3", "null"), "0");
		assertEquals("1 A 3 0;", stored());
		nus.saveLocations(json("null", "4"), "0");
		assertEquals("2 B 4 0;", stored());
	}
}
