/*
 * Drives the download commands against a local HTTP server with three paths: a fast file, a slow
 * one streamed in timed chunks, and a path with no handler. Each test sets the URL through
 * SetDownLoadUrl and starts with StartDownLoad. It then waits in real time for the worker thread
 * while idling the main looper, so handler messages reach the proxy as DownLoadAPK callbacks.
 * statuses reads their status codes in order.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norsatia.downloaddialog.downloadActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class DownloadTest extends AppTestBase {

    private final byte[] apk = new byte[200_000];
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // A varying byte pattern makes any lost or shifted chunk fail the byte-for-byte
            // comparison.
            apk[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.createContext("/slow.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                // 200 chunks of 1000 bytes with 50 ms pauses keep the transfer running for about
                // ten seconds, long enough to stop it midway.
                for (int sent = 0; sent < apk.length; sent += 1000) {
                    body.write(apk, sent, 1000);
                    body.flush();
                    Thread.sleep(50);
                }
            } catch (Exception stopped) {
                // the client went away
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        launch();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 500 rounds of 20 ms, about ten seconds in all, idling the looper each
        // round so the worker's messages are delivered. It then asserts the condition.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The status of each successful DownLoadAPK callback so far. */
    private List<String> statuses() {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < types.size(); i++) {
                // Only successful callbacks carry a status, so a rejected start or a bad setting
                // is skipped here.
                if (types.get(i).equals("DownLoadAPK") && results.get(i).getString("IsSuccess").equals("true")) {
                    list.add(new JSONObject(results.get(i).getString("JsonStr")).getString("status"));
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return list;
    }

    private void setUrl(String path, boolean dialog) {
        exec("SetDownLoadUrl", "{\"url\":\"" + base + path + "\",\"showDialog\":\"" + dialog + "\"}");
    }

    @Test
    public void downloadsReportsProgressAndOpensTheInstaller() throws Exception {
        setUrl("/game.apk", false);
        exec("StartDownLoad", "");
        waitFor(() -> types.size() > 0 && statuses().contains("3"));
        List<String> statuses = statuses();
        // The first status must be 1 and the last 3, with any 2 progress callbacks in between.
        assertEquals("1", statuses.get(0));
        assertEquals("3", statuses.get(statuses.size() - 1));
        int progress = -1;
        for (int i = 0; i < types.size(); i++) {
            JSONObject data = new JSONObject(results.get(i).getString("JsonStr"));
            if (data.getString("status").equals("2")) {
                // Progress must rise strictly and end at 100, matching the runnable, which sends
                // only when the integer percent grows.
                assertTrue(data.getInt("progress") > progress);
                progress = data.getInt("progress");
            }
        }
        assertEquals(100, progress);

        File file = new File(main.getExternalFilesDir(null), "game.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getPath(), install.getData().getPath());
    }

    @Test
    public void missingFileAndBadSettingsFail() throws Exception {
        // No context handles /missing.apk, so the server answers 404, the runnable's non-200 check
        // throws, and the status becomes 4.
        setUrl("/missing.apk", false);
        exec("StartDownLoad", "");
        waitFor(() -> statuses().contains("4"));

        // Malformed settings fail at once with IsSuccess false rather than with a status.
        exec("SetDownLoadUrl", "{not json");
        assertEquals("false", last("DownLoadAPK").getString("IsSuccess"));
    }

    @Test
    public void stopEndsTheRunningDownloadAndASecondStartFails() throws Exception {
        setUrl("/slow.apk", false);
        exec("StartDownLoad", "");
        waitFor(() -> statuses().contains("2"));
        // A second start while the first is still running must be refused.
        exec("StartDownLoad", "");
        assertEquals("false", last("DownLoadAPK").getString("IsSuccess"));

        exec("StopDownLoad", "");
        waitFor(() -> statuses().contains("0"));
        File partial = new File(main.getExternalFilesDir(null), "slow.apk");
        // The stopped worker deletes its partial file only after closing its streams, so the test
        // waits for the file to go.
        waitFor(() -> !partial.exists());
        // Waits a little longer, so that a late failure or done status from the stopped worker
        // would show up.
        Thread.sleep(200);
        idle(10);
        assertFalse(statuses().contains("4"));
        assertFalse(statuses().contains("3"));
    }

    @Test
    public void dialogRunsTheDownload() throws Exception {
        setUrl("/game.apk", true);
        exec("StartDownLoad", "");
        // With showDialog true, the start opens downloadActivity instead of downloading directly.
        // Building that activity runs its onCreate, which starts the worker.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(downloadActivity.class.getName(), intent.getComponent().getClassName());
        downloadActivity dialog = Robolectric.buildActivity(downloadActivity.class, intent).setup().get();
        // The activity finishes itself on the done message, so finishing marks a completed
        // download.
        waitFor(dialog::isFinishing);
        assertArrayEquals(apk, Files.readAllBytes(new File(dialog.getExternalFilesDir(null), "game.apk").toPath()));
    }
}
