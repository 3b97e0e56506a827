package br.com.pelvevio.find;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import br.com.pelvevio.find.objetos.LocationDatabase;

/*
 * Histórico de posições de um dispositivo, da mais antiga à mais recente.
 */
public class Historico extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String imei = getIntent().getStringExtra("imei");
        String descricao = getIntent().getStringExtra("descricao");
        if (descricao != null) {
            setTitle(descricao);
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, loadHistory(imei)));
        setContentView(listView);
    }

    private ArrayList<String> loadHistory(String imei) {
        ArrayList<String> lines = new ArrayList<String>();

        String metrica = PreferenceManager.getDefaultSharedPreferences(this).getString("Metrica", "");
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat out = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        DecimalFormat formatter = new DecimalFormat("0.0");

        LocationDatabase db = new LocationDatabase(this);
        db.open();
        Cursor cursor = db.getLocations(imei);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String dataHora = cursor.getString(cursor.getColumnIndex("datahora"));
                try {
                    dataHora = out.format(in.parse(dataHora));
                } catch (Exception e) {
                }

                String speedText = cursor.getString(cursor.getColumnIndex("velocidade"));
                try {
                    double speed;
                    if (metrica.equals("1"))
                        speed = Double.parseDouble(speedText) * (1.609) * 2;
                    else
                        speed = Double.parseDouble(speedText) * 2;
                    speedText = formatter.format(speed);
                    if (metrica.equals("1"))
                        speedText = speedText + " Km/h";
                    else
                        speedText = speedText + " Mph";
                } catch (Exception e) {
                }

                lines.add(dataHora + "  " + speedText + "\n"
                        + cursor.getString(cursor.getColumnIndex("latitude")) + ", "
                        + cursor.getString(cursor.getColumnIndex("longitude")));
            }
            cursor.close();
        }
        db.close();

        return lines;
    }
}
