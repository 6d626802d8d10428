/*
 * Drives the file uploader and the image loader against the server from a logged-in session.
 * Upload results arrive through subscribe callbacks, which write into a one-slot array that await
 * polls, with idleFor between polls. A download runs on a plain thread that is polled the same
 * way. The label an upload returns becomes a URL on the first configured API server. The bytes
 * read back from that URL are compared with what photo wrote.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixronix.common.Account;
import com.ixronix.common.ImageLoader;
import com.ixronix.echo.utils.FileUploader;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * FileUploader gets an upload token, sends the file through the upload SDK stand-in, and
 * the server then holds it. ImageLoader downloads a file the server serves.
 */
public class FileTransferTest extends AppTestBase {
    /**
     * Fixed bytes that photo writes and that every fetched or downloaded copy is compared against,
     * so each round trip is checked byte for byte.
     */
    private static final byte[] CONTENT = "not really a jpeg, but bytes to keep".getBytes();

    @Test
    public void uploadedFileIsHeldByTheServer() throws Exception {
        login("13800000047");
        String label = upload(photo());
        // The label is passed as the assertion message, so a failed prefix check shows what
        // actually came back.
        assertTrue(label, label.startsWith("image/"));
        assertArrayEquals(CONTENT, fetch(fileUrl(label)));
    }

    @Test
    public void uploadFailsWithoutSessionOrReadableFile() throws Exception {
        // With no session the upload has to end through the error callback, which stores a fixed
        // marker so failure can be told apart from success.
        Account.clearSession();
        // The lambdas can only capture effectively final locals, so results come back through this
        // one-slot array; null means the upload has not ended yet.
        final Object[] result = new Object[1];
        FileUploader.uploadFiles(FileUploader.UploadType.image, photo().getPath())
                .subscribe(labels -> result[0] = labels, error -> result[0] = "failed");
        await("the upload to end", () -> {
            idleFor(10);
            return result[0] != null;
        });
        assertEquals("failed", result[0]);

        // a file that can't be read
        login("13800000046");
        // Cleared so that the second await waits for this upload rather than ending at once on the
        // earlier failure.
        result[0] = null;
        // Nothing in this class writes this file in the cache dir, so reading it fails.
        FileUploader.uploadFiles(FileUploader.UploadType.image, new File(application().getCacheDir(), "missing.jpg").getPath())
                .subscribe(labels -> result[0] = labels, error -> result[0] = "failed");
        await("the upload of a missing file to end", () -> {
            idleFor(10);
            return result[0] != null;
        });
        assertEquals("failed", result[0]);
    }

    @Test
    public void imageLoaderDownloadsAServedFile() throws Exception {
        login("13800000048");
        final String url = fileUrl(upload(photo()));
        final File[] file = new File[1];
        // downloadFile runs off the test thread and hands its result back through the array; the
        // thread ending signals that it has returned.
        Thread download = new Thread(() -> file[0] = ImageLoader.downloadFile(url));
        download.start();
        await("the download", () -> {
            idleFor(10);
            return !download.isAlive();
        });
        // A null file here means the download returned nothing.
        assertNotNull(file[0]);
        assertArrayEquals(CONTENT, Files.readAllBytes(file[0].toPath()));
    }

    private static File photo() throws Exception {
        File file = new File(application().getCacheDir(), "photo.jpg");
        // The file is rewritten on each call, so every upload starts from the same content
        // whatever an earlier test left behind.
        Files.write(file.toPath(), CONTENT);
        return file;
    }

    @SuppressWarnings("unchecked")
    private static String upload(File file) throws Exception {
        final Object[] result = new Object[1];
        FileUploader.uploadFiles(FileUploader.UploadType.image, file.getPath())
                .subscribe(labels -> result[0] = labels, error -> result[0] = error);
        await("the upload", () -> {
            idleFor(10);
            return result[0] != null;
        });
        // Only one path was uploaded, so only the first label is used.
        return ((List<String>) result[0]).get(0);
    }

    private static String fileUrl(String label) {
        // The join adds no slash of its own. A server entry ending in a slash plus the label
        // image/x gives that entry followed by files/image/x.
        return application().getResources().getStringArray(R.array.api_servers)[0] + "files/" + label;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 only at end of stream, and it may return fewer than 4096 bytes, so
            // only the first n bytes of the buffer are written.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
