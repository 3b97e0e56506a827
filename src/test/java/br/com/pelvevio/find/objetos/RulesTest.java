package br.com.pelvevio.find.objetos;

import static org.junit.Assert.*;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final LocationDatabase db = new LocationDatabase(RuntimeEnvironment.getApplication()).open();

	@After
	public void tearDown() {
		db.close();
	}

	private static String at(Cursor c, int row) {
		c.moveToPosition(row);
		return c.getString(c.getColumnIndex("datahora")) + " " + c.getString(c.getColumnIndex("latitude"));
	}

	private void save(String imei, String datahora, String lat) {
		db.saveLocation(imei, lat, "-46.6", datahora, "5", "CARRO", "12", 80);
	}

	@Test
	public void storeKeepsEachPositionOnceInOrderAndDeletes() {
		save("A", "2026-03-01 11:00:00", "-23.6");
		save("A", "2026-03-01 10:00:00", "-23.5");
		save("A", "2026-03-01 11:00:00", "-23.9");
		save("B", "2026-03-01 12:00:00", "-22.9");
		Cursor history = db.getLocations("A");
		assertEquals(2, history.getCount());
		assertEquals("2026-03-01 10:00:00 -23.5", at(history, 0));
		assertEquals("2026-03-01 11:00:00 -23.6", at(history, 1));
		Cursor latest = db.getLatestLocation("A");
		assertEquals(1, latest.getCount());
		assertEquals("2026-03-01 11:00:00 -23.6", at(latest, 0));
		db.insertContact("A", "CARRO", "");
		db.insertContact("A", "AUTO", "/f.png");
		assertTrue(db.hasContact("A", "AUTO", "/f.png"));
		assertFalse(db.hasContact("A", "CARRO", ""));
		db.deleteLocations("A");
		db.deleteDevice("A");
		assertEquals(0, db.getLocations("A").getCount());
		assertNull(db.fetchRecord());
		assertEquals(1, db.getLocations("B").getCount());
	}

	private static String item(String imei, String lat) {
		return "{\"IMEI\":\"" + imei + "\",\"LATITUDE\":\"" + lat + "\",\"LONGITUDE\":\"-43.2\",\"DATAHORA\":"
				+ "\"2026-03-01 09:05:00\",\"VELOCIDADE\":\"2.5\",\"DESCRICAO\":\"Moto\",\"DATAATUAL\":"
				+ "\"2026-03-01 10:00:00\",\"PRECISAO\":\"30\",\"CAMINHO\":\"\",\"BATERIA\":-1}";
	}

	@Test
	public void serverAnswerStoresOnlyDevicesWithAPosition() {
		LocationSync sync = new LocationSync(RuntimeEnvironment.getApplication());
		assertFalse(sync.saveLocations("{\"retorno\":[" + item("A", "null") + "]}"));
		assertTrue(sync.saveLocations("{\"retorno\":[" + item("A", "null") + "," + item("B", "-22.9") + "]}"));
		assertEquals(0, db.getDevice("A").getCount());
		assertTrue(db.hasContact("B", "Moto", ""));
		Cursor b = db.getLatestLocation("B");
		assertEquals("2026-03-01 09:05:00 -22.9", at(b, 0));
		assertEquals(-1, b.getInt(b.getColumnIndex("bateria")));
		assertFalse(sync.saveLocations("not json"));
	}

	@Test
	public void distanceIsGreatCircleWithHeight() {
		DistanceCalculator calc = new DistanceCalculator();
		assertEquals(111195, calc.calculate(0, 0, 0, 1, 0, 0), 1);
		assertEquals(365949, calc.calculate(-23.6, -22.9, -46.7001, -43.2, 0, 0), 1);
		assertEquals(50, calc.calculate(10, 10, 20, 20, 130, 80), 1e-9);
	}
}
