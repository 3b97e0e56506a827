package br.com.pelvevio.find;

import android.content.Context;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import br.com.pelvevio.find.objetos.LocationSync;

/**
 * Listens to FIND/USUARIOS/<imei>/DADOS, which holds the server's {"retorno":[...]} text for the
 * device, and stores the positions it carries.
 */
public class DeviceListener implements ValueEventListener {
	private String imei;
	private String descricao;
	private Context context;

	public DeviceListener(String imei, String descricao, Context context) {
		this.imei = imei;
		this.descricao = descricao;
		this.context = context;
	}

	@Override
	public void onDataChange(DataSnapshot snapshot) {
		// A missing or deleted node gives null and is skipped. Any other value is handed over as
		// its toString() text. A cancelled listen saves nothing.
		Object value = snapshot.getValue();
		if (value != null)
			new LocationSync(context).saveLocations(value.toString());
	}

	@Override
	public void onCancelled(FirebaseError error) {
	}
}
