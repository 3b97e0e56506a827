package br.com.pelvevio.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/*
 * Lista pastas e arquivos a partir do armazenamento externo e devolve o arquivo escolhido.
 */
public class FileChooserDialog {

    public interface ChoiceListener {
        void onChosen(String path);
    }

    public String defaultName = "";

    private final Activity activity;
    private final String mode;
    private final ChoiceListener listener;
    private final File startDir;

    public FileChooserDialog(Activity activity, String mode, ChoiceListener listener) {
        this.activity = activity;
        this.mode = mode;
        this.listener = listener;
        this.startDir = Environment.getExternalStorageDirectory();
    }

    public void open() {
        showDirectory(startDir);
    }

    private void showDirectory(final File dir) {
        // listFiles returns null for an unreadable path or a non-directory. That case is listed as
        // empty rather than failing.
        File[] children = dir.listFiles();
        if (children == null) {
            children = new File[0];
        }
        Arrays.sort(children);

        final ArrayList<File> entries = new ArrayList<File>();
        ArrayList<String> names = new ArrayList<String>();

        // ".." appears only below the start directory, so browsing never climbs above external
        // storage.
        if (!dir.equals(startDir) && dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        // Directories come before files, each group in the path order from the sort above. entries
        // and names are filled together so their indices stay aligned.
        for (File f : children) {
            if (f.isDirectory()) {
                entries.add(f);
                names.add(f.getName() + "/");
            }
        }
        for (File f : children) {
            if (!f.isDirectory()) {
                entries.add(f);
                names.add(f.getName());
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(dir.getAbsolutePath());
        builder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which indexes names, and it maps to the same position in entries.
                File chosen = entries.get(which);
                if (chosen.isDirectory()) {
                    // Choosing a directory opens a new dialog for it rather than updating this
                    // one.
                    showDirectory(chosen);
                } else {
                    listener.onChosen(chosen.getAbsolutePath());
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }
}
