package br.com.pelvevio.find;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * ListView com configuração avançada. Círculos vão ficar em foco.
 */
public class AdvancedListActivity extends Activity
        implements WearableListView.ClickListener {
    @SuppressWarnings("unused")
    public static String TAG = "Find";
    /**
     * The nine lists are parallel: index i in each describes the same device row, so every add and
     * every get must use the same index across all of them.
     */
    private ArrayList<String> listDescricao;
    private ArrayList<String> listImei;
    private ArrayList<String> listDatahora;
    private ArrayList<String> listVelocidade;
    private ArrayList<String> listPrecisao;
    private ArrayList<String> listBateria;
    private ArrayList<String> listKmMilhas;
    private ArrayList<String> listLatitude;
    private ArrayList<String> listLongitude;
    public static ProgressDialog progress;
    static Context context;
    // Valor atual da barra de progresso
    volatile int pStatus = 0;
    private Handler handler = new Handler();

    private float mDefaultCircleRadius;
    private float mSelectedCircleRadius;
    private MyListAdapter mAdapter;
    private WearableListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        context = this;

        // Radii are read before the adapter exists because MyItemView returns them as the
        // proximity bounds for the focus animation.
        mDefaultCircleRadius = getResources().getDimension(R.dimen.default_settings_circle_radius);
        mSelectedCircleRadius = getResources().getDimension(R.dimen.selected_settings_circle_radius);

        // inicia o adaptador da ListView
        mAdapter = new MyListAdapter();

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The list view exists only after the stub inflates its round or square layout, so adapter
        // and click listener are attached here and not directly in onCreate.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                mListView = (WearableListView) stub.findViewById(R.id.listView1);

                mListView.setAdapter(mAdapter);
                mListView.setClickListener(AdvancedListActivity.this);
            }});

        listDescricao = new ArrayList<String>();
        listImei = new ArrayList<String>();
        listDatahora = new ArrayList<String>();
        listVelocidade = new ArrayList<String>();
        listPrecisao = new ArrayList<String>();
        listBateria = new ArrayList<String>();
        listKmMilhas = new ArrayList<String>();
        listLatitude = new ArrayList<String>();
        listLongitude = new ArrayList<String>();

        try {
            Banco banco = new Banco(context);
            banco.ConectaBanco();

            Cursor c = banco.buscarDados();

            int numeroRegistros = 0;
            if (c != null) {
                numeroRegistros = c.getCount();
            }

            // With no rows a single placeholder item is added with an empty IMEI and only three
            // lists filled; onClick relies on the empty IMEI to stop before reading the other
            // lists at that index.
            if (numeroRegistros == 0) {
                listDescricao.add(getString(R.string.app_name));
                listImei.add("");
                listDatahora.add(getString(R.string.vazio));
                Toast.makeText(getApplicationContext(), getString(R.string.cadastre), Toast.LENGTH_LONG).show();
                banco.fechaBanco();
            } else {
                // buscarDados returns null for an empty table, so this branch is reached only with
                // at least one row and moveToFirst succeeds.
                c.moveToFirst();
                do {
                    listDescricao.add(c.getString(c.getColumnIndex("descricao")));
                    listImei.add(c.getString(c.getColumnIndex("imei")));
                    listDatahora.add(c.getString(c.getColumnIndex("datahora")));
                    listVelocidade.add(c.getString(c.getColumnIndex("velocidade")));
                    listPrecisao.add(c.getString(c.getColumnIndex("precisao")));
                    // Battery is stored as INTEGER and converted to text so it fits the string
                    // list passed on as an extra.
                    listBateria.add(c.getInt(c.getColumnIndex("bateria")) + "");
                    listKmMilhas.add(c.getString(c.getColumnIndex("kmmilhas")));
                    listLatitude.add(c.getString(c.getColumnIndex("latitude")));
                    listLongitude.add(c.getString(c.getColumnIndex("longitude")));
                } while(c.moveToNext());

                c.close();
                banco.fechaBanco();
            }
        } catch (Exception e) {
            Log.d(TAG, "Erro no banco de dados: " +e);
        }

        try {
            Intent service = new Intent(context, NotificationUpdateService.class);

            Bundle b = new Bundle();
            Date now = new Date();  //get Current date time
            // The pattern gives, for example, "2024-03-05 14:07:09", the same layout the adapter
            // splits on space, dash and colon.
            String dataatual = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now).toString();

            b.putString("open", dataatual);
            service.putExtras(b);
            context.startService(service);
        } catch (Exception e) {
            Log.d(TAG, "Erro: " +e);
        }
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // getPosition indexes the parallel lists, so it must match the order rows were added in
        // onCreate.
        String imei = listImei.get(viewHolder.getPosition());

        if (imei.equals("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.cadastre), Toast.LENGTH_LONG).show();
        } else {
            // progressbar
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.carregando));
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Inicia processo para atualizar a barra
            pStatus = 0;
            new Thread(new Runnable() {
                public void run() {
                    // pStatus is a field, reset before each run. With 101 steps of 25 ms the bar
                    // takes about 2.5 seconds.
                    while (pStatus <= 100) {
                        // atualizar a barra
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setProgress(pStatus);
                                progress.setSecondaryProgress(pStatus + 5);
                            }
                        });
                        try {
                            Thread.sleep(25);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        pStatus++;
                    }
                    progress.dismiss();
                }
            }).start();

            // The dialog is shown while MapsActivity starts, so it covers the transition.
            progress.show();

            // Chama MapsActivity
            Intent i = new Intent(getBaseContext(), MapsActivity.class);
            i.putExtra("latitude", listLatitude.get(viewHolder.getPosition()));
            i.putExtra("longitude", listLongitude.get(viewHolder.getPosition()));
            i.putExtra("imei", listImei.get(viewHolder.getPosition()));
            i.putExtra("descricao", listDescricao.get(viewHolder.getPosition()));
            i.putExtra("velocidade", listVelocidade.get(viewHolder.getPosition()));
            i.putExtra("precisao", listPrecisao.get(viewHolder.getPosition()));
            i.putExtra("bateria", listBateria.get(viewHolder.getPosition()));
            i.putExtra("datahora", listDatahora.get(viewHolder.getPosition()));
            i.putExtra("kmmilhas", listKmMilhas.get(viewHolder.getPosition()));
            startActivity(i);
        }
    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    /**
     * Define a visão de cada item na lista.
     */
    private final class MyItemView extends FrameLayout {

        final CircledImageView imgView;
        final TextView txtView;
        final TextView txtView2;
        /**
         * Both colours use the same value, so focus is signalled only by alpha and radius.
         */
        private final int mFadedCircleColor;
        private final int mChosenCircleColor;
        private float mScale;

        public MyItemView(Context context) {
            super(context);

            View.inflate(context, R.layout.row_advanced_item_layout, this);

            imgView = (CircledImageView) findViewById(R.id.image);
            txtView = (TextView) findViewById(R.id.text);
            txtView2 = (TextView) findViewById(R.id.text2);

            mFadedCircleColor = getResources().getColor(android.R.color.holo_blue_light);
            mChosenCircleColor = getResources().getColor(android.R.color.holo_blue_light);
        }

        public float getProximityMinValue() {
            return mDefaultCircleRadius;
        }

        public float getProximityMaxValue() {
            return mSelectedCircleRadius;
        }

        public float getCurrentProximityValue() {
            return mScale;
        }

        /**
         * Both the normal and the pressed radius follow the animated value so a pressed item keeps
         * its scaled size.
         */
        public void setScalingAnimatorValue(float value) {
            mScale = value;
            imgView.setCircleRadius(mScale);
            imgView.setCircleRadiusPressed(mScale);
        }

        // Destaca o item em foco
        public void onScaleUpStart() {

            imgView.setAlpha(1.0f);
            txtView.setAlpha(1.0f);
            imgView.setCircleColor(mChosenCircleColor);
        }

        // Esmaece o item fora de foco
        public void onScaleDownStart() {

            imgView.setAlpha(0.5f);
            txtView.setAlpha(0.5f);
            imgView.setCircleColor(mFadedCircleColor);
        }
    }

    //Carrega lista na page
    public class MyListAdapter extends WearableListView.Adapter {
        @Override
        public WearableListView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new WearableListView.ViewHolder(new MyItemView(AdvancedListActivity.this));
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder viewHolder, int i) {
            MyItemView itemView = (MyItemView) viewHolder.itemView;

            TextView txtView = (TextView) itemView.findViewById(R.id.text);
            TextView txtView2 = (TextView) itemView.findViewById(R.id.text2);

            // The placeholder row carries the "vazio" text as its date and skips date parsing,
            // which would fail on that text.
            if (listDatahora.get(i).equals(getString(R.string.vazio))) {
                txtView.setText(listDescricao.get(i).toUpperCase());
                txtView2.setText(getString(R.string.vazio));
            } else {
                // Expects "yyyy-MM-dd HH:mm:ss"; a stored date without a space, dashes or a colon
                // throws ArrayIndexOutOfBoundsException here.
                String[] dh = (listDatahora.get(i)).split(" ");
                String data = dh[0];
                String hora = dh[1];

                String[] dataarray = data.split("-");
                String diac = dataarray[2].toString();
                String mesc = dataarray[1].toString();
                String anoc = dataarray[0].toString();
                // Reorders to day first: "2024-03-05" becomes "05-03-2024" and then "05/03/2024".
                data = "" + diac + "-" + mesc + "-" + anoc + "";

                data = data.replaceAll("[-]", "/");//Foi substituido o "-" pelo "/"

                String[] horaarray = hora.split(":");
                String horac = horaarray[0].toString();
                String minc = horaarray[1].toString();

                // Seconds are dropped: "14:07:09" is shown as "14:07".
                hora = horac + ":" + minc + "";

                txtView.setText(listDescricao.get(i).toUpperCase());
                txtView2.setText(data + " " + hora);
            }

            Integer resourceId = R.mipmap.icone;
            CircledImageView imgView = (CircledImageView) itemView.findViewById(R.id.image);
            imgView.setImageResource(resourceId);
        }

        //Quantidade de itens da lista
        @Override
        public int getItemCount() {
            // The IMEI list sets the item count; it holds one entry even when the table is empty.
            return listImei.size();
        }
    }
}
