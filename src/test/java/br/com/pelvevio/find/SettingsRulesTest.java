package br.com.pelvevio.find;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** the alarm's receiver runs with the interval chosen and the last run that long ago; true if Updater restarted */
	private boolean restarts(String interval, long secondsAgo) {
		// Writes the last run as yyyy-MM-dd HH:mm:ss text, secondsAgo before now.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Intervalo", interval)
				.putBoolean("PrefBoolHora", true).putString("PrefHora", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date(new Date().getTime() - secondsAgo * 1000))).commit();
		new StartUpUpdater().onReceive(app, new Intent());
		Intent started = shadowOf(app).getNextStartedService();
		// Only a service started with keyCode 0 counts as a restart.
		return started != null && started.getIntExtra("keyCode", -1) == 0;
	}

	@Test
	public void updaterRestartsOnlyOnceTheChosenIntervalPassed() {
		// Intervals 1 and 30 act as minutes: 50 s no, 70 s yes; 29 min no, 31 min yes.
		assertFalse(restarts("1", 50));
		assertTrue(restarts("1", 70));
		assertFalse(restarts("30", 29 * 60));
		assertTrue(restarts("30", 31 * 60));
		// "100" does not restart at 4 min. Once the network is off it restarts at 6 min, and the
		// network stays off from here on.
		assertFalse(restarts("100", 4 * 60));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(restarts("100", 6 * 60));
	}

	@Test
	public void permissionIsGrantedOnlyWhenItsOwnResultSaysSo() {
		String[] asked = { ACCESS_FINE_LOCATION, SEND_SMS };
		// Each result is read at its permission's index in the request. 0 means granted and -1
		// denied.
		assertTrue(PermissionHelper.isPermissionGranted(asked, new int[] { -1, 0 }, SEND_SMS));
		assertFalse(PermissionHelper.isPermissionGranted(asked, new int[] { -1, 0 }, ACCESS_FINE_LOCATION));
		// A permission missing from the request is false even when every result is granted. An
		// empty result array is also false.
		assertFalse(PermissionHelper.isPermissionGranted(asked, new int[] { 0, 0 }, ACCESS_COARSE_LOCATION));
		assertFalse(PermissionHelper.isPermissionGranted(asked, new int[0], SEND_SMS));
	}
}
