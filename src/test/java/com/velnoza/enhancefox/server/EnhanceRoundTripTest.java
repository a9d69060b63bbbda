/*
 * Checks the enhance pipeline end to end against a local StandInServer whose address is passed
 * through InferenceClient.BASE_URL_PROPERTY. The first test saves three projects with running
 * tasks, drops the ProjectDataManager singleton so the home screen reloads them from disk, and
 * waits for every task to finish. The second test hands tasks resumed at later states to
 * EnhanceTaskManager directly and cancels one right after submitting it. Result files are compared
 * byte for byte with their sources, since the server returns what was uploaded. The @After method
 * stops the server and clears the property so later tests do not reach a stopped server.
 */
package com.velnoza.enhancefox.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import app.billing.ProjectDataManager;
import app.model.ServerTask;

import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.standin.StandInServer;
import com.velnoza.enhancefox.util.MediaUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Enhance tasks left running in saved projects are taken up again when the app reaches its home
 * screen: each source is uploaded to the server (the stand-in on 127.0.0.1), committed, polled
 * until its result is ready and downloaded into its project; an upload the server refuses fails.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhanceRoundTripTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(InferenceClient.BASE_URL_PROPERTY);
    }

    /**
     * Writes the bytes to a cache file used as the project's source and gives the project a fresh
     * task at the given state.
     */
    private static Project project(String name, byte[] bytes, int state) throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        Files.write(source.toPath(), bytes);
        Project project = new Project(Project.TYPE_ENHANCE);
        project.curOrigin = source.getPath();
        project.enhanceServerTask = new ServerTask();
        project.enhanceServerTask.state = state;
        return project;
    }

    /**
     * Every save is made at state 1, and each one is moved to the front, so the last saved is
     * listed first.
     */
    private static void save(String name, byte[] bytes) throws Exception {
        ProjectDataManager.getInstance().moveProjectToFront(project(name, bytes, 1));
    }

    @Test
    public void savedTasksRunToTheirResultsAndARefusedUploadFails() throws Exception {
        server = new StandInServer();
        System.setProperty(InferenceClient.BASE_URL_PROPERTY, server.start());
        // The project directory and singleton are cleared so the manager holds only the three
        // projects saved below.
        FileUtil.delete(MediaUtil.projectDir);
        ProjectDataManager.instance = null;
        save("first", "first photo".getBytes());
        save("second", new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF});
        // an empty file is refused by the server
        save("empty", new byte[0]);

        // Dropping the singleton again makes the home screen read the saved projects back from
        // disk.
        ProjectDataManager.instance = null;
        AppFlow.home();
        List<Project> projects = ProjectDataManager.getInstance().getProjects();
        AppFlow.await(() -> projects.stream().allMatch(p -> p.enhanceServerTask.isFinished()));

        // The indices follow the reverse save order: empty at 0, second at 1, first at 2.
        ServerTask empty = projects.get(0).enhanceServerTask;
        ServerTask second = projects.get(1).enhanceServerTask;
        ServerTask first = projects.get(2).enhanceServerTask;
        assertEquals(8, first.state);
        assertEquals(8, second.state);
        // The two uploads receive different result ids, so their results are kept apart.
        assertNotEquals(first.resId, second.resId);
        assertArrayEquals("first photo".getBytes(), Files.readAllBytes(new File(first.resultPath).toPath()));
        // The second source holds non-text bytes; its result matches the project's source file
        // exactly.
        assertArrayEquals(Files.readAllBytes(new File(projects.get(1).curOrigin).toPath()),
                Files.readAllBytes(new File(second.resultPath).toPath()));
        // The refused upload ends at state 4 with no file URL and no local result.
        assertEquals(4, empty.state);
        assertNull(empty.fileUrl);
        assertFalse(empty.hasLocalResult());
    }

    @Test
    public void resumedTasksRedoTheUploadOrTheDownloadAndACancelledTaskStops() throws Exception {
        server = new StandInServer();
        String base = server.start();
        System.setProperty(InferenceClient.BASE_URL_PROPERTY, base);
        // a commit cut off before its answer: the server no longer knows the file, so it is uploaded again
        Project commit = project("commit", "commit".getBytes(), 2);
        commit.enhanceServerTask.fileUrl = base + "files/gone";
        // a download that failed: its result, still kept on the server, is fetched again
        Project download = project("download", "download".getBytes(), 9);
        AtomicReference<String> kept = new AtomicReference<>();
        // Uploading the source here first gives a URL the server keeps, which is used as an
        // existing result for the task resumed at state 9.
        InferenceClient.instance.uploadFile(download.curOrigin, 0, 0, new InferenceClient.UploadCallback() {
            @Override
            public void onUploaded(String url) {
                kept.set(url);
            }

            @Override
            public void onError() {
            }
        });
        AppFlow.await(() -> kept.get() != null);
        download.enhanceServerTask.resultUrl = kept.get();
        // Submitted at state 0 and cancelled straight away, so it should stop rather than finish.
        Project cancelled = project("cancelled", "cancelled".getBytes(), 0);

        EnhanceTaskManager.instance.submitAll(Arrays.asList(commit, download));
        EnhanceTaskManager.instance.submitTask(cancelled);
        EnhanceTaskManager.instance.cancelTask(cancelled);
        // Only the two resumed tasks are awaited, since the cancelled one does not run to a
        // result.
        AppFlow.await(() -> commit.enhanceServerTask.isFinished() && download.enhanceServerTask.isFinished());

        assertEquals(8, commit.enhanceServerTask.state);
        assertArrayEquals("commit".getBytes(), Files.readAllBytes(new File(commit.enhanceServerTask.resultPath).toPath()));
        assertEquals(8, download.enhanceServerTask.state);
        assertArrayEquals("download".getBytes(), Files.readAllBytes(new File(download.enhanceServerTask.resultPath).toPath()));
        // The cancelled task ends at state 10 and never gets a result URL.
        assertEquals(10, cancelled.enhanceServerTask.state);
        assertNull(cancelled.enhanceServerTask.resultUrl);
    }
}
