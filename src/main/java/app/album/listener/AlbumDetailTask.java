/*
 * Runs one of several album-detail actions on an AlbumDetailActivity, picked by the integer kind
 * given at construction: sharing selected photos, building and exporting a music-album video,
 * opening the scanner, showing a confirm dialog, hiding tip views, finishing an upload share, and
 * opening the finished-video screen. Every action reads and writes the activity's fields directly,
 * so segments, duration, audioId, audioMixer and exportSession are shared state between runs. Kind
 * 1 keeps adding to activity.duration, and only kind 6 sets it back to zero. AlbumSaveTask posts
 * kind 4 to hide the saved tip after a delay.
 */
package app.album.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.databinding.ProcessDialogBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.billing.Analytics;
import app.dispatch3.LooperThread;
import app.dialog4.ProgressListener;
import app.export.ActionRunnable;
import app.export.BaseSegment;
import app.export.BlendSegment;
import app.export.EncodeTask;
import app.export.ExportSession;
import app.export.GaussBlurSegment;
import app.export.NormalSegment;
import app.export.TransitionSegment;
import app.export.TwoImageSegment;
import app.task3.ShareCodeManager;
import app.task4.TaskRunnable;
import app.util2.AppUtils;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Holds no state beyond the kind and the activity. Each run() executes only the branch for its
 * kind, and any kind outside 0–6 falls to the default branch, which hides tipLayout.
 */
public final class AlbumDetailTask implements Runnable{
    public final int kind;
    final public AlbumDetailActivity activity;

    /**
     * Every case stores the same activity, so the switch only mirrors the kinds run() handles. A
     * new behaviour needs a new case in run(), not here.
     */
    public AlbumDetailTask(AlbumDetailActivity activity,int kind){
        this.kind = kind;
        switch (kind){
            case 0:
                this.activity = activity;
                break;
            case 1:
                this.activity = activity;
                break;  
            case 2:
                this.activity = activity;
                break;  
            case 3:
                this.activity = activity;
                break;  
            case 4:
                this.activity = activity;
                break;  
            case 5:
                this.activity = activity;
                break;  
            case 6:
                this.activity = activity;
                break;  
            case 7:
                this.activity = activity;
                break;    
            default:
                this.activity = activity;
                break;
        }
    }

