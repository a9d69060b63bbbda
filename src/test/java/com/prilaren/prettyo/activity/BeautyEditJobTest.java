package com.prilaren.prettyo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.prilaren.prettyo.model.image.RoundBeautyInfo;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import app.beauty.BeautyDataCache;
import app.bokeh.BokehPipeline;
import app.contrast.TaskRunnable;
import app.panel.SelfieFilterPanel;
import face.overlay.FaceLandmarkView;
import face.overlay.RectOverlayView;

/** The portrait beauty screen, as the home screen's selfie button and the album open it on a picked photo. */
@RunWith(RobolectricTestRunner.class)
public class BeautyEditJobTest {

    /** Opens the screen on a plain photo; its surface arrives and the detection of the loaded image runs to its end. */
    static BeautyEditActivity open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(220, 170, 140));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "selfie.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add_selfie).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        album.openEditorForPhoto(new Photo(file.getPath(), false, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        BeautyEditActivity editor = AppFlow.next(album, BeautyEditActivity.class);
        // Robolectric's surface view makes no surface: it is handed one, as Android does
        Surface surface = new Surface(new SurfaceTexture(1));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        editor.renderer.surfaceCreated(holder);
        editor.renderer.surfaceChanged(holder, 0, 320, 470);
        AppFlow.await(() -> editor.paramApplier != null && editor.faceLoading.getVisibility() != View.VISIBLE);
        return editor;
    }

    /** Faces as the detector records them: the count, then per face its box and 106 points in -1..1. */
    static float[] faces(int count) {
        float[] faces = new float[1 + 216 * count];
        faces[0] = count;
        for (int f = 0; f < count; f++) {
            int o = 1 + 216 * f;
            float x = -0.9f + f;
            faces[o] = x; faces[o + 1] = -0.4f; faces[o + 2] = x + 0.8f; faces[o + 3] = 0.4f;
            for (int i = 0; i < 106; i++) {
                faces[o + 4 + 2 * i] = x + 0.8f * (i % 10) / 9f;
                faces[o + 5 + 2 * i] = -0.4f + 0.8f * (i / 10) / 10f;
            }
        }
        return faces;
    }

    /** Draws a frame on the GL thread; the number of pooled frames that its passes took. */
    static int renderFrame(BeautyEditActivity editor) {
        AtomicInteger used = new AtomicInteger(-1);
        editor.renderer.postRelease(() -> { });
        editor.renderer.postCleanup(() -> used.set(editor.renderer.fbo.usedFrames.size()));
        AppFlow.await(() -> used.get() >= 0);
        return used.get();
    }

    @Test
    public void detectionEndsInTheManualFacePromptOrInTheOutlinedFaces() throws Exception {
        BeautyEditActivity editor = open();
        int round = editor.paramApplier.roundIndex;
        // the detectors' stand-ins find no face, no portrait and no mole
        assertArrayEquals(new float[]{0}, BeautyDataCache.faceFrames.get(round), 0f);
        assertTrue(BeautyDataCache.portraitCache.containsKey(round));
        // the body contour (pose model) finds nobody; the portrait's segment and skin masks are still saved
        assertArrayEquals(new float[]{0}, BeautyDataCache.segmentCache.get(round), 0f);
        assertTrue(new File(BeautyDataCache.portraitCache.get(round).skinPath).isFile());
        assertTrue(editor.paramApplier.presenter.getBeautyFilter().moleInfoCache.isEmpty());
        assertEquals(View.VISIBLE, editor.rlDetect.getVisibility());
        // no face: neither the "pick one" prompt nor the face switch shows
        assertEquals(View.GONE, editor.useTipTv.getVisibility());
        assertEquals(View.GONE, editor.multiFaceIv.getVisibility());
        assertEquals(editor.faceDetectView, editor.renderer.detectView);

        // the prompt's box is placed when it is drawn; the user marks the face by hand and detection runs on that area
        editor.faceDetectView.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        editor.tvDetect.performClick();
        assertEquals(View.GONE, editor.rlDetect.getVisibility());
        AppFlow.await(() -> editor.rlDetect.getVisibility() == View.VISIBLE);
        assertArrayEquals(new float[]{0}, BeautyDataCache.faceFrames.get(round), 0f);

        // the detection's main-thread follow-up, on a photo where two faces were found
        BeautyDataCache.faceFrames.put(round, faces(2));
        new TaskRunnable(editor.paramApplier.new FaceRefreshCallback() {
            @Override
            public void onResult(int id) {
            }
        }).run();
        assertEquals(2, editor.project.faceCount);
        assertEquals(2, editor.project.projectSelfie.faceInfos.size());
        assertEquals(View.INVISIBLE, editor.faceLoading.getVisibility());
        assertTrue(editor.tvStart.isEnabled());

        // the overlay draws the landmark wireframe of each face it is given: 22 lines a face
        FaceLandmarkView overlay = editor.getOverlayView();
        overlay.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        assertEquals(44, overlay.paths.size());

        // several faces: their boxes, mapped out of the crops the landmarks were found in, are shown to pick from
        float[] processed = new float[1 + 2 * 568];
        processed[0] = 2;
        for (int f = 0; f < 2; f++) {
            System.arraycopy(new float[]{0, 0, 1, 1, 0.1f + 0.5f * f, 0.2f, 0.4f + 0.5f * f, 0.6f}, 0, processed, 568 * f + 561, 8);
        }
        BeautyDataCache.processedFrames.put(round, processed);
        editor.paramApplier.showFaceRects(true);
        RectOverlayView boxes = editor.getFaceOverlayView();
        assertEquals(2, boxes.rectList.size());
        assertEquals(0.6f * boxes.viewWidth, boxes.rectList.get(1).left, 1e-3f);
        assertEquals(0.16f * boxes.viewHeight, boxes.rectList.get(1).top, 1e-3f);
        assertEquals(View.VISIBLE, editor.useTipTv.getVisibility());
    }

    @Test
    public void beautyParametersReachTheFacePasses() throws Exception {
        BeautyEditActivity editor = open();
        int round = editor.paramApplier.roundIndex;
        BeautyDataCache.faceFrames.put(round, faces(1));
        int plain = renderFrame(editor);
        // the face passes built on the GL thread hold the bokeh pipeline, each of its stages focused at depth 1
        BokehPipeline bokeh = (BokehPipeline) editor.paramApplier.presenter.getBeautyFilter().warpFilter.lipFilter;
        assertNotEquals(-1, bokeh.interRealFilter.program);
        assertEquals(1f, bokeh.image2InterFilter.focusDepth, 0f);
        assertEquals(1f, bokeh.complex2ResultFilter.focusDepth, 0f);

        // start: the face's default parameters go to its beauty round, and the face passes run
        editor.tvStart.performClick();
        AppFlow.idle();
        int withBeauty = renderFrame(editor);
        RoundBeautyInfo.PersonBeauty beauty = editor.paramApplier.obtainPersonBeauty(false);
        assertEquals(0.2f, beauty.smoothIntensity, 1e-6f);
        assertEquals(0.8f, beauty.teethIntensity, 1e-6f);
        assertEquals(0f, beauty.skinIntensity, 1e-6f);
        assertTrue(withBeauty > plain);

        // the custom panel's skin ruler at 100: the skin tone pass runs over the frame too
        editor.customeBtn.performClick();
        SelfieFilterPanel panel = editor.getCorrectionPanel();
        panel.mode = 14;
        SelfieFilterPanel.applyValue(panel, 100);
        assertEquals(1f, beauty.skinIntensity, 1e-6f);
        assertTrue(renderFrame(editor) > withBeauty);

        // "before" shows the original: the face passes let the frame through
        editor.btnBefore.performClick();
        assertEquals(plain, renderFrame(editor));

        // save (after the offered ad): the beauty result is rendered off-screen, saved, and shared
        EditPhotos.saveThroughAd(editor, R.id.bt_save);
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(311, share.getIntExtra("bmIndex", 0));
        Bitmap result = EnhanceSession.getInstance().cachedResultBitmap;
        assertEquals(320, result.getWidth());
        assertEquals(470, result.getHeight());
        assertTrue(new File(editor.project.coverPath).isFile());
        // the compare side shown before the save comes back
        assertTrue(editor.renderer.drawEnabled);
    }
}
