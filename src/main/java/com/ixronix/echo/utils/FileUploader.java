/*
 * Uploads local files and returns a label for each through RxJava observables. uploadAll handles
 * files strictly one after another. For each file, uploadOrCache first asks UploadCacheManager for
 * a label stored for that path's current content, and UploadMapper falls back to uploadFileAsync
 * only when none is found. uploadFileAsync gets a key and token from ApiQiniu and passes the file
 * to com.d.c.a_2.b. The UploadListener callbacks are turned into UploadProgress emissions. Each
 * successful upload is written to the cache, so a later call for the same unchanged file can skip
 * the network.
 */
package com.ixronix.echo.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.d.f.h;
import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.NetworkUtil;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.android.transfer.UploadProgress;
import com.ixronix.common.R;

import rx.Observable;
import rx.Subscriber;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUploader {

    public static final String KEY_SUFFIX = "";
    public static final String KEY_PREFIX = "";

    public static Context getContext() {
        return AppContext.getContext();
    }

    /**
     * Wraps the varargs in a fixed-size list and delegates to uploadAll.
     */
    public static Observable<List<String>> uploadFiles(final UploadType type, String... files) {
        return uploadAll(type, Arrays.asList(files));
    }

    /**
     * Connectivity is checked once, when uploadAll is called, not at subscription time. If the
     * device was offline, every subscription to the returned observable gets onError with a fixed
     * message.
     */
    public static Observable<List<String>> uploadAll(final UploadType type, final List<String> filePaths) {
        if (!NetworkUtil.isNetworkConnectedNow()) {
            return Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    subscriber.onError(new Exception("没有连接到网络"));
                }
            });
        }

        // Each subscription starts with a fresh label list and begins at index 0. The full label
        // list is emitted once, in file order, after the last file completes. Any failing file
        // sends its error to onError and stops the chain.
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                final ArrayList<String> labels = new ArrayList<>();
                uploadNext(type, filePaths, labels, 0, new rx.functions.Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> labels) {
                        subscriber.onNext(labels);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        });
    }

    /**
     * Subscribes to the upload of files[index] and ignores progress emissions until the complete
     * one arrives. It then appends that label and either reports the list, if index is the last
     * position, or recurses with index + 1. With three files, labels are added for indexes 0, 1
     * and 2, and onSuccess fires at index 2. The list must be non-empty, because files.get(index)
     * is read before any size check.
     */
    private static void uploadNext(final UploadType type, final List<String> files, final ArrayList labels,
                                   final int index,
                                   final rx.functions.Action1<ArrayList<String>> onSuccess, final rx.functions.Action1<Throwable> onError) {
        uploadOrCache(files.get(index), type).subscribe(new rx.functions.Action1<UploadProgress>() {
            @Override
            public void call(UploadProgress uploadProgress) {
                if (uploadProgress.isComplete()) {
                    labels.add(uploadProgress.getLabel());
                    if (files.size() - 1 == index) {
                        onSuccess.call(labels);
                    } else {
                        uploadNext(type, files, labels, index + 1, onSuccess, onError);
                    }
                }
            }
        }, onError);
    }

    /**
     * A null or empty path yields one error-type progress and never touches the file system.
     * Otherwise, at subscription time, a cache hit emits one progress carrying the label, with
     * uploaded and total size both set to the file length. A miss emits null, which UploadMapper
     * turns into a real upload.
     */
    public static Observable<UploadProgress> uploadOrCache(final String path, UploadType type) {
        if (TextUtils.isEmpty(path)) {
            return Observable.just(UploadProgress.createError("empty_file_error:" + path));
        }

        return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
            @Override
            public void call(Subscriber<? super UploadProgress> subscriber) {
                File file = new File(path);
                long fileSize = file.length();
                String label = UploadCacheManager.getInstance().get(path);
                if (label != null) {
                    subscriber.onNext(UploadProgress.getInstance(path)
                            .setLabel(label)
                            .setUploadedSize(fileSize)
                            .setTotalSize(fileSize));
                } else {
                    subscriber.onNext(null);
                }
            }
        }).flatMap(UploadMapper.create(path, type));
    }

    /**
     * Bridges the listener callbacks to an observable of UploadProgress for this path, delivered
     * on the io scheduler.
     */
    static Observable<UploadProgress> uploadFileAsync(String filePath, final UploadType type) {
        final String path = filePath;
        return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
            @Override
            public void call(final Subscriber<? super UploadProgress> subscriber) {
                upload(path, type, new SimpleUploadListener() {
                    long lastReportTime = 0;
                    long totalLength = new File(path).length();

                    @Override
                    public void onProgress(long current, long total) {
                        long now = System.currentTimeMillis();
                        // Throttles progress to at most one emission per 20 ms. A skipped final
                        // tick does no harm, because onSuccess always emits the full-size
                        // progress.
                        if (now - lastReportTime > 20) {
                            lastReportTime = System.currentTimeMillis();
                            subscriber.onNext(UploadProgress.getInstance(path).setUploadedSize(current).setTotalSize(total));
                        }
                    }

                    @Override
                    public void onSuccess(String label) {
                        // The label is cached before it is emitted, so a later uploadOrCache for
                        // the unchanged file finds it.
                        UploadCacheManager.getInstance().put(path, label);
                        subscriber.onNext(UploadProgress.getInstance(path).setLabel(label)
                                .setUploadedSize(totalLength).setTotalSize(totalLength));
                        UploadProgress.removeInstance(path);
                    }

                    @Override
                    public void onFailure() {
                        subscriber.onError(new Exception("upload failed: " + path));
                        UploadProgress.removeInstance(path);
                    }
                });
            }
        }).observeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * A path starting with http is treated as already uploaded and handed back as its own label. A
     * null path calls no listener method at all.
     */
    public static void upload(String filePath, UploadType type, UploadListener uploader) {
        if (filePath != null) {
            if (filePath.startsWith("http")) {
                uploader.onSuccess(filePath);
            } else {
                uploadToQiniu(filePath, type, uploader);
            }
        }
    }

    /**
     * Works in two steps: it requests a key and token for type.code, then passes the file URI, the
     * context, a callback, the key and the token to com.d.c.a_2.b. The API error, both caught
     * exceptions and the callback's h overload all end in listener.onFailure. Every listener call
     * is guarded because the listener may be null.
     */
    private static void uploadToQiniu(final String filePath, final UploadType type, final UploadListener listener){
    	
    	ApiClient.getService(ApiQiniu.class).getUploadToken(type.code)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<RespQiniuToken>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onSuccess(RespQiniuToken resp) {
                // These nested getters expect the response to carry both result and data. The key
                // and token are forwarded unchanged.
                String key = resp.getResult().getData().getKey();
                String token = resp.getResult().getData().getToken();
 
                try {
                    com.d.c.a_2.b(Uri.parse(filePath), FileUploader.getContext(), new com.d.a.c_2() {
                        @Override
                        public void a(long current, long total) {
                            if (listener != null) {
                                listener.onProgress(current, total);
                            }
                        }

                        @Override
                        public void a(JSONObject body) {
                            String fileKeyFromQiniu = body.optString("key", "");

                            String label = "";
                            // image is the only UploadType constant, so the label becomes the key
                            // read from the response body.
                            switch (type) {
                                case image:
                                    label += fileKeyFromQiniu;
                                    break;
                                default:
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                            }

                            if (listener != null) {
                                listener.onSuccess(label);
                            }
                        }

                        @Override
                        public void a(h info) {
                            // Shows the localized failure prefix followed by info's text, then
                            // reports the failure.
                            ToastHelper.show(FileUploader.getContext(), FileUploader.getContext().getString(R.string.upload_fail_colon) + info.toString());
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }, key, token);
                } catch (com.d.a_2 e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });
    }
    
    
    /**
     * Returns the same ApiQiniu service type that uploadToQiniu calls.
     */
    public static ApiQiniu getApi() {
        return ApiClient.getService(ApiQiniu.class);
    }
    
    /**
     * 上传文件类型
     */
    public enum UploadType{
    	/**
    	 * image maps to code 2, which is sent as the scope query parameter.
    	 */
    	image(2);
    	
    	int code;
    	private UploadType(int code) {
    		this.code = code;
		}
    }

    /**
     * Lets a listener skip progress updates, while onFailure and onSuccess stay abstract.
     */
    public abstract static class SimpleUploadListener implements UploadListener {
        @Override
        public void onProgress(long current, long total) {
        }
    }

    /**
     * onSuccess receives the label: either an http path passed straight through or the key read
     * from the upload response.
     */
    public interface UploadListener {
        void onFailure();

        void onProgress(long current, long total);

        void onSuccess(String url);
    }
}
