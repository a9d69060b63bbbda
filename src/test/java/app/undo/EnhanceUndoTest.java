/*
 * Opens the enhance screen as the album does, with a JPEG in the app's files. It pushes two
 * parameter changes, p0 to p1 to p2, into UndoManager.instance. The server panel's toggleOne and
 * toggleTwo then act as undo and redo, and project.serverParam is checked after each tap. A change
 * to equal values adds no step, and a new change empties the redo stack.
 */
package app.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import panel.ServerCustomPanel;

/** The enhance screen's undo and redo buttons step its server params back and forth. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceUndoTest {

    @Test
    public void undoAndRedoStepThroughParamChanges() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "undo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 80x60 blank bitmap saved as a JPEG at quality 90 gives photoPath a real file to
            // load.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // as the album opens it
        Intent intent = new Intent(AppFlow.start(), EnhanceEditActivity.class).putExtra("fromPlace", "ALBUM")
                .putExtra("photoPath", photo.getPath());
        EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class, intent).setup().get();
        AppFlow.idle();
        ServerCustomPanel panel = screen.getServerCustomPanel();
        UndoManager undo = UndoManager.instance;
        EnhanceParam p0 = new EnhanceParam();
        // Copies of p0 that differ only in sharpenValue, 30 and 60.
        EnhanceParam p1 = new EnhanceParam(p0);
        p1.sharpenValue = 30;
        EnhanceParam p2 = new EnhanceParam(p0);
        p2.sharpenValue = 60;
        undo.pushParamChange(p0, p1);
        undo.pushParamChange(p1, p2);
        // a change to the same values is no step
        undo.pushParamChange(p2, new EnhanceParam(p2));
        // Two steps are kept, p0 to p1 and p1 to p2; the third push had equal values.
        assertEquals(2, undo.undos.size());
        // toggleOne selected and toggleTwo not means undo is possible and redo is not.
        assertTrue(panel.toggleOne.isSelected() && !panel.toggleTwo.isSelected());

        // Falls back to project when curProject is null.
        Project project = screen.curProject != null ? screen.curProject : screen.project;
        panel.toggleOne.performClick();
        // assertSame: undo restores the very p1 object, not a copy.
        assertSame(p1, project.serverParam);
        panel.toggleOne.performClick();
        assertSame(p0, project.serverParam);
        assertTrue(!panel.toggleOne.isSelected() && panel.toggleTwo.isSelected());
        // nothing left to undo
        assertFalse(undo.undo());
        // A failed undo leaves serverParam at p0.
        assertSame(p0, project.serverParam);

        panel.toggleTwo.performClick();
        // Redo puts p1 back.
        assertSame(p1, project.serverParam);
        // a new change drops what could be redone
        undo.pushParamChange(p1, p2);
        // The push clears the redo stack, and toggleTwo turns off with it.
        assertTrue(undo.redos.isEmpty() && !panel.toggleTwo.isSelected());
        // The manager's undo list is the same object as the project's.
        assertSame(undo.undos, screen.project.undos);
    }
}
