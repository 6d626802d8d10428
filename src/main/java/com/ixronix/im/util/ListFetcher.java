/*
 * Fetches lists of URLs for given prefixes through a pluggable static Source. When no Source is
 * set or no prefixes are given, it emits a single empty list instead.
 */
package com.ixronix.im.util;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class ListFetcher {
    /**
     * Shared by all callers; setSource replaces it for every later fetch.
     */
    static Source source = null;
    public static void setSource(Source s){
        source = s;
    }

    public static Observable<List<String>> fetch(String urlPrefix, int count) {
        // A null prefix becomes a null array, which takes the empty-list path.
        return urlPrefix == null ? fetchUrls((String[]) null, count) : fetchUrls(new String[]{urlPrefix}, count);
    }

    public static Observable<List<String>> fetchUrls(String[] prefixes, int count) {
        if (source == null || prefixes == null) {
            return Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    subscriber.onNext(new ArrayList<String>());
                }
            });
        }
        return source.fetch(count, prefixes);
    }

    public interface Source{
        Observable<List<String>> fetch(int count, String... urlPrefix);
    }
}
