package br.com.pelvevio.find;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import br.com.pelvevio.find.objetos.LocationDatabase;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * Both IMEIs have 15 digits, and registration accepts them.
	 */
	static final String PHONE = "358240053333330", MOTO = "358240053333348";
	@Rule
	public final Host.Phone phone = new Host.Phone();
	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Every test runs as PHONE; report() switches the IMEI only for its own call.
		imei(PHONE);
	}

	private void imei(String imei) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills both fields and taps the button on an already open Cadastrar, so one screen can take
	 * bad input and then good input.
	 */
	private Cadastrar register(Cadastrar c, String imei, String name) {
		type(c, R.id.txtimei2, imei);
		type(c, R.id.txtdescricao2, name);
		c.findViewById(R.id.btComprar).performClick();
		Host.run();
		return c;
	}

	private void register(String imei, String name) {
		register(Robolectric.buildActivity(Cadastrar.class).setup().get(), imei, name);
	}

	/** the phone's last GPS fix (null: none) */
	static void gps(Location l) {
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	static Location at(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	/** the phone with that IMEI reports (through Updater) where it was at that time; its GPS is then off */
	private void report(String imei, double lat, double lon, float speed, float accuracy, String time, int battery)
			throws Exception {
		// The device reports under its own IMEI. Afterwards the phone's IMEI and an empty GPS are
		// restored, so later launches see neither.
		imei(imei);
		Location l = at(lat, lon);
		l.setSpeed(speed);
		l.setAccuracy(accuracy);
		l.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
		gps(l);
		// Level over a scale of 100 gives the percentage. -1 is passed through unchanged.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, battery).putExtra(BatteryManager.EXTRA_SCALE, 100));
		Robolectric.buildService(Updater.class, new Intent().putExtra("keyCode", 0)).create().startCommand(0, 1);
		Host.run();
		gps(null);
		imei(PHONE);
	}

	/** the server's answer to Main's query for this phone's devices */
	private String query() throws Exception {
		return Host.post("ImeiUser=" + PHONE);
	}

	private static List<Marker> markers(Main main) {
		return Host.field(Host.field(main, "map"), "markers");
	}

	private static List<String> names(Main main) {
		ListAdapter a = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++)
			names.add((String) a.getItem(i));
		return names;
	}

	private static void click(Main main, int drawer, int position) {
		((ListView) main.findViewById(drawer)).performItemClick(null, position, position);
	}

	private static Intent started(Activity a, Class<?> type) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** chooses the device in the left drawer, then that item of the device menu; Main reloads itself */
	private Main deviceMenu(Main main, int device, int item, String name) {
		click(main, R.id.left_drawer, device);
		main.openContextMenu(main.findViewById(R.id.left_drawer));
		main.onContextItemSelected(new RoboMenuItem(item));
		if (name != null) {
			((EditText) dialog().findViewById(R.id.editTextDialogUserInput)).setText(name);
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		Host.run();
		assertTrue(main.isFinishing());
		// Main finishes and starts a fresh Main. The test builds that started activity, so later
		// steps see the reloaded drawer.
		main = Robolectric.buildActivity(Main.class, started(main, Main.class)).setup().get();
		Host.run();
		return main;
	}

	@Test
	public void registerChecksInputThenPostsStoresAndConfirms() throws Exception {
		Main main = Host.launch(Main.class).get();
		click(main, R.id.left_drawer, 0);
		started(main, Cadastrar.class);
		shadowOf(main).clickMenuItem(R.id.comprar);
		Cadastrar c = Robolectric.buildActivity(Cadastrar.class, started(main, Cadastrar.class)).setup().get();
		// Checked in this order: empty name, empty IMEI, then a 13-digit IMEI. Each one only
		// toasts and opens no dialog.
		String[][] bad = { { PHONE, "" }, { "", "Carro" }, { "1234567890123", "Carro" } };
		int[] messages = { R.string.descricaonull, R.string.imeinull, R.string.imeiinvalido };
		for (int i = 0; i < 3; i++) {
			register(c, bad[i][0], bad[i][1]);
			assertEquals(c.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
		assertNull(dialog());
		// With the server down, the post ends in the error toast and the dialog is no longer
		// showing.
		phone.server.stop();
		register(c, PHONE, "Carro");
		assertEquals(c.getString(R.string.erro), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog().isShowing());
		// The rule's server is replaced with a running one.
		phone.server = Host.server();
		File photo = new File(Environment.getExternalStorageDirectory(), "carro.png");
		photo.createNewFile();
		c.findViewById(R.id.txtFile).performClick();
		shadowOf(dialog()).clickOnItem(1);
		register(c, PHONE, "Carro");
		assertEquals(c.getString(R.string.sucesso), shadowOf(dialog()).getMessage());
		String path = photo.getAbsolutePath();
		assertTrue(query().contains("\"DESCRICAO\":\"Carro\",\"DATAATUAL\""));
		// The chosen photo path must reach the server as CAMINHO and the local store as caminho.
		assertTrue(query().contains("\"CAMINHO\":\"" + path + "\""));
		LocationDatabase db = new LocationDatabase(app).open();
		Cursor d = db.getDevice(PHONE);
		assertTrue(d.moveToFirst());
		// The local store keeps the name upper-cased, while the server keeps it as typed.
		assertEquals("CARRO", d.getString(d.getColumnIndex("descricao")));
		assertEquals(path, d.getString(d.getColumnIndex("caminho")));
		db.close();
		// The success dialog's neutral button closes Cadastrar.
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.run();
		assertTrue(c.isFinishing());
	}

	@Test
	public void updaterPostsLastKnownPosition() throws Exception {
		register(PHONE, "Carro");
		report(PHONE, -23.5, -46.625, 5, 12, "2026-03-01 10:20:30", 80);
		// Speed and accuracy are sent as float text: 5 becomes "5.0" and 12 becomes "12.0". With
		// no photo, CAMINHO is empty.
		assertTrue(query().contains("\"LATITUDE\":\"-23.5\",\"LONGITUDE\":\"-46.625\",\"DATAHORA\":"
				+ "\"2026-03-01 10:20:30\",\"VELOCIDADE\":\"5.0\""));
		assertTrue(query().contains("\"PRECISAO\":\"12.0\",\"CAMINHO\":\"\",\"BATERIA\":80}"));
	}

	private void twoDevices() throws Exception {
		register(PHONE, "Carro");
		register(MOTO, "Moto");
		// PHONE reports twice, so the 11:00 fix is its latest. MOTO's battery is -1.
		report(PHONE, -23.5, -46.6, 5, 12, "2026-03-01 10:20:30", 80);
		report(PHONE, -23.6, -46.7, 10, 20, "2026-03-01 11:00:00", 75);
		report(MOTO, -22.9, -43.2, 2.5f, 30, "2026-03-01 09:05:00", -1);
	}

	@Test
	public void startShowsEachDeviceAtItsLatestPosition() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Metrica", "1").commit();
		twoDevices();
		// 0.0001° of longitude from CARRO. At latitude 23.6° that is about 10 m, the distance
		// expected in its snippet.
		gps(at(-23.6, -46.7001));
		// The first launch is expected to draw no markers; only the second one does.
		assertTrue(markers(Host.launch(Main.class).get()).isEmpty());
		Main main = Host.launch(Main.class).get();
		assertEquals(List.of("CARRO", "MOTO"), names(main));
		List<Marker> m = markers(main);
		assertEquals(2, m.size());
		assertEquals("CARRO", m.get(0).getTitle());
		assertEquals(-46.7, m.get(0).getPosition().longitude, 1e-4);
		// With Metrica "1", speed 10 shows as 32.2 Km/h. The date is shown as dd/MM/yyyy HH:mm.
		assertEquals(" Updated at 01/03/2026 11:00& Speed: 32.2 Km/h& Distance 10 meters& Battery: 75%",
				m.get(0).getSnippet());
		assertEquals("MOTO", m.get(1).getTitle());
		assertEquals(-22.9, m.get(1).getPosition().latitude, 1e-4);
		// MOTO's battery of -1 leaves the battery part out. Speed 2.5 shows as 8.0 Km/h, and a
		// long distance is given in km.
		assertEquals(" Updated at 01/03/2026 09:05& Speed: 8.0 Km/h& Distance 365.9 km", m.get(1).getSnippet());
		Circle circle = Host.<List<Circle>>field(
				Host.field(main, "map"), "circles").get(0);
		// The circle's radius is the accuracy of CARRO's latest fix, 20.
		assertEquals(20.0, (double) Host.field(circle, "radius"), 0);
		assertEquals(-23.6, circle.center().latitude, 1e-4);
	}

	@Test
	public void drawersSetMapTypeAndCentreOnDevice() throws Exception {
		twoDevices();
		Host.launch(Main.class);
		Main main = Host.launch(Main.class).get();
		Object map = Host.field(main, "map");
		click(main, R.id.right_drawer, 1);
		// Right-drawer item 1 sets map type 2, and choosing a device afterwards keeps that type.
		assertEquals(2, (int) Host.field(map, "type"));
		click(main, R.id.left_drawer, 0);
		assertEquals("CARRO", main.getTitle());
		assertEquals(-23.6, Host.<LatLng>field(map, "target").latitude, 1e-4);
		assertEquals(2, (int) Host.field(map, "type"));
	}

	@Test
	public void refreshRedrawsWithNewPositionsOrAsksForInternet() throws Exception {
		register(PHONE, "Carro");
		ActivityController<Main> screen = Host.launch(Main.class);
		Main main = screen.get();
		// The device store is closed again once Main has started.
		assertFalse(Host.<SQLiteDatabase>field(Host.field(main, "deviceDb"), "db").isOpen());
		report(PHONE, -23.5, -46.6, 5, 12, "2026-03-01 10:20:30", -1);
		// Positions reported after launch stay off the map until a refresh.
		assertTrue(markers(main).isEmpty());
		shadowOf(main).clickMenuItem(R.id.atualizar);
		Host.run();
		assertEquals(-23.5, markers(main).get(0).getPosition().latitude, 1e-4);
		// Without Metrica the unit is Mph, so 5 shows as 10.0. Battery -1 is left out.
		assertEquals(" Updated at 01/03/2026 10:20& Speed: 10.0 Mph", markers(main).get(0).getSnippet());
		shadowOf(main).clickMenuItem(R.id.atualizar);
		Host.run();
		// Two refreshes leave exactly one marker update queued.
		assertEquals(1, markerUpdates());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(main).clickMenuItem(R.id.atualizar);
		// With no active network, the refresh only asks for internet.
		assertEquals(main.getString(R.string.conecteainternet), shadowOf(dialog()).getMessage());
		screen.pause().stop().destroy();
		// Destroying Main removes its queued marker updates.
		assertEquals(0, markerUpdates());
	}

	/** the map's marker updates waiting on the main looper */
	private static int markerUpdates() {
		int n = 0;
		for (Message m = Host.field(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = Host.field(m, "next"))
			if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(Main.class.getName() + "$"))
				n++;
		return n;
	}

	@Test
	public void renameAndDeleteChangeStoreAndServer() throws Exception {
		register(PHONE, "Carro");
		register(MOTO, "Moto");
		// Drawer position 1 is MOTO. The server keeps "Bike" as typed, while the drawer shows it
		// upper-cased.
		Main main = deviceMenu(Host.launch(Main.class).get(), 1, R.id.editnamemain, "Bike");
		assertEquals(List.of("CARRO", "BIKE"), names(main));
		assertTrue(query().contains("\"DESCRICAO\":\"Bike\""));
		main = deviceMenu(main, 0, R.id.deletedevicemain, null);
		assertEquals(List.of("BIKE"), names(main));
		// Deleting removes the device from the server and its row from the local store.
		assertFalse(query().contains(PHONE));
		LocationDatabase db = new LocationDatabase(app).open();
		assertEquals(0, db.getDevice(PHONE).getCount());
		db.close();
	}
}
