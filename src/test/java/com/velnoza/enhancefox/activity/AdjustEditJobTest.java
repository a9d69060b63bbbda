package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.GPUImageWhiteBalanceFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.gpuimage.GpuImageRenderer;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.welnolix.perfectme.bean.FaceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import app.facedetect.FaceDetector;

import app.garranor.LandmarkOverlayView;
import app.panel.AdjustPanel;

@RunWith(RobolectricTestRunner.class)
public class AdjustEditJobTest {

    /** A plain photo of the screen's size (320x470); the editors fit it to their picture area. */
    static File photo(String name, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** From the home screen, the feature's button opens the album, which is handed the picked photo. */
    static AlbumActivity albumFromHome(int button, File photo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(button).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        album.openEditorForPhoto(new Photo(photo.getPath(), false, false));
        return album;
    }

    static AdjustEditActivity openEditor() throws Exception {
        AlbumActivity album = albumFromHome(R.id.bt_add_adjust, photo("plain.png", Color.rgb(200, 120, 40)));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        AdjustEditActivity editor = AppFlow.next(album, AdjustEditActivity.class);
        AppFlow.await(() -> !editor.busy);
        // the editor works on the picked photo, which the album handed over in the cache
        assertEquals(470, ImageEditCache.getInstance().getOriginBitmap().getHeight());
        return editor;
    }

    @Test
    public void backBeforeStartLeavesTheEditor() throws Exception {
        AdjustEditActivity editor = openEditor();
        // nothing runs before Start: no loading cover lies over the photo, and back leaves at once
        assertEquals(View.INVISIBLE, editor.topLoading.getVisibility());
        editor.btnBack.performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void photoWithoutFaceTakesThePlainPresetThroughTheFilterChain() throws Exception {
        AdjustEditActivity editor = openEditor();
        // the photo, fitted to the picture area, goes to the detector, which finds no face; the overlay's fallback ends detection
        editor.onWindowFocusChanged(true);
        assertTrue(editor.faceDetecting);
        AppFlow.await(() -> !editor.faceDetecting);
        assertFalse(editor.projectAdjust.isFace);
        assertTrue(editor.editView.isEnabled());
        assertTrue(editor.rlEdit.getChildAt(editor.rlEdit.getChildCount() - 1) instanceof LandmarkOverlayView);

        // no face: the optimise preset is the alternate one
        editor.findViewById(R.id.tv_start).performClick();
        AppFlow.idle();
        assertEquals(63, editor.projectAdjust.optimiseParam.contrastValue);
        assertFalse(editor.enhanceFinishAnimation.isShown()); // no Done card lies over the adjusted photo

        // the panel's contrast ruler sets the value, which reaches the filters
        AdjustPanel panel = editor.getOptimiseController();
        panel.editMode = 4;
        panel.applyValue(80);
        assertEquals(80, editor.projectAdjust.optimiseParam.contrastValue);
        assertFalse(editor.contrastFilter.isDefaultValue());
        assertFalse(editor.saturationFilter.isDefaultValue());
        assertEquals(50, editor.projectAdjust.optimiseParam.clarityValue);
        assertTrue("clarity's untouched 50 leaves the photo unsharpened", editor.clarityFilter.isDefaultValue());

        // one frame on the GL thread (Robolectric's GLES20 holds no pixels): every pass of the chain runs
        GpuImageRenderer renderer = editor.editView.gpuImageView.getGPUImage().renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 470);
        renderer.onDrawFrame(null);
        for (GPUImageFilter filter : new GPUImageFilter[]{editor.filterGroup, editor.structureFilter, editor.sharpenFilter,
                editor.contrastFilter, editor.ambianceFilter, editor.clarityFilter, editor.exposureFilter,
                editor.whiteBalanceFilter, editor.vibranceFilter, editor.saturationFilter, editor.customFilter, editor.concatFilter}) {
            assertTrue(filter.isInitialized());
        }
    }

    @Test
    public void adjustedPhotoIsSavedToTheGalleryAndShared() throws Exception {
        AdjustEditActivity editor = openEditor();
        editor.findViewById(R.id.tv_start).performClick();
        AppFlow.idle();
        // the gallery's next photo: the save writes the off-screen filtered photo into it
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(editor.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        EditPhotos.saveThroughAd(editor, R.id.iv_save);
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // the picked photo was a PNG, and so is the saved one, at the photo's size; the project's cover is 300 wide
        assertEquals("image/png", shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues().get("mime_type"));
        Bitmap saved = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        assertEquals(320, saved.getWidth());
        assertEquals(470, saved.getHeight());
        assertEquals(300, BitmapFactory.decodeFile(editor.project.coverPath).getWidth());
        assertFalse(editor.getLoadingDialog().isShowing());
        // the save's group gives structure to a StructureBLCFilter, as the live chain does (no face: the preset's 45),
        // and runs the white balance after exposure, before vibrance and saturation
        List<GPUImageFilter> saveGroup = ReflectionHelpers.getField(ImageEditCache.gpuRenderer.filter, "filters");
        assertTrue(saveGroup.get(6) instanceof GPUImageWhiteBalanceFilter);
        GPUImageFilter structure = saveGroup.get(0);
        assertTrue(structure instanceof StructureBLCFilter);
        assertEquals(45, (int) ReflectionHelpers.getField(structure, "progress"));
    }

    @Test
    public void detectedFacesAreMappedAndOnlyThoseOver50PixelsCount() throws Exception {
        AdjustEditActivity editor = openEditor();
        FaceInfoBean small = face(100, 100, 40);
        editor.faceListener.onFacesDetected(Arrays.asList(small), false);
        AppFlow.idle();
        assertFalse(editor.projectAdjust.isFace);

        // the detector's 106 points map onto the 72-point layout: 47 reads 78, and 48 is the midpoint of 47 and 49
        float[] points = new float[212];
        for (int i = 0; i < 212; i++) points[i] = i;
        float[] mapped = FaceDetector.reorderLandmarks(points);
        assertEquals(156f, mapped[94], 0f);
        assertEquals(158f, mapped[96], 0f);

        FaceInfoBean big = face(60, 80, 120);
        // the rect is the landmarks' bounds; the angle runs from eye point 104 to 105
        assertEquals(new RectF(60, 80, 180, 200), big.getRectF());
        assertEquals(45f, big.getAngle(), 1e-4f);
        editor.faceListener.onFacesDetected(Arrays.asList(small, big), false);
        AppFlow.idle();
        assertTrue(editor.projectAdjust.isFace);
        LandmarkOverlayView overlay = (LandmarkOverlayView) editor.rlEdit.getChildAt(editor.rlEdit.getChildCount() - 1);
        assertEquals(Arrays.asList(big), overlay.faces);
        // the overlay draws the face's landmark wireframe: 22 paths
        overlay.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        assertEquals(22, overlay.measures.size());
        // with a face the optimise preset is the default one
        editor.runSelectedMode();
        assertEquals(60, editor.projectAdjust.optimiseParam.contrastValue);
    }

    @Test
    public void aHistoryEntryWhoseProjectIsGoneClosesTheEditor() {
        AppFlow.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustEditActivity.class)
                .putExtra("fromPlace", "HISTORY").putExtra("curProjectId", 4242L);
        ActivityController<AdjustEditActivity> editor = Robolectric.buildActivity(AdjustEditActivity.class, intent).setup();
        assertTrue(editor.get().isFinishing());
        // no project was found: closing the editor touches none
        editor.pause().stop().destroy();
    }

    /** A 106-point face filling a size x size square at (x, y), eyes on a 45 degree line. */
    static FaceInfoBean face(float x, float y, float size) {
        float[] points = new float[212];
        for (int i = 0; i < 106; i++) {
            points[2 * i] = x + size * (i % 2);
            points[2 * i + 1] = y + size * (i / 53);
        }
        points[208] = x + 10;
        points[209] = y + 10;
        points[210] = x + 20;
        points[211] = y + 20;
        return FaceDetector.buildFaceInfo(points, new float[]{x, y, x + size, y + size}, false);
    }
}
