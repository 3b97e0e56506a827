package br.com.pelvevio.find;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import br.com.pelvevio.find.objetos.LocationDatabase;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Rule
	public final Host.Phone phone = new Host.Phone();
	private final Application app = RuntimeEnvironment.getApplication();

	private Preferencias settings(Intent intent) {
		Preferencias p = Robolectric.buildActivity(Preferencias.class, intent).setup().get();
		Host.run();
		return p;
	}

	private ListPreference list(Preferencias p, String key) {
		return (ListPreference) p.findPreference(key);
	}

	/** the alarm fires through its PendingIntent; the service StartUpUpdater started, or null */
	private Intent fire() throws Exception {
		// Sends the next scheduled alarm's PendingIntent as the alarm would, then drains Host so
		// the receiver has run.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
		Host.run();
		return shadowOf(app).getNextStartedService();
	}

	/**
	 * Numbers fill the three number fields in order; fields past the last given number stay
	 * untouched.
	 */
	private Cadastrohelp help(String message, String... numbers) {
		Cadastrohelp h = Robolectric.setupActivity(Cadastrohelp.class);
		((EditText) h.findViewById(R.id.txtmsg)).setText(message);
		int[] fields = { R.id.txtnumero1, R.id.txtnumero2, R.id.txtnumero3 };
		for (int i = 0; i < numbers.length; i++)
			((EditText) h.findViewById(fields[i])).setText(numbers[i]);
		h.findViewById(R.id.btGravarhelp).performClick();
		// Lets the toast or dialog posted by the click appear.
		ShadowLooper.idleMainLooper();
		return h;
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsFromMenuShowStoredValuesAndImei() {
		// The stored interval must show in the summary when the screen opens.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Intervalo", "20").commit();
		Main main = Host.launch(Main.class).get();
		shadowOf(main).clickMenuItem(R.id.action_settings1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Preferencias.class.getName(), opened.getComponent().getClassName());
		Preferencias p = settings(opened);

		// With no stored Metrica, the summary is Mph.
		assertEquals("Mph", list(p, "Metrica").getSummary());
		assertEquals(p.getString(R.string.intervalo20), list(p, "Intervalo").getSummary());
		list(p, "Metrica").setValue("1");
		list(p, "Intervalo").setValue("10");
		assertEquals("Km/h", list(p, "Metrica").getSummary());
		assertEquals(p.getString(R.string.intervalo10), list(p, "Intervalo").getSummary());
		assertEquals("Imei: " + Host.PHONE_IMEI, p.findPreference("Imei").getTitle());
		// With all permissions granted, no dialog opens and no activity is started.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void settingsWithMissingPermissionsAskThenGoOnToMain() {
		shadowOf(app).denyPermissions(READ_PHONE_STATE, SEND_SMS);
		Preferencias p = settings(new Intent(app, Preferencias.class).putExtra("fecharPref", 1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(p.getString(R.string.permissao), shadowOf(dialog).getMessage());
		assertNull(shadowOf(p).getNextStartedActivity());

		// The neutral button requests both permissions under request code 24, and then Main is
		// started.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		PermissionsRequest request = shadowOf(p).getLastRequestedPermission();
		assertEquals(24, request.requestCode);
		assertArrayEquals(new String[] { READ_PHONE_STATE, SEND_SMS }, request.requestedPermissions);
		assertEquals(Main.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsAlarmRestartsUpdaterOnFirstRunAndAfterInterval() throws Exception {
		settings(new Intent(app, Preferencias.class));
		// The repeating alarm fires every 60000 ms, which is one minute.
		assertEquals(60000, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm().interval);

		// The first alarm restarts Updater and one right after does nothing. A last run far in the
		// past restarts it again.
		assertEquals(0, fire().getIntExtra("keyCode", -1));
		assertNull(fire());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PrefHora", "2000-01-01 00:00:00").commit();
		assertEquals(0, fire().getIntExtra("keyCode", -1));
	}

	@Test
	public void bootSetsAlarmThatReportsPosition() throws Exception {
		// Registers the phone on the server directly, so the boot path runs without Cadastrar.
		Host.post("CadImei=" + Host.PHONE_IMEI + "&CadImeiServer=" + Host.PHONE_IMEI + "&CadDescricaoServer=Eu&CadCaminho=");
		ServerJobsTest.gps(ServerJobsTest.at(-23.5, -46.6));
		// The boot broadcast must schedule the alarm that fire() then triggers.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED), RECEIVE_BOOT_COMPLETED);
		Host.run();

		// The service intent from the alarm is run by hand; the server must then hold the GPS fix.
		Robolectric.buildService(Updater.class, fire()).create().startCommand(0, 1);
		Host.run();
		assertTrue(Host.post("ImeiUser=" + Host.PHONE_IMEI).contains("\"LATITUDE\":\"-23.5\""));
	}

	@Test
	public void offlineAlarmSendsHelpSmsOnlyWithAnotherSim() throws Exception {
		help("Help me", "5511988887777", "", "5511966665555");
		settings(new Intent(app, Preferencias.class));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline and without a known line number, the alarm restarts Updater as usual with
		// keyCode 0.
		assertEquals(0, fire().getIntExtra("keyCode", -1));

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("5511977776666");
		Intent updater = fire();
		// Once the line number is known, the offline alarm asks for keyCode 2.
		assertEquals(2, updater.getIntExtra("keyCode", -1));
		Robolectric.buildService(Updater.class, updater).create().startCommand(0, 1);
		// Only the last SMS is checked. It goes to the third number, with the phone's own number
		// appended after a space.
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5511966665555", sms.getDestinationAddress());
		assertEquals("Help me 5511977776666", sms.getText());
	}

	@Test
	public void helpSmsSettingsCheckInputAndKeepIt() {
		help("", "5511988887777");
		assertEquals(app.getString(R.string.msgnull), ShadowToast.getTextOfLatestToast());
		help("Help me", "123456");
		assertEquals(app.getString(R.string.celularnull), ShadowToast.getTextOfLatestToast());
		// Rejected input is not saved: a fresh screen shows an empty message.
		assertEquals("", text(Robolectric.setupActivity(Cadastrohelp.class).getWindow().getDecorView(), R.id.txtmsg));

		Cadastrohelp h = help("Help me", "5511988887777");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.sucesso), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		// The neutral button closes the screen. Reopening shows the saved message and first
		// number.
		assertTrue(h.isFinishing());
		View again = Robolectric.setupActivity(Cadastrohelp.class).getWindow().getDecorView();
		assertEquals("Help me", text(again, R.id.txtmsg));
		assertEquals("5511988887777", text(again, R.id.txtnumero1));
	}

	@Test
	public void aboutShowsTermsFromAssets() throws Exception {
		Sobre sobre = Robolectric.setupActivity(Sobre.class);
		String url = shadowOf((WebView) sobre.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("file:///android_asset/termosusa.htm", url);
		sobre.getAssets().open(url.substring(22)).close();
	}

	@Test
	public void raterAsksAfterEnoughLaunchesUntilNever() {
		// Presets a launch count of 5 and a first launch four days ago.
		app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 5)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
		Host.launch(Main.class);
		// The next launch shows no prompt and the one after shows it. The negative button stops it
		// for good.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Host.launch(Main.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Find", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.reset();
		Host.launch(Main.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void myLocationRefusedShowsPermissionDialog() {
		shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
		ActivityController<Main> controller = Host.launch(Main.class);
		Main main = controller.get();
		PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		// Only fine location is requested, with request code 1.
		assertEquals(1, request.requestCode);
		assertArrayEquals(new String[] { ACCESS_FINE_LOCATION }, request.requestedPermissions);

		controller.pause();
		// The result arrives between pause and resume, as on a device. -1 is PERMISSION_DENIED.
		main.onRequestPermissionsResult(1, request.requestedPermissions, new int[] { -1 });
		controller.resume();
		Host.run();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.permissao), shadowOf(dialog).getMessage());
		// Denial keeps the my-location layer off, and the positive button then closes Main.
		assertFalse((Boolean) Host.field(Host.field(main, "map"), "myLocationEnabled"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run();
		assertTrue(main.isFinishing());
	}

	@Test
	public void myLocationShowsDistanceInInfoWindow() {
		LocationDatabase db = new LocationDatabase(app).open();
		db.insertContact("356938035643809", "Car", "");
		db.saveLocation("356938035643809", "-23.55", "-46.63", "2026-12-01 10:00:00", "1", "Car", "5", 80);
		db.close();
		// 0.01° south and west of Car. That is about 1.11 km north-south and 1.02 km east-west at
		// this latitude, roughly 1.5 km in all.
		Location here = ServerJobsTest.at(-23.56, -46.64);
		here.setTime(System.currentTimeMillis());
		ServerJobsTest.gps(here);

		Main main = Host.launch(Main.class).get();
		com.google.android.gms.maps.GoogleMap map = Host.field(main, "map");
		assertTrue((Boolean) Host.field(map, "myLocationEnabled"));
		List<com.google.android.gms.maps.model.Marker> markers = Host.field(map, "markers");
		map.showInfoWindow(markers.get(0));
		View window = Host.field(map, "infoWindow");
		// The shown text is also the assertion message, so a mismatch reports what was displayed.
		assertTrue(text(window, R.id.snipet3), text(window, R.id.snipet3).startsWith(" "
				+ main.getString(R.string.distancia) + " 1.5 " + main.getString(R.string.km)));
	}
}
