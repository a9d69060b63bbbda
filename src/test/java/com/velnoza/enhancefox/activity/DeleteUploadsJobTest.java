package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.standin.StandInServer;
import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.billing.ProjectDataManager;
import app.enhance.dialog.DeleteOnlineImagesDialog;
import app.enhance.dialog.DeletedOnlineImageDialog;
import app.model.ServerTask;

/** Settings' "delete uploaded photos": the server is asked to drop them, and the entry stays hidden once they are gone. */
@RunWith(RobolectricTestRunner.class)
public class DeleteUploadsJobTest {

    @Test
    public void deletesUploadsAndHidesTheEntryForGood() throws Exception {
        StandInServer server = new StandInServer();
        System.setProperty("enhancefox.server", server.start());
        MainActivity home = AppFlow.home();
        Project project = new Project(0);
        project.enhanceServerTask = new ServerTask();
        // taskId and resId share the token that the later file check looks for.
        project.enhanceServerTask.taskId = project.enhanceServerTask.resId = "tok1";
        project.enhanceServerTask.resultPath = "/results/tok1.jpg";
        // Putting this project at the front of the list gives settings an upload to offer, which
        // the visible check below depends on.
        ProjectDataManager.getInstance().moveProjectToFront(project);

        home.findViewById(R.id.iv_setting).performClick();
        AppFlow.idle();
        SettingActivity settings = AppFlow.next(home, SettingActivity.class);
        assertEquals(View.VISIBLE, settings.deleteServerImageBtn.getVisibility());
        settings.deleteServerImageBtn.performClick();
        AppFlow.idle();
        ((DeleteOnlineImagesDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // This advances the main looper's clock by five seconds, so the posted request and its
        // answer run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeletedOnlineImageDialog);
        assertEquals(View.GONE, settings.deleteServerImageBtn.getVisibility());
        // String.valueOf turns a null read into the text "null", so the wait keeps polling until
        // the file holds the token.
        AppFlow.await(() -> String.valueOf(FileUtil.readString(MediaUtil.deleteOnlineResIdPath)).contains("tok1"));

        // A second screen, built apart from the home flow, shows the hidden state is kept beyond
        // the first screen's views.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.deleteServerImageBtn.getVisibility());
        server.stop();
    }
}
