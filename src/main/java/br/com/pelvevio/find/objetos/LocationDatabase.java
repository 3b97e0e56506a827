package br.com.pelvevio.find.objetos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The phone's store of registered devices and of their positions. A position is kept once per
 * device and date/time, so the same positions fetched again are not stored twice.
 */
public class LocationDatabase {
	private static final String DB_NAME = "find.db";
	private static final int DB_VERSION = 1;

	private final DbHelper helper;
	private SQLiteDatabase db;

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE devices (imei TEXT PRIMARY KEY, descricao TEXT, caminho TEXT)");
			db.execSQL("CREATE TABLE positions (_id INTEGER PRIMARY KEY AUTOINCREMENT, imei TEXT, "
					+ "latitude TEXT, longitude TEXT, datahora TEXT, velocidade TEXT, descricao TEXT, "
					+ "precisao TEXT, bateria INTEGER, UNIQUE(imei, datahora))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public LocationDatabase(Context context) {
		helper = new DbHelper(context);
	}

	public LocationDatabase open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/** Adds the device, or updates its description and photo path when the IMEI is stored. */
	public void insertContact(String imei, String descricao, String caminho) {
		ContentValues values = new ContentValues();
		values.put("descricao", descricao);
		values.put("caminho", caminho);
		if (db.update("devices", values, "imei = ?", new String[] { imei }) == 0) {
			values.put("imei", imei);
			db.insert("devices", null, values);
		}
	}

	/** True when the device is stored with this very description and photo path. */
	public boolean hasContact(String imei, String descricao, String caminho) {
		Cursor c = db.query("devices", null, "imei = ? AND descricao = ? AND caminho = ?",
				new String[] { imei, descricao, caminho }, null, null, null);
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	public void saveLocation(String imei, String latitude, String longitude, String datahora,
			String velocidade, String descricao, String precisao, int bateria) {
		ContentValues values = new ContentValues();
		values.put("imei", imei);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		values.put("datahora", datahora);
		values.put("velocidade", velocidade);
		values.put("descricao", descricao);
		values.put("precisao", precisao);
		values.put("bateria", bateria);
		db.insertWithOnConflict("positions", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** The device's positions, oldest first. */
	public Cursor getLocations(String imei) {
		return db.query("positions", null, "imei = ?", new String[] { imei }, null, null, "datahora ASC");
	}

	/** The device's latest position, a single row. */
	public Cursor getLatestLocation(String imei) {
		return db.query("positions", null, "imei = ?", new String[] { imei }, null, null, "datahora DESC", "1");
	}

	public Cursor getDevices() {
		return db.query("devices", null, null, null, null, null, null);
	}

	public Cursor getDevice(String imei) {
		return db.query("devices", null, "imei = ?", new String[] { imei }, null, null, null);
	}

	/** A device row when any device is stored, else null. */
	public Cursor fetchRecord() {
		Cursor c = db.query("devices", null, null, null, null, null, null, "1");
		if (c.moveToFirst())
			return c;
		c.close();
		return null;
	}

	public void updateDescription(String imei, String descricao) {
		ContentValues values = new ContentValues();
		values.put("descricao", descricao);
		db.update("devices", values, "imei = ?", new String[] { imei });
	}

	public void deleteDevice(String imei) {
		db.delete("devices", "imei = ?", new String[] { imei });
	}

	public void deleteLocations(String imei) {
		db.delete("positions", "imei = ?", new String[] { imei });
	}
}