    @Override
    final public void run(){
        switch (this.kind){
            case 0:
                // Sharing is skipped while the activity reports busy or before its photo adapter
                // exists. In either case nothing is uploaded or shared.
                if (!activity.busy) {
                    if (activity.photoAdapter != null) {
                        List<AlbumPhoto> photos = activity.photoAdapter.selectedPhotos;

                        Analytics.sendEvent("照片扫描_相册页_选择照片并云分享", "3.5");
                        // Each upload path is the project id, a separator and the edited file's
                        // name, e.g. project 42 and /x/edit/a.jpg give "42/a.jpg". Photos whose
                        // edited file is missing are left out of the upload, but they are still
                        // passed to shareAlbum below.
                        ArrayList<String> paths = new ArrayList<>();
                        for (AlbumPhoto photo : photos) {
                            File file = new File(photo.editPath);
                            if (file.exists()) {
                                paths.add(activity.project.id + File.separator + file.getName());
                            }
                        }
                        // One latch of count 1 is handed to both uploadFiles and shareAlbum, so
                        // both calls share a single countdown. uploadFiles is called first, with
                        // an AlbumDetailHolder of kind 0.
                        CountDownLatch latch = new CountDownLatch(1);
                        activity.uploadFiles(paths, latch, new AlbumDetailHolder(activity,0));
                        activity.shareAlbum(activity.project, photos, latch);
                    }
                }
                break;
            case 1:
                // The output name is the current time in milliseconds, under the app's external
                // DCIM files folder. Any file already at that path, and its ".temp" sibling, are
                // deleted so the export starts with neither file present.
                activity.videoPath = BaseApplication.appContext.getExternalFilesDir("DCIM") + File.separator + System.currentTimeMillis() + ".mp4";
                Log.d("AlbumDetailActivity", "generateMusicAlbum: " +  activity.videoPath);
                File file = new File(activity.videoPath);
                if (file.exists()) {
                    file.delete();
                }
                // The encoder writes to this ".temp" path, not to videoPath itself; see outputPath
                // below.
                File exportTemp = new File(file + ".temp");
                if (exportTemp.exists()) {
                    exportTemp.delete();
                }
                // Segments are rebuilt from scratch on each run, but duration is not reset here,
                // so it keeps adding to whatever value the activity already holds.
                activity.segments.clear();
                List<AlbumPhoto> photos = activity.photoAdapter.selectedPhotos;
                Log.e("AlbumDetailActivity", "generateSegment: " + photos.size());
                // photoSize counts every selected photo, including ones that fail to decode or
                // become tall segments. originBmps only collects decodable photos whose
                // height/width is at most 1.65.
                int photoSize = photos.size();
                ArrayList<Bitmap> originBmps = new ArrayList<>();
                for (AlbumPhoto info : photos) {
                    Bitmap bmp = BitmapUtil.decodeRotatedFile(info.editPath);
                    if (BitmapUtil.isBitmapValid(bmp)) {
                        // The height scale is height/width times 720/1280. A 1000×2000 bitmap
                        // gives 2.0 × 0.5625 = 1.125, and because 2.0 exceeds 1.65 it takes the
                        // branch below, adding 1.5 to duration.
                        float height = bmp.getHeight() * 1.0f / bmp.getWidth() * 720f / 1280f;
                        // very tall images get a segment of their own
                        if (bmp.getHeight() * 1.0f / bmp.getWidth() > 1.65) {
                            NormalSegment segment = new NormalSegment();
                            segment.offset = 1.5f;

                            segment.maskBitmap = bmp;
                            segment.vertexCoords = new float[]{
                                    1.0f, height,
                                    0.5f, 0.5f,
                                    0
                            };
                            activity.segments.add(segment);
                            activity.duration = activity.duration + 1.5f;
                        } else {
                            originBmps.add(bmp);
                        }
                    }
                }
                // The total selection size picks the generator. Up to 6 photos uses single
                // segments. 7–8, 9–10, 11–12 and 13–15 photos pass 1, 2, 3 and 4 to
                // generateGroupSegments, unless fewer than two ordinary bitmaps remain, in which
                // case single segments are used. With no ordinary bitmaps neither generator is
                // called.
                if (originBmps.size() != 0) {
                    if (photoSize <= 6) {
                        activity.generateSingleSegments(originBmps);
                    } else if(photoSize > 6  && photoSize <= 8) {
                        if (originBmps.size() < 2) {
                            activity.generateSingleSegments(originBmps);
                        } else {
                            activity.generateGroupSegments(originBmps, 1);
                        }
                    } else if (photoSize > 8 && photoSize <= 10) {
                        if (originBmps.size() < 2) {
                            activity.generateSingleSegments(originBmps);
                        } else {
                            activity.generateGroupSegments(originBmps, 2);
                        }
                    } else if (photoSize > 10 && photoSize <= 12) {
                        if (originBmps.size() < 2) {
                            activity.generateSingleSegments(originBmps);
                        } else {
                            activity.generateGroupSegments(originBmps, 3);
                        }
                    } else if (photoSize > 12 && photoSize <= 15) {
                        if (originBmps.size() < 2) {
                            activity.generateSingleSegments(originBmps);
                        } else {
                            activity.generateGroupSegments(originBmps, 4);
                        }
                    }
                }

                // The shuffle runs before blends and transitions are inserted, so only the order
                // of content segments is random. Where blends and transitions go is fixed.
                Collections.shuffle(activity.segments);
                // insert a blend segment between every two neighbouring segments
                int count = activity.segments.size() - 1;
                int index = 1;
                // Trace with [A, B, C]: count is 2. The first pass inserts blend(A,B) at 1, giving
                // [A, X, B, C], and index moves to 3. The second pass inserts blend(B,C) there,
                // giving [A, X, B, Y, C]. With one or zero segments count is at most 0 and nothing
                // is inserted. Each blend adds 1.0 to duration.
                for (int i = 0; i < count; i++) {
                    BlendSegment segment = new BlendSegment();
                    segment.offset = 1.0f;
                    segment.first = activity.segments.get(index - 1);
                    segment.second = activity.segments.get(index);
                    activity.segments.add(index, segment);
                    index = index + 2;
                    activity.duration = activity.duration + 1.0f;
                }

                // An opening TransitionSegment(0) wraps a copy of the first segment. Blends only
                // sit between neighbours, so the first and last entries are never BlendSegment. If
                // the first segment is none of the three handled types, inner stays unset. The
                // list must hold at least one segment here for get(0).
                TransitionSegment transitionSegment = new TransitionSegment(0);
                transitionSegment.offset = 1.0f;
                BaseSegment segment = activity.segments.get(0);
                if (segment instanceof NormalSegment) {
                    NormalSegment inSeg = new NormalSegment();
                    inSeg.offset = 1.0f;

                    NormalSegment oldInSeg = (NormalSegment) segment;
                    Bitmap oldInBmp = oldInSeg.maskBitmap;
                    // Bitmap.copy with isMutable false makes a separate immutable bitmap, so the
                    // transition does not share the pixel object held by the original segment.
                    Bitmap bmp = oldInBmp.copy(oldInBmp.getConfig(), false);
                    inSeg.maskBitmap = bmp;
                    float height = bmp.getHeight() * 1.0f / bmp.getWidth() * 720f / 1280f;
                    inSeg.vertexCoords = new float[]{
                            1.0f, height,
                            0.5f, 0.5f,
                            0
                    };
                    transitionSegment.inner = inSeg;
                } else if (segment instanceof GaussBlurSegment) {
                    GaussBlurSegment oldInSeg = (GaussBlurSegment) segment;
                    Bitmap oldInBmp = oldInSeg.maskBitmap;
                    Bitmap bmp = oldInBmp.copy(oldInBmp.getConfig(), false);

                    float height = bmp.getHeight() * 1.0f / bmp.getWidth() * 720f / 1280f;
                    GaussBlurSegment inSeg = new GaussBlurSegment();
                    inSeg.offset = 0.5f;

                    inSeg.maskBitmap = bmp;
                    // The blur copy's vertex height uses h/w × 720/1280, while its texture width
                    // uses the inverse, w/h × 1280/720. A 1600×1200 bitmap gives 0.75 × 0.5625 ≈
                    // 0.42 and 1.333 × 1.778 ≈ 2.37.
                    float inHeight = bmp.getWidth() * 1.0f / bmp.getHeight() * 1280f / 720f;
                    inSeg.vertexCoords = new float[]{
                            1.0f, height,
                            0.5f, 0.5f,
                            0
                    };

                    inSeg.textureCoords = new float[]{
                            inHeight, 1.0f,
                            0.5f, 0.5f,
                            0
                    };
                    transitionSegment.inner = inSeg;
                } else if (segment instanceof TwoImageSegment) {
                    TwoImageSegment inSeg = new TwoImageSegment();
                    TwoImageSegment oldInSeg = (TwoImageSegment) segment;
                    Bitmap oldInBmp = oldInSeg.bitmapA;
                    Bitmap bmp = oldInBmp.copy(oldInBmp.getConfig(), false);
                    inSeg.bitmapA = bmp;
                    // Each image of a two-image segment is fitted into a 720×615 box with
                    // AppUtils.fitInside. The rect's size after that call, divided by 720 and 615,
                    // becomes the scale: bitmap A's goes in vertexCoords and bitmap B's in
                    // textureCoords.
                    RectF bitmapARectF = new RectF(0,0,720,615);
                    AppUtils.fitInside(bitmapARectF,bmp.getWidth(),bmp.getHeight());
                    inSeg.vertexCoords = new float[]{
                            bitmapARectF.width() / 720, bitmapARectF.height() / 615,
                            0.5f, 0.5f,
                            0
                    };

                    Bitmap oldBmpB = oldInSeg.bitmapB;
                    Bitmap bmpB = oldBmpB.copy(oldBmpB.getConfig(), false);

                    inSeg.bitmapB = bmpB;
                    RectF rectF = new RectF(0,0,720, 615);
                    AppUtils.fitInside(rectF,bmpB.getWidth(),bmpB.getHeight());

                    inSeg.textureCoords = new float[]{
                            rectF.width() / 720, rectF.height() / 615,
                            0.5f, 0.5f,
                            0
                    };
                    inSeg.offset = 1.0f;
                    transitionSegment.inner = inSeg;
                }
                // Inserting at index 0 puts the opening transition before all content, and its 1.0
                // is added to duration.
                activity.segments.add(0, transitionSegment);
                activity.duration = activity.duration + 1.0f;

                // The closing TransitionSegment(1) follows the same rules as the opening one, but
                // it wraps a copy of whatever is now last and is appended at the end.
                TransitionSegment transitionSegment1 = new TransitionSegment(1);
                transitionSegment1.offset = 1.0f;

                // The last index is read after the opening transition was inserted. With a single
                // content segment, first and last are the same segment, and both transitions copy
                // it.
                segment = activity.segments.get(activity.segments.size() - 1);
                if (segment instanceof NormalSegment) {
                    NormalSegment inSeg = new NormalSegment();
                    inSeg.offset = 1.0f;

                    NormalSegment oldInSeg = (NormalSegment) segment;
                    Bitmap oldInBmp = oldInSeg.maskBitmap;
                    Bitmap bmp = oldInBmp.copy(oldInBmp.getConfig(), false);
                    inSeg.maskBitmap = bmp;

                    float height = bmp.getHeight() * 1.0f / bmp.getWidth() * 720f / 1280f;
                    inSeg.vertexCoords = new float[]{
                            1.0f, height,
                            0.5f, 0.5f,
                            0
                    };
                    transitionSegment1.inner = inSeg;
                } else if (segment instanceof GaussBlurSegment) {
                    GaussBlurSegment oldInSeg = (GaussBlurSegment) segment;
                    Bitmap oldInBmp = oldInSeg.maskBitmap;
                    Bitmap bmp = oldInBmp.copy(oldInBmp.getConfig(), false);

                    float height = bmp.getHeight() * 1.0f / bmp.getWidth() * 720f / 1280f;
                    GaussBlurSegment inSeg = new GaussBlurSegment();
                    inSeg.offset = 1.0f;

                    inSeg.maskBitmap = bmp;
                    float inHeight = bmp.getWidth() * 1.0f / bmp.getHeight() * 1280f / 720f;
                    inSeg.vertexCoords = new float[]{
                            1.0f, height,
                            0.5f, 0.5f,
                            0
                    };

                    inSeg.textureCoords = new float[]{
                            inHeight, 1.0f,
                            0.5f, 0.5f,
                            0
                    };
                    transitionSegment1.inner = inSeg;
                } else if (segment instanceof TwoImageSegment) {
                    TwoImageSegment inSeg = new TwoImageSegment();
                    TwoImageSegment oldInSeg = (TwoImageSegment) segment;
                    Bitmap oldInBmp = oldInSeg.bitmapA;
                    Bitmap bmp = oldInBmp.copy(oldInBmp.getConfig(), false);
                    inSeg.bitmapA = bmp;
                    RectF bitmapARectF = new RectF(0,0,720,615);
                    AppUtils.fitInside(bitmapARectF,bmp.getWidth(),bmp.getHeight());
                    inSeg.vertexCoords = new float[]{
                            bitmapARectF.width() / 720, bitmapARectF.height() / 615,
                            0.5f, 0.5f,
                            0
                    };

                    Bitmap oldBmpB = oldInSeg.bitmapB;
                    Bitmap bmpB = oldBmpB.copy(oldBmpB.getConfig(), false);

                    inSeg.bitmapB = bmpB;
                    RectF rectF = new RectF(0,0,720, 615);
                    AppUtils.fitInside(rectF,bmpB.getWidth(),bmpB.getHeight());

                    inSeg.textureCoords = new float[]{
                            rectF.width() / 720, rectF.height() / 615,
                            0.5f, 0.5f,
                            0
                    };
                    inSeg.offset = 1.0f;
                    transitionSegment1.inner = inSeg;
                }

                activity.segments.add(transitionSegment1);
                activity.duration = activity.duration + 1.0f;
                // A sound added by an earlier run is removed and audioId cleared before a new
                // track is attached.
                if (activity.audioId != 0) {
                    activity.audioMixer.removeSound(activity.audioId);
                    activity.audioId = 0;
                }

                // The track is looked up in the app's external files folder. If it is absent there
                // but present as an asset, the asset path and target path go to a background
                // TaskRunnable, and no sound is added by this run.
                String mp3Path = activity.getExternalFilesDir(null) + File.separator + "musicAlbum/template/HittheRoad.m4a";
                if (!new File(mp3Path).exists()) {
                    if (!AssetUtils.assetExists(activity, "musicAlbum/template/HittheRoad.m4a")) {
                        Log.e("AlbumDetailActivity", "音频文件不存在musicAlbum/template/HittheRoad.m4a");
                    } else {
                        HandlerUtil.threadPool.submit(new TaskRunnable(activity,"musicAlbum/template/HittheRoad.m4a", mp3Path));
                    }
                } else {
                    // The id is incremented before addSound, so after a reset to 0 the added sound
                    // uses id 1. The length passed is duration times 1,000,000, e.g. 12.5 gives
                    // 12,500,000. A negative return is only logged.
                    activity.audioId = activity.audioId + 1;
                    int i = activity.audioMixer.addSound(activity.audioId, mp3Path,(long) (activity.duration * 1_000_000), 1f, 1f);
                    Log.e("AlbumDetailActivity", "initMusicAlbumData: " + i);
                    if (i < 0) {
                        Log.e("AlbumDetailActivity", "音频文件添加失败" + mp3Path);
                    }
                }

                Log.d("AlbumDetailActivity", "generateMusicAlbum: 预处理工作完成");

                Log.d("AlbumDetailActivity", "generateMusicAlbum: duration" + activity.duration +  "片段数量" + activity.segments.size());

                ExportSession exporter = activity.exportSession;
                // The whole export is skipped if the session is already canceled. Otherwise the
                // session is configured, and its canceled and finished flags are reset before the
                // encoder is queued.
                if (!exporter.canceled) {
                    String outputPath = exportTemp.getPath();
                    long totalDuration = (long) (activity.duration * 1_000_000);
                    AudioMixer mixer = activity.audioMixer;
                    List<BaseSegment> segmentList = activity.segments;
                    exporter.outputPath = outputPath;
                    Log.d("VideoExporter", "总共的duration" + totalDuration);
                    // The segment list is copied into a new ArrayList, so later changes to
                    // activity.segments do not change the list the encoder walks. The segment
                    // objects themselves are still shared.
                    exporter.segments = new ArrayList<>(segmentList);
                    exporter.audioMixer = mixer;
                    exporter.frameRate = 720;
                    exporter.frameCount = 1280;
                    exporter.sampleRate = 720;
                    exporter.channelCount = 1280;
                    exporter.canceled = false;
                    exporter.finished = false;
                    ActionRunnable callback = new ActionRunnable(exporter);
                    (exporter.cancelThread = new LooperThread("export encode")).start();
                    EncodeTask encodeTask = new EncodeTask(exporter, callback);
                    LooperThread encodeThread = exporter.cancelThread;
                    if (encodeThread != null) {
                        encodeThread.queueRunnable(new app.export.TaskRunnable(encodeTask, 0));
                    }
                }
                break;
            case 2:
                Analytics.sendEvent("照片扫描_相册页_扫描照片", "3.1");
                Analytics.sendEvent("照片扫描_相册详情页进入", "3.1");
                // Opens ScanPhotoActivity with a "fromPlace" extra of "DETAIL", after logging two
                // analytics events.
                Intent intent = new Intent(activity, ScanPhotoActivity.class);
                intent.putExtra("fromPlace", "DETAIL");
                activity.startActivity(intent);
                break;
            case 3:
                // Kinds 3, 5 and 6 work with dialogs, so each returns early once the activity is
                // finishing or destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The confirm dialog is created once and reused on later runs, with a
                // DetailActionCallback of kind 1 as its listener.
                if (activity.confirmDialog == null) {
                    activity.confirmDialog = new ProgressListener(activity, new DetailActionCallback(activity,1));
                }
                activity.confirmDialog.show();
                break;
            case 4:
                // AlbumSaveTask posts kind 4 one second after showing the saved tip, to hide it
                // again.
                if (activity.savedTipLayout != null) {
                    activity.savedTipLayout.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The wait dialog is dismissed only if it is showing, the upload dialog always.
                // The link is then shared using ShareCodeManager's current share code.
                if (activity.getWaitDialog().isShowing()) {
                    activity.getWaitDialog().dismiss();
                }
                activity.getUploadDialog().dismiss();
                ShareManager.getInstance().shareLink(activity, ShareCodeManager.currentShareCode);
                break;
            case 6:
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Setting the progress text back to "0%" on dismissal means the dialog does not
                // reopen showing the previous percentage.
                if (activity.getProcessDialog().isShowing()) {
                    activity.getProcessDialog().dismiss();
                    ProcessDialogBinding binding = activity.getProcessDialog().binding;
                    if (binding != null) {
                        binding.tvProcess.setText("0%");
                    }
                }
                // The first selected photo's edited image becomes the cover. With nothing
                // selected, no coverPath extra is sent.
                String editPath = null;
                if (activity.photoAdapter.selectedPhotos.size() != 0) {
                    editPath = activity.photoAdapter.selectedPhotos.get(0).editPath;
                }
                // This is the only reset of the value kind 1 keeps adding to, so the next album
                // build starts counting from zero.
                activity.duration = 0.0f;
                Intent intent0 = new Intent(activity, MusicAlbumFinishActivity.class);
                intent0.putExtra("videoPath", activity.videoPath);
                if (editPath != null) {
                    intent0.putExtra("coverPath", editPath);
                }
                // Request code 5 identifies this launch when the activity's result comes back.
                activity.startActivityForResult(intent0, 5);
                break;
            default:
                // Hides tipLayout only if it has been created.
                if(activity.tipLayout!=null){
                    activity.tipLayout.setVisibility(View.GONE);
                }
        }
    }
}
