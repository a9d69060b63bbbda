/*
 * Lets the user browse device photos by album folder, pick several and import them into the album
 * session, then return with RESULT_OK. Folders are listed vertically and photos in a four-column
 * grid, and loading starts on HandlerUtil.threadPool as MultiSelectTask kind 0. startImport works
 * through a copy of the selection on a pool thread. Each finished photo calls onPhotoAdded, which
 * counts in AlbumSession.index and runs MultiSelectTask kind 4 on the UI thread, or kind 5 once
 * the count reaches the selection size.
 */
package com.velnoza.enhancefox.activity.album;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;
import com.velnoza.enhancefox.databinding.ActivityMultiSelectAlbumBinding;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

import app.album.listener.MultiSelectAdapterListener;
import app.album.listener.MultiSelectCancelListener;
import app.album.listener.MultiSelectClickListener;
import app.album.listener.MultiSelectTask;
import app.album.listener.MultiSelectToggleListener;
import app.billing.AlbumSession;
import app.callback3.ActionRunnable;
import app.dialog4.ProgressDialog;
import app.dialog4.TaskProgressListener;

/**
 * 多选导入：按相册文件夹浏览设备照片，多选后导入到当前相册（逐张识别裁切），完成后返回。
 * 需要先下载的示例照片会先下载，可取消。
 */
public class MultiSelectAlbumActivity extends BaseActivity {

    public ActivityMultiSelectAlbumBinding binding;
    public List<AlbumFolder> folders = new ArrayList<>();
    public AlbumFolderAdapter folderAdapter;
    public MultiPhotoListAdapter photoAdapter;
    public List<Photo> selectedPhotos = new ArrayList<>();
    public int currentFolderIndex;
    public int searchType;
    public boolean panelShown;
    /**
     * The import thread reads it, so it is volatile. It is checked only before each photo, so the
     * photo already started still runs.
     */
    public volatile boolean cancelled;
    public TaskProgressListener loadingDialog;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMultiSelectAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        folderAdapter = new AlbumFolderAdapter(this, folders, 0);
        binding.albumList.setLayoutManager(new LinearLayoutManager(this));
        binding.albumList.setAdapter(folderAdapter);
        photoAdapter = new MultiPhotoListAdapter(this, new ArrayList<>());
        photoAdapter.listener = new MultiSelectAdapterListener(this);
        binding.photoList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.photoList.setAdapter(photoAdapter);
        binding.backIcon.setOnClickListener(new MultiSelectClickListener(this, 0));
        binding.importButton.setOnClickListener(new MultiSelectClickListener(this, 1));
        binding.btnPanel.setOnClickListener(new MultiSelectToggleListener(this));
        HandlerUtil.threadPool.submit(new MultiSelectTask(this, 0));
    }

    /**
     * Created on first use and reused after that; a cancel from this dialog goes to
     * MultiSelectCancelListener kind 0.
     */
    public TaskProgressListener getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new TaskProgressListener(this, new MultiSelectCancelListener(this, 0));
        }
        return loadingDialog;
    }

    /**
     * Imports the selected photos one after another; each finished photo calls onPhotoAdded.
     */
    public void startImport() {
        List<Photo> photos = new ArrayList<>(selectedPhotos);
        if (photos.isEmpty()) {
            return;
        }
        // onPhotoAdded counts up from here; with three photos, its third call sees index 3 and
        // runs kind 5 instead of kind 4.
        AlbumSession.getInstance().index = 0;
        progressDialog = new ProgressDialog(this);
        progressDialog.total = photos.size();
        progressDialog.show();
        runOnUiThread(new MultiSelectTask(this, 4));
        // The result is set before any photo is processed, so leaving during the import still
        // reports RESULT_OK.
        setResult(RESULT_OK);
        HandlerUtil.threadPool.submit(() -> {
            for (Photo photo : photos) {
                if (cancelled) {
                    return;
                }
                // The runnable is called directly on this thread, so each photo starts only after
                // the previous photo's run has returned.
                new ActionRunnable(this, photo).run();
            }
        });
    }

    /** Called on the pool threads that cut the photos, which may end at once: one count at a time. */
    public synchronized void onPhotoAdded() {
        AlbumSession session = AlbumSession.getInstance();
        // The method is synchronized, so two photos finishing together each add one and neither
        // increment is lost.
        session.index++;
        runOnUiThread(new MultiSelectTask(this, session.index >= selectedPhotos.size() ? 5 : 4));
    }
}
