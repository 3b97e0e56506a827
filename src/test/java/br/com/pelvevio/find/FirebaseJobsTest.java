package br.com.pelvevio.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.pelvevio.find.objetos.LocationDatabase;
import stubs.host.FirebaseServer;
import stubs.host.Host;

// The app's client talks to localhost; the test reads and seeds through 127.0.0.1, a connection of its
// own, so it sees the server's data and not the app client's cache.
@RunWith(RobolectricTestRunner.class)
public class FirebaseJobsTest {

	@Rule
	public final Host.Phone phone = new Host.Phone();

	// a device of its own per test: the shared server keeps what earlier runs wrote
	private final String dev = "" + (350000000000000L + System.nanoTime() % 10000000000000L);
	private final String contact = "FIND/USUARIOS/" + Host.PHONE_IMEI + "/CONTATOS/" + dev;

	@Before
	public void setUp() {
		FirebaseServer.start();
	}

	@Test
	public void registrationWritesContactUnderUser() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "car.jpg");
		photo.createNewFile();
		Cadastrar cad = Robolectric.buildActivity(Cadastrar.class).setup().get();
		((EditText) cad.findViewById(R.id.txtimei2)).setText(dev);
		((EditText) cad.findViewById(R.id.txtdescricao2)).setText("Car");
		cad.findViewById(R.id.txtFile).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		cad.findViewById(R.id.btComprar).performClick();
		Host.run();

		Map<?, ?> c = (Map<?, ?>) read(contact, true);
		assertEquals("CAR", c.get("descricao"));
		assertEquals(photo.getAbsolutePath(), c.get("caminho"));
		assertTrue(((String) c.get("horario")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void renameRewritesContactAndDeleteRemovesIt() throws Exception {
		device();
		deviceMenu(R.id.editnamemain);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Van");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run();
		Map<?, ?> c = (Map<?, ?>) read(contact, true);
		assertEquals("VAN", c.get("descricao"));
		assertEquals("/p.jpg", c.get("caminho"));

		deviceMenu(R.id.deletedevicemain);
		Host.run();
		assertNull(read(contact, false));
	}

	@Test
	public void refreshStoresPositionsHeldInDados() throws Exception {
		device();
		String at = "\"DATAATUAL\":\"2026-01-01 10:00:00\",\"IMEI\":\"" + dev + "\",\"DESCRICAO\":\"CAR\","
				+ "\"CAMINHO\":\"/p.jpg\",\"PRECISAO\":\"5\",\"VELOCIDADE\":\"2\",\"BATERIA\":80,\"LONGITUDE\":\"-46.6\"";
		write("FIND/USUARIOS/" + dev + "/DADOS", "{\"retorno\":[{" + at + ",\"LATITUDE\":\"-23.5\",\"DATAHORA\":"
				+ "\"2026-01-01 09:00:00\"},{" + at + ",\"LATITUDE\":\"-23.6\",\"DATAHORA\":\"2026-01-01 09:30:00\"}]}");
		Main main = Host.launch(Main.class).get();
		assertEquals(0, positions().length());
		shadowOf(main).clickMenuItem(R.id.atualizar);
		Host.run();
		until(() -> positions().length() > 0);
		assertEquals("-23.5 -23.6 ", positions());
	}

	private void device() {
		LocationDatabase db = new LocationDatabase(RuntimeEnvironment.getApplication()).open();
		db.insertContact(dev, "CAR", "/p.jpg");
		db.close();
	}

	private void deviceMenu(int item) {
		Main main = Host.launch(Main.class).get();
		main.openContextMenu(main.findViewById(R.id.left_drawer));
		main.onContextItemSelected(new RoboMenuItem(item));
	}

	private String positions() {
		LocationDatabase db = new LocationDatabase(RuntimeEnvironment.getApplication()).open();
		android.database.Cursor c = db.getLocations(dev);
		String s = "";
		while (c.moveToNext())
			s += c.getString(c.getColumnIndex("latitude")) + " ";
		db.close();
		return s;
	}

	private static Firebase ref(String path) {
		return new Firebase("http://127.0.0.1:" + FirebaseServer.PORT + "/" + path);
	}

	// the value at path once it is (or is not) there, or after 15 s
	private static Object read(String path, boolean there) throws Exception {
		Object[] v = new Object[2];
		long end = System.currentTimeMillis() + 15000;
		do {
			v[1] = null;
			ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
				public void onDataChange(DataSnapshot s) {
					v[0] = s.getValue();
					v[1] = s;
				}

				public void onCancelled(FirebaseError e) {
					v[1] = e;
				}
			});
			until(() -> v[1] != null);
		} while ((v[0] != null) != there && System.currentTimeMillis() < end);
		return v[0];
	}

	private static void write(String path, String value) throws Exception {
		boolean[] done = {false};
		ref(path).setValue(value, (e, r) -> done[0] = true);
		until(() -> done[0]);
	}

	// runs the main looper, where the Firebase client delivers its callbacks, until ok or 15 s
	private static void until(Callable<Boolean> ok) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; !ok.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
