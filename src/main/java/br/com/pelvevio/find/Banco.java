package br.com.pelvevio.find;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Banco {
    public String TAG = "Find";
    private SQLiteDatabase db = null;
    public Cursor cursor = null;
    private Context context;
    private static String BANCO = "db_findwear";

    /**
     * The IMEI is the primary key, so each device has at most one row and a second insert with the
     * same IMEI fails.
     */
    private static String TABELA_coordenadas = "CREATE TABLE IF NOT EXISTS coordenadas (imei TEXT PRIMARY KEY, " +
            "datahora TEXT null, latitude TEXT null, longitude TEXT null, velocidade TEXT null, descricao TEXT null, " +
            "precisao TEXT null, bateria INTEGER null, kmmilhas TEXT null);";


    //********** Linhas referente à conexão e ao gerenciamento do aplicativo com o banco de dados SQLite ***********//
    public Banco(Context context) {
        setContext(context);
    }

    public void excluirDados() {
        try {
            String sql = "DELETE FROM coordenadas";
            db.execSQL(sql);
        } catch (Exception e) {
            Log.d(TAG, "Erro no excluirDados: " + e);
        }
    }

    public Cursor buscarDados() {
        Cursor cOutcome = null;
        try {
            // The cursor is kept in a public field and returned open; the caller must read it
            // before fechaBanco closes the database.
            cursor = db.query("coordenadas", new String[]{"*"}, null, null, null, null, null, null);
            int numeroRegistros = cursor.getCount();
            // An empty result yields null rather than an empty cursor, which is closed here, so
            // callers must check for null.
            if (numeroRegistros != 0) cOutcome = cursor; else cursor.close();
        } catch (SQLException e) {
            Log.d(TAG, "Erro no buscarDados: " + e);
        }
        return cOutcome;
    }

    /**
     * Returns false when the insert fails, including a repeated IMEI; errors are logged, not
     * thrown.
     */
    public boolean gravarCoordenadas(String imei, String latitude, String longitude, String datahora,
                               String velocidade, String descricao, String precisao, int bateria,
                               String kmmilhas) {
        boolean bOutcome = false;
        try {
            String sql = "INSERT INTO coordenadas (imei, latitude, longitude, datahora, " +
                    "velocidade, descricao, precisao, bateria, kmmilhas) " +
                    "VALUES (?,?,?,?,?,?,?,?,?)";
            db.execSQL(sql, new Object[]{imei, latitude, longitude, datahora,
                    velocidade, descricao, precisao, bateria, kmmilhas});
            bOutcome = true;
        } catch (Exception e) {
            Log.d(TAG, "Erro no gravarCoordenadas: " + e);
        }
        return bOutcome;
    }

    public void fechaBanco() {
        // Throws NullPointerException if ConectaBanco never opened the database.
        db.close();
    }

    public void criarTabelas() {
        criarTabela(TABELA_coordenadas);
    }

    /**
     * Returns null when opening fails; all other methods assume db was set here first.
     */
    public SQLiteDatabase ConectaBanco() {
        SQLiteDatabase opened = null;
        try {
            db = getContext().openOrCreateDatabase(BANCO, Context.MODE_PRIVATE, null);
            // The table is created on every connect; IF NOT EXISTS makes this harmless when it
            // already exists.
            criarTabelas();
            opened = db;
        } catch (Exception e) {

        }
        return opened;
    }

    public void criarTabela(String SQL) {
        try {
            db.execSQL(SQL);
        } catch (Exception e) {
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
