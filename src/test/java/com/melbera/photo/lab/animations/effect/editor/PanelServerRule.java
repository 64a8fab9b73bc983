package com.melbera.photo.lab.animations.effect.editor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import panelserver.PanelServer;

/**
 * Test helper: a content folder in a temp dir, served by the stand-in panel server on 127.0.0.1 at a
 * free port, with the panel.url property pointing the app at it for the test's length.
 */
public class PanelServerRule extends TemporaryFolder {
    /** A 1x1 PNG. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg==");
    public File content;
    private PanelServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        content = newFolder("panel");
        server = new PanelServer(content);
        System.setProperty("panel.url", "http://127.0.0.1:" + server.start(0));
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("panel.url");
        super.after();
    }

    /** Writes content/path, e.g. put("Gifs/Hearts.png", PNG). */
    public File put(String path, byte[] data) throws IOException {
        File file = new File(content, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    /** A zip holding a PNG under each name. */
    public static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(PNG);
            }
        }
        return bytes.toByteArray();
    }

    /** Idles the main looper until the condition holds; replies come from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
