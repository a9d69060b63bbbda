package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.undo.UndoManager;
import panel.ServerCustomPanel;

/** On the enhance screen's server result, the custom colorize step is one undo entry, and one undo takes it back. */
@RunWith(RobolectricTestRunner.class)
public class CustomColorizeUndoTest {

    @Test
    public void oneColorizeStepIsOneUndoEntry() throws Exception {
        EditPhotos.server();
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add, EditPhotos.jpeg("custom.jpg", 80, 60, Color.GRAY));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        EnhanceEditActivity editor = AppFlow.next(album, EnhanceEditActivity.class);
        AppFlow.await(() -> editor.currentMode == 2);
        EditPhotos.startServer(editor);
        AppFlow.await(() -> editor.serverResultReady && editor.project.enhanceServerTask.state == 11);

        ServerCustomPanel panel = editor.getServerCustomPanel();
        Thread.sleep(2000); // the panel takes no quicker tap
        panel.colorizeItem.performClick();
        Project step = editor.curProject;
        AppFlow.await(() -> step.enhanceServerTask != null && step.enhanceServerTask.state == 3);
        Thread.sleep(6000); // a busy main thread: the task's events wait, and the downloading one then reads "done"
        AppFlow.await(() -> editor.project.isColorized && step.enhanceServerTask.state == 11);
        long end = System.currentTimeMillis() + 2000; // later task events
        AppFlow.await(() -> System.currentTimeMillis() > end);
        assertEquals(1, UndoManager.instance.undos.size());

        panel.toggleOne.performClick();
        assertSame(step, UndoManager.instance.redos.peek().projectAfter);
        assertFalse(UndoManager.instance.undo()); // nothing left to undo
    }
}
