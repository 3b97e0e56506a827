package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/*
 * The host's part of running the app under Robolectric (Android itself is not here): the phone the
 * app runs on (its IMEI, its number, the permissions its user granted, its external storage's
 * Android/data folder), launching an activity as the
 * launcher does, letting the main looper and the app's own threads run, and a screenshot of a window.
 */
public final class Host {

	public static final String PHONE_IMEI = "358240051111110";

	private Host() {
	}

	/** the phone: its IMEI and number, the permissions the app asks for, granted, and its Android/data folder */
	public static void phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.SEND_SMS, Manifest.permission.INTERNET);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId(PHONE_IMEI);
		shadowOf(telephony).setLine1Number("5511999990000");
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
	}

	/** a test's phone: the server stand-in running and the phone set up; the app's threads end within the test */
	public static class Phone extends org.junit.rules.ExternalResource {
		public FindServer server;

		@Override
		protected void before() {
			server = server();
			phone();
		}

		@Override
		protected void after() {
			run();
			server.stop();
		}
	}

	/** the app's server stand-in, on the port of the app's url1 setting */
	public static FindServer server() {
		Application app = RuntimeEnvironment.getApplication();
		return FindServer.start(Uri.parse(app.getString(br.com.pelvevio.find.R.string.url1)).getPort());
	}

	/** posts a form to the server stand-in, as another phone or the server's own page does; its answer */
	public static String post(String form) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
				app.getString(br.com.pelvevio.find.R.string.url1)).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes("ISO-8859-1"));
		return new String(connection.getInputStream().readAllBytes(), "ISO-8859-1");
	}

	/** starts the package's launcher activity as Android does, and runs it until its map is ready */
	public static <T extends Activity> ActivityController<T> launch(Class<T> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (!type.getName().equals(intent.getComponent().getClassName()))
			intent.setClassName(app, type.getName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		run();
		return controller;
	}

	/** runs the main looper and the app's own threads until all of them are done */
	public static void run() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!appThreadsAlive() && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// a thread running the app's code, or one just started (no frames yet: the app's threads are not daemons)
	private static boolean appThreadsAlive() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread())
				continue;
			if (thread.getValue().length == 0 && !thread.getKey().isDaemon())
				return true;
			for (StackTraceElement frame : thread.getValue())
				if (frame.getClassName().startsWith("br.com.pelvevio.find"))
					return true;
		}
		return false;
	}

	/** a private field of the app's object, as the screen shows it */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** a PNG of the activity's window under target/ */
	public static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsoluteFile();
	}
}
