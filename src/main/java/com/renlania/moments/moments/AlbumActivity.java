/*
 * Queries the device image store in a background task, groups photo paths by parent folder, and
 * shows the folder with the most photos in a grid. The folder label opens a chooser listing every
 * folder with its count; each choice builds a new AlbumAdapter for that folder. Picks live in
 * AlbumAdapter's static mSelectedImage, which the done button and the title count read, so they
 * last across folder switches.
 */
package com.renlania.moments.moments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.adapters.AlbumAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to nine photos of the device, one folder at a time (the folder with the most photos
 * first); "done" goes on to publishing (extra "isFirst") or back to it.
 */
public class AlbumActivity extends CommonActivity {

    private GridView gridView;
    private TextView tvDir;
    /**
     * Folder path to file names, with folders in the order first met in the newest-first query.
     */
    private Map<String, List<String>> folders = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_album, true);
    }

    @Override
    public void initViews() {
        gridView = (GridView) findViewById(R.id.gv_album);
        tvDir = (TextView) findViewById(R.id.tv_dir);
        tvDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChooseFolder();
            }
        });
        setOperate("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done does nothing until at least one photo is picked.
                if (AlbumAdapter.mSelectedImage.isEmpty())
                    return;
                // Only with isFirst is publishing started; otherwise finishing just returns to the
                // screen that opened this one.
                if (getIntent().getBooleanExtra("isFirst", false))
                    startActivity(new Intent(AlbumActivity.this, PublishActivity.class));
                finish();
            }
        });
        onSetTitle();
    }

    /**
     * Shows how many photos are picked.
     */
    public void onSetTitle() {
        setTitle(getStrings(R.string.social_album));
        // e.g. three picks show the done text followed by "(3/9)".
        tvOperate.setText(getStrings(R.string.social_done) + "(" + AlbumAdapter.mSelectedImage.size() + "/9)");
    }

    @Override
    public void loadData() {
        new AsyncTask<Void, Void, Map<String, List<String>>>() {
            @Override
            protected Map<String, List<String>> doInBackground(Void... voids) {
                Map<String, List<String>> map = new LinkedHashMap<>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows without a path are skipped.
                        if (path == null)
                            continue;
                        File file = new File(path);
                        String dir = file.getParent();
                        if (!map.containsKey(dir))
                            map.put(dir, new ArrayList<String>());
                        // Only file names are stored; the folder path goes to the adapter
                        // alongside them.
                        map.get(dir).add(file.getName());
                    }
                } catch (Exception e) {
                    // A failed query keeps whatever rows were read before it, possibly none.
                    e.printStackTrace();
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, List<String>> map) {
                // Clears the loading state before showing either a folder or the empty view.
                helper.restore();
                folders = map;
                String biggest = null;
                for (String dir : map.keySet()) {
                    // Strict > keeps the earlier folder on a tie, e.g. two folders of 5 photos
                    // keep the one met first.
                    if (biggest == null || map.get(dir).size() > map.get(biggest).size())
                        biggest = dir;
                }
                // No photos at all shows the empty view and leaves the grid without an adapter.
                if (biggest == null) {
                    helper.showEmpty();
                    return;
                }
                onShowFolder(biggest);
            }
        }.execute();
    }

    private void onShowFolder(String dir) {
        tvDir.setText(new File(dir).getName() + " (" + folders.get(dir).size() + ")");
        gridView.setAdapter(new AlbumAdapter(gridView, this, folders.get(dir), dir));
    }

    private void onChooseFolder() {
        final List<String> dirs = new ArrayList<>(folders.keySet());
        // Nothing to choose before loading finishes or when the device has no photos.
        if (dirs.isEmpty())
            return;
        String[] names = new String[dirs.size()];
        for (int i = 0; i < dirs.size(); i++)
            names[i] = new File(dirs.get(i)).getName() + " (" + folders.get(dirs.get(i)).size() + ")";
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onShowFolder(dirs.get(which));
            }
        }).show();
    }
}
