package br.com.pelvevio.find.objetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationSyncTest {

	private static String at(String lat, String hour, String name) {
		return "{\"IMEI\":\"A\",\"LATITUDE\":\"" + lat + "\",\"LONGITUDE\":\"-46.6\",\"DATAHORA\":\"2026-01-01 "
				+ hour + ":00:00\",\"VELOCIDADE\":\"2\",\"DESCRICAO\":\"" + name + "\",\"DATAATUAL\":"
				+ "\"2026-01-01 12:00:00\",\"PRECISAO\":\"5\",\"CAMINHO\":\"\",\"BATERIA\":80}";
	}

	private static String ret(String entries) {
		return "{\"retorno\":[" + entries + "]}";
	}

	@Test
	public void saveLocationsSkipsNullLatitudeAndAddsDeviceOnce() {
		Context app = RuntimeEnvironment.getApplication();
		LocationSync sync = new LocationSync(app);
		String none = "{\"IMEI\":\"B\",\"LATITUDE\":\"null\"}";
		assertFalse(sync.saveLocations(ret(none)));
		// an entry may also come as a string that holds the object
		assertTrue(sync.saveLocations(ret(at("-23.5", "09", "CAR") + ",\"" + at("-23.6", "10", "CAR")
				.replace("\"", "\\\"") + "\"," + none)));
		assertTrue(sync.saveLocations(ret(at("-23.6", "10", "VAN"))));
		assertFalse(sync.saveLocations("no json"));

		LocationDatabase db = new LocationDatabase(app).open();
		assertEquals(2, db.getLocations("A").getCount());
		assertEquals(0, db.getLocations("B").getCount());
		Cursor d = db.getDevices();
		assertEquals(1, d.getCount());
		d.moveToFirst();
		assertEquals("A", d.getString(d.getColumnIndex("imei")));
		assertEquals("VAN", d.getString(d.getColumnIndex("descricao")));
		db.close();
	}
}
