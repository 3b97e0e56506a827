package br.com.pelvevio.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import br.com.pelvevio.find.objetos.KmlExporter;
import br.com.pelvevio.find.objetos.LocationDatabase;
import stubs.host.FindServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

	/**
	 * Stores two fixes for the IMEI with the newer one first, so the report's date order is
	 * checked against insertion order. Battery -1 is stored as given.
	 */
	static String store(String imei) {
		LocationDatabase db = new LocationDatabase(RuntimeEnvironment.getApplication()).open();
		db.saveLocation(imei, "-23.5", "-46.25", "2026-02-02 08:00:00", "3.25", "", "12", 40);
		db.saveLocation(imei, "-23.75", "-46.5", "2026-02-01 08:00:00", "10", "", "7.04", -1);
		db.close();
		return imei;
	}

	/**
	 * Runs Reporte for that device and lets Host finish, then reads the file it wrote. Every call
	 * overwrites the same report.html.
	 */
	static String report(String imei, String name) throws Exception {
		Host.phone();
		Robolectric.buildActivity(Reporte.class, new Intent().putExtra("imei", imei).putExtra("nome", name)).setup();
		Host.run();
		return read(Environment.getExternalStorageDirectory() + "/Android/data/br.com.pelvevio.find/report.html",
				"ISO-8859-1");
	}

	// the file's text in the charset it declares
	static String read(String path, String charset) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), charset);
	}

	@Test
	public void reportRowsAndLabels() throws Exception {
		// The name has a non-ASCII letter and an "&", so the ISO-8859-1 file must keep "ã" and
		// escape "&" in the title.
		String html = report(store("355500000000521"), "Caminhão & B");
		assertTrue(html.contains("<title>Caminhão &amp; B</title>"));
		assertTrue(html.contains(">&nbsp;&nbsp;DATE/TIME&nbsp;&nbsp;</th><th width=\"42%\">LINK OF GOOGLE MAPS</th>"
				+ "<th width=\"10%\">SPEED</th><th width=\"10%\">ACCURACY</th><th width=\"10%\">BATTERY</th></tr>"));
		// Splitting on the row prefix gives the header chunk plus one piece per position, so two
		// positions give length 3.
		String[] rows = html.split("<tr align='center' bgcolor='");
		assertEquals(3, rows.length);
		String link = "http://maps.google.com/maps?saddr=&daddr=-23.75,-46.5";
		// Rows come oldest first and alternate colours, whatever order they were stored in.
		assertTrue(rows[1].startsWith("#FFF8DC'"));
		// Values get one decimal: "10" gives 10.0 and accuracy "7.04" gives "7.0 m". Battery -1 is
		// shown as "-1%".
		assertTrue(rows[1].contains(">2026-02-01 08:00:00</td><td style='font-family:courier; font-size:2;'><a href='"
				+ link + "'>" + link + "</a></td><td>10.0</td><td>7.0 m</td><td>-1%</td></tr>"));
		assertTrue(rows[2].startsWith("#7FFFD4'"));
		// "3.25" rounds to 3.3, and the closing table tag shows this is the last row.
		assertTrue(rows[2].contains("<td>3.3</td><td>12.0 m</td><td>40%</td></tr></table>"));
		// a device with no stored positions: the header alone replaces the old report
		html = report("355500000000522", "Vazio");
		assertEquals(1, html.split("<tr align='center' bgcolor='").length);
		assertTrue(html.contains("<title>Vazio</title>"));
	}

	@Test
	public void kmlCoordinatesAndSpeedPerMetrica() throws Exception {
		KmlExporter exporter = new KmlExporter(RuntimeEnvironment.getApplication());
		String kml = read(exporter.createKml(store("355500000000523"), "Carro"), "UTF-8");
		assertTrue(kml.contains("<name>Carro</name>"));
		assertTrue(kml.contains("<description>355500000000523</description>"));
		String first = kml.split("<Placemark>")[1];
		assertTrue(first.contains("<name>2026-02-01 08:00:00</name>"));
		// Speed is scaled per unit. Stored 10 shows as 20.0 Mph or 32.2 Km/h, and 3.25 as 6.5 Mph
		// or 10.5 Km/h. Mph is used while Metrica is unset.
		assertTrue(first.contains("<description>Speed: 20.0 Mph</description>"));
		// KML puts longitude before latitude.
		assertTrue(first.contains("<coordinates>-46.5,-23.75,3</coordinates>"));
		assertTrue(kml.split("<Placemark>")[2].contains("Speed: 6.5 Mph"));
		// Metrica "1" switches the same export to Km/h.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Metrica", "1").commit();
		kml = read(exporter.createKml("355500000000523", "Carro"), "UTF-8");
		assertTrue(kml.contains("<description>Speed: 32.2 Km/h</description>"));
		assertTrue(kml.contains("<description>Speed: 10.5 Km/h</description>"));
	}

	@Test
	public void shareFallsBackToGooglePlusWithoutFacebook() {
		FindServer server = Host.server();
		try {
			Host.phone();
			Main main = Host.launch(Main.class).get();
			// With activity checking on, starting an intent that no activity resolves fails. Only
			// the Google+ target registered below can take the share.
			shadowOf(main.getApplication()).checkActivities(true);
			ResolveInfo plus = new ResolveInfo();
			plus.activityInfo = new ActivityInfo();
			plus.activityInfo.packageName = "com.google.android.apps.plus";
			plus.activityInfo.name = "Share";
			shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
					.setType("text/plain").setPackage(plus.activityInfo.packageName), plus);
			shadowOf(main).clickMenuItem(R.id.compartilhar1);
			// Button -1 is the positive button.
			ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
			Host.run();
			Intent share = shadowOf(main).getNextStartedActivity();
			assertEquals("com.google.android.apps.plus", share.getPackage());
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=br.com.pelvevio.find"));
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop();
		}
	}
}
