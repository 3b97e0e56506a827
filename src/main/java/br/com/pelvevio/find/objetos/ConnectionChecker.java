package br.com.pelvevio.find.objetos;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The phone's identity and network state. */
public class ConnectionChecker {

	/** The phone's device id (IMEI), the user's id on the server; "" when the phone gives none. */
	@SuppressWarnings("deprecation")
	public String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm.getDeviceId();
		return id != null ? id : "";
	}

	@SuppressWarnings("deprecation")
	public boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Caches the phone's own number in "PrefTelefone"/"PrefFone", where StartUpUpdater reads it to
	 * tell whether the SIM card was changed. The first number seen is kept.
	 */
	public void prepare(Context context) {
		SharedPreferences pref = context.getSharedPreferences("PrefTelefone", Context.MODE_PRIVATE);
		if (pref.contains("PrefFone"))
			return;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number = tm.getLine1Number();
		if (number != null && number.length() > 0)
			pref.edit().putString("PrefFone", number).commit();
	}
}
