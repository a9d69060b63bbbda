package com.velnoza.enhancefox.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.model.ServerTask;

import com.velnoza.enhancefox.server.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * An enhance job as the app runs it: upload, commit, poll for the result, download, against the
 * stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhanceRoundTripTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        System.setProperty(InferenceClient.BASE_URL_PROPERTY, server.start());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(InferenceClient.BASE_URL_PROPERTY);
    }

    private static ServerTask task(String name, byte[] bytes) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, name + ".jpg");
        Files.write(source.toPath(), bytes);
        ServerTask task = new ServerTask();
        task.state = 1;
        task.type = 1;
        task.localPath = source.getPath();
        task.savePath = new File(dir, "result/" + name + ".jpg").getPath();
        return task;
    }

    @Test
    public void eachUploadComesBackAsItsResultAndARefusedUploadFails() throws Exception {
        ServerTask first = task("first", "first photo".getBytes());
        ServerTask second = task("second", new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF});
        // an empty file is refused by the server
        ServerTask empty = task("empty", new byte[0]);
        List<ServerTask> tasks = Arrays.asList(first, second, empty);
        for (ServerTask task : tasks) {
            VideoPreServerEngine.SingletonHolder.INSTANCE.dispatchTask(task);
        }
        long end = System.currentTimeMillis() + 30_000;
        while (!(first.isFinished() && second.isFinished() && empty.isFinished()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(8, first.state);
        assertEquals(8, second.state);
        assertNotEquals(first.taskId, second.taskId);
        assertArrayEquals("first photo".getBytes(), Files.readAllBytes(new File(first.savePath).toPath()));
        assertArrayEquals(Files.readAllBytes(new File(second.localPath).toPath()),
                Files.readAllBytes(new File(second.savePath).toPath()));
        assertEquals(4, empty.state);
        assertTrue(empty.fileUrl == null && !new File(empty.savePath).exists());
    }
}
