// Stand-in for the upload SDK the app calls under the obfuscated package com.d (not served here):
// the uploader. Sends the file as a multipart POST (fields token, key, file) to
// <first entry of R.array.api_servers>upload, which answers JSON {"key":..,"hash":..}, and reports
// to the listener on the main thread.
package com.d.c;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.d.a.c_2;
import com.d.f.h;
import com.ixronix.astrology.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public final class a_2 {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final int CHUNK = 64 * 1024;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private a_2() {
    }

    /**
     * Starts the upload of the file at uri (a file path, as the app's photos are) under key and
     * token and returns at once.
     *
     * @throws com.d.a_2 when the file cannot be opened
     */
    public static void b(Uri uri, Context context, final c_2 listener, String key, String token)
            throws com.d.a_2, JSONException {
        final File file = new File(uri.getPath());
        if (!file.canRead()) {
            throw new com.d.a_2("Cannot read " + uri);
        }
        RequestBody fileBody = new ProgressBody(file, listener);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("key", key == null ? "" : key)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        String server = context.getResources().getStringArray(R.array.api_servers)[0];
        Request request = new Request.Builder()
                .url(server + "upload")
                .post(body)
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new h(-1, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        fail(listener, new h(response.code(), text));
                        return;
                    }
                    final JSONObject json = new JSONObject(text);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(json);
                        }
                    });
                } catch (IOException | JSONException e) {
                    fail(listener, new h(response.code(), String.valueOf(e)));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final c_2 listener, final h info) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.a(info);
            }
        });
    }

    /**
     * The file part; reports the bytes written to the listener as it goes.
     */
    private static final class ProgressBody extends RequestBody {
        private final File file;
        private final c_2 listener;

        ProgressBody(File file, c_2 listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[CHUNK];
                long written = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    written += n;
                    final long current = written;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(current, total);
                        }
                    });
                }
            } finally {
                in.close();
            }
        }
    }
}
