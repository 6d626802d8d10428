package com.ixronix.astrology.manager.loader;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.astrology.manager.DataCacheManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import java.io.Serializable;

/**
 * Serves one response through three layers: the in-memory result, the disk cache, and then the
 * network request, which saves what it gets back to disk. Waiting callers share one
 * BehaviorSubject.
 */
public abstract class CachedLoader<Resp extends Serializable> extends LoaderBase {

    private static final int STATE_EMPTY = 0;
    private static final int STATE_LOADING = STATE_EMPTY + 1;
    private static final int STATE_LOADED = STATE_EMPTY + 2;

    /**
     * the request result.
     */
    Resp result;
    /**
     * retry count
     */
    protected int retryCount;
    /**
     * -1 means nothing has been requested yet; loadFromCache treats it like STATE_EMPTY.
     */
    int state = -1;// 状态
    /**
     * the version contained by the cached result.
     */
    private int cachedVersion = -1;
    /**
     * broadcast observable.
     */
    BehaviorSubject<Resp> subject = BehaviorSubject.create();
    /**
     * max retry count.
     */
    private int maxRetries = 5;

    /**
     * get data observable.
     */
    public Observable<Resp> loadFromCache() {
        return Observable.create(new Observable.OnSubscribe<Resp>() {
            public Subscription subscription;

            @Override
            public void call(Subscriber<? super Resp> subscriber) {
                emitOrSubscribe(subscriber);
            }

            public void emitOrSubscribe(final Subscriber<? super Resp> subscriber) {
                if (null != result) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    // Starts a request only when none is running or done, so parallel subscribers
                    // share one request.
                    if (state == -1 || state == STATE_EMPTY) {
                        requestData();
                    }

                    // BehaviorSubject replays its latest value, so a subscriber that arrives after
                    // an emission still gets it.
                    subscription = subject.subscribe(new ApiSubscriber<Resp>() {
                        @Override
                        public void onSuccess(Resp resp) {
                            subscriber.onNext(resp);
                            subscriber.onCompleted();
                            try {
                                // The field is assigned only after subscribe returns, so a
                                // replayed value can arrive while it is still null.
                                if (null != subscription) {
                                    subscription.unsubscribe();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();// no need to report
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            subscriber.onError(throwable);
                            try {
                                if (null != subscription) {
                                    subscription.unsubscribe();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();// no need to report
                            }
                        }

                    });
                }
            }
        });
    }

    /**
     * load data.
     */
    public void requestData() {
        // Guard against overlapping requests. Disk and network results both pass through
        // onSuccess, and the later one overwrites result.
        if (state != STATE_LOADING) {
            state = STATE_LOADING;
            // concat the disk cache & request and save to disk.
            Observable.concat(fromDiskCache(), createRequest().map(createSaveTransformer()))
                    .subscribe(new ApiSubscriber<Resp>() {
                        @Override
                        public void onSuccess(Resp resp) {
                            // Any success, including one from disk, resets the retry budget.
                            retryCount = 0;
                            state = STATE_LOADED;
                            result = resp;
                            subject.onNext(result);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // Must leave STATE_LOADING first, or the retry's requestData call
                            // would do nothing.
                            state = STATE_EMPTY;
                            retry(throwable);
                        }
                    });
        }
    }

    /**
     * clear the cache.
     */
    public void clearCache() {
        result = null;
        state = STATE_EMPTY;
        resetSubject();
        DataCacheManager.getInstance().remove(getCacheKey());
    }

    protected int getCachedVersion() {
        // -1 means not read yet. If the read throws (for example a missing entry), it stays -1 and
        // is tried again on the next call.
        if (-1 == cachedVersion) {
            try {
                cachedVersion = (Integer) DataCacheManager.getInstance().get(getVersionKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedVersion;
    }

    /**
     * reset subject instance.
     */
    protected void resetSubject() {
        if (null != subject) {
            // Old subscribers are completed. New ones wait on a fresh subject that has no value to
            // replay.
            subject.onCompleted();
        }
        subject = BehaviorSubject.create();
    }

    /**
     * retry to request data.
     */
    protected void retry(Throwable throwable) {
        retryCount++;
        // With maxRetries 5, one failed request allows 5 retries, so 6 attempts in all. After that
        // the counter resets, the waiting subscribers get the error and state stays EMPTY, so the
        // next loadFromCache tries again on a fresh subject.
        if (retryCount <= maxRetries) {
            requestData();
        } else {// retry count check.
            retryCount = 0;
            subject.onError(throwable);
            resetSubject();
        }
    }

    /**
     * load from disk
     *
     * @return the cached data; completes without a value when there is no valid cache.
     */
    protected Observable<Resp> fromDiskCache() {
        return Observable.create(new Observable.OnSubscribe<Resp>() {
            @Override
            public void call(Subscriber<? super Resp> subscriber) {
                emitFromCache(subscriber);
            }

            public void emitFromCache(Subscriber<? super Resp> subscriber) {
                Resp result = (Resp) DataCacheManager.getInstance().get(getCacheKey());
                if (null != result) {
                    // check the version.
                    if (computeVersion(result) >= getMinVersion()) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());// 在 io 线程读取缓存, 主线程返回
    }

    /**
     * expire time. 默认 5 天.
     */
    protected long getExpireTime() {
        // 432000 = 5 × 24 × 3600, the number of seconds in 5 days.
        return 432000L;
    }

    /**
     * @return the cache key.
     */
    protected String getCacheKey() {
        // One entry per subclass. Instances of the same subclass share it.
        return getClass().getName();
    }

    /**
     * @return cache version key.
     */
    protected String getVersionKey() {
        return getClass().getName() + "_version";
    }

    /**
     * create cache saver.
     */
    protected Func1<Resp, Resp> createSaveTransformer() {
        return new Func1<Resp, Resp>() {
            @Override
            public Resp call(Resp resp) {
                return storeAndReturn(resp);
            }

            public Resp storeAndReturn(Resp resp) {
                // The version is stored even when shouldCache returns false.
                cachedVersion = computeVersion(resp);
                DataCacheManager.getInstance().put(getVersionKey(), cachedVersion, getExpireTime());
                if (shouldCache()) {
                    DataCacheManager.getInstance().put(getCacheKey(), resp, getExpireTime());
                }
                return resp;
            }
        };
    }

    /**
     * get version of the response.
     */
    protected abstract int computeVersion(Resp resp);

    /**
     * caching the request result or not.
     *
     * @return yes for cache, false for do not.
     */
    protected abstract boolean shouldCache();

    /**
     * the network request.
     */
    protected abstract Observable<Resp> createRequest();

    /**
     * @return min version. cached data with a lower version is ignored.
     */
    protected abstract int getMinVersion();

}
