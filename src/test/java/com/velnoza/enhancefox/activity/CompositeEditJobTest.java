/*
 * Runs the composite editor from home's album button on a grey 80x60 JPEG. The first test sends
 * the photo to the server enhance behind a reminder dialog, then undoes, redoes and saves to the
 * share page. The second test adds applied types and history ops by hand. It checks that undo and
 * redo each move one entry, even when a type repeats. Both tests inspect the editor's
 * typeState.appliedTypes list, which starts as [0], and its history undo stack.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.dialog4.FriendlyReminderDialog;
import app.enhance.EnhanceManager;
import edit.history.IntOp;

/** From home's "choose from album": a picked photo is enhanced on the server, the step undone and redone, then saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class CompositeEditJobTest {

    @Test
    public void enhanceStepIsAppliedUndoneAndSaved() throws Exception {
        // The test server is set up before the editor asks for anything.
        EditPhotos.server();
        // With the permissions granted, the album button opens the album with no request in
        // between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_choose_from_album).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        album.openEditorForPhoto(new Photo(EditPhotos.jpeg("composite.jpg", 80, 60, Color.GRAY).getPath(), false, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        CompositeEditActivity editor = AppFlow.next(album, CompositeEditActivity.class);
        // The editor must finish loading before the fixed wait for its mask step begins.
        AppFlow.await(() -> !editor.busy);
        long ready = System.currentTimeMillis() + 600; // its white mask step, 300 ms on
        AppFlow.await(() -> System.currentTimeMillis() > ready);

        editor.binding.enhanceButton.performClick();
        AppFlow.idle();
        Thread.sleep(510); // the reminder takes no quicker tap
        ((FriendlyReminderDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // uploaded, committed, polled, downloaded into the session and applied as one step, even when
        // a busy main thread handles the task's events late (the downloading one then reads "done")
        AppFlow.await(() -> editor.project.enhanceServerTask != null && editor.project.enhanceServerTask.state == 3);
        // The task reaches state 3 before the result is in, so the test sleeps off the main thread
        // to let the later events queue up late.
        Thread.sleep(6000);
        AppFlow.await(() -> editor.history.undoStack.size() == 1);
        long end = System.currentTimeMillis() + 1000;
        AppFlow.await(() -> System.currentTimeMillis() > end);
        // Waiting one more second and checking again shows the enhance was recorded once, not
        // added a second time by a late event.
        assertEquals(1, editor.history.undoStack.size());
        // Type 1, the enhance, is added after the starting 0.
        assertEquals(Arrays.asList(0, 1), editor.typeState.appliedTypes);
        // By now the task has moved on from state 3 to 11.
        assertEquals(11, editor.project.enhanceServerTask.state);
        assertNotNull(EnhanceManager.getInstance().getOutputBitmapByType(1));

        editor.binding.undoButton.performClick();
        // Undo and redo take effect within the click itself, so no wait is needed between them.
        assertEquals(Arrays.asList(0), editor.typeState.appliedTypes);
        editor.binding.redoButton.performClick();
        assertEquals(Arrays.asList(0, 1), editor.typeState.appliedTypes);

        editor.binding.saveButton.performClick();
        // The save starts the share page after some delay, so the test waits for the queued start.
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void aTypeAppliedAgainIsUndoneAndRedoneAsItsOwnStep() throws Exception {
        // No server is set up here, since no step in this test is sent to it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_choose_from_album).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        album.openEditorForPhoto(new Photo(EditPhotos.jpeg("again.jpg", 80, 60, Color.GRAY).getPath(), false, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        CompositeEditActivity editor = AppFlow.next(album, CompositeEditActivity.class);
        AppFlow.await(() -> !editor.busy);
        // enhance, colorize, enhance again, each recorded as an applied step records it
        for (int type : new int[]{1, 2, 1}) {
            editor.typeState.appliedTypes.add(type);
            editor.history.addOp(new IntOp(type));
        }
        editor.binding.undoButton.performClick();
        // Undo drops only the last 1 and keeps the earlier one: [0, 1, 2, 1] becomes [0, 1, 2].
        assertEquals(Arrays.asList(0, 1, 2), editor.typeState.appliedTypes);
        editor.binding.redoButton.performClick();
        // Redo puts the repeated type back at the end, so the list is not reduced to distinct
        // types.
        assertEquals(Arrays.asList(0, 1, 2, 1), editor.typeState.appliedTypes);
    }
}
