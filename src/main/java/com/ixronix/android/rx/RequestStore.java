/*
 * Serializable per-tag paging and cache state for paged requests. Each tag has a current page, a
 * page limit and a sorted map of cached pages, and the overloads without a tag act on the current
 * tag chosen by setTag. Page and limit default to FIRST_PAGE when a tag has no entry. Cached
 * values carry a timestamp and expire after an hour unless another duration is given, and
 * getCachedList joins a tag's cached list pages in page order.
 */
package com.ixronix.android.rx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RequestStore<R> implements Serializable {
    public static final int FIRST_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Serves as the current tag until setTag is called with a non-null tag.
     */
    private static final Object DEFAULT_TAG = "default_request_tag";
    /**
     * Hashtable rejects null keys and values, so setPage and setPageLimit throw
     * NullPointerException for a null tag.
     */
    protected Map<Object, Integer> pageIndexes = new Hashtable<>();
    protected Map<Object, Integer> pageLimits = new Hashtable<>();
    /**
     * Maps tag to page number to cached entry; the TreeMap keeps pages sorted, so getCachedList
     * joins them in ascending order.
     */
    protected Map<Object, TreeMap<Integer, CacheEntry<java.io.Serializable>>> cachedPages = new Hashtable<>();
    /**
     * Records every tag that has been set, each mapped to itself.
     */
    protected Map<Object, Object> tags = new Hashtable<>();
    private Object currentTag = DEFAULT_TAG;

    public RequestStore() {
        setTag(currentTag);
        setPage(getCurrentTag(), FIRST_PAGE);
    }

    public RequestStore<R> setPage(int p) {
        pageIndexes.put(getCurrentTag(), p);
        return this;
    }

    public RequestStore<R> setPage(Object tag, int p) {
        pageIndexes.put(tag, p);
        return this;
    }

    public int getPage() {
        return getPage(getCurrentTag());
    }

    public int getPage(Object tag) {
        int r;
        if (null == tag) {
            r = FIRST_PAGE;
        } else {
            final Integer p = pageIndexes.get(tag);
            // A tag with no stored page counts as FIRST_PAGE, and so does a null tag, which the
            // guard keeps away from Hashtable.get.
            r = null == p ? FIRST_PAGE : p;
        }
        return r;
    }

    public RequestStore<R> setPageLimit(int p) {
        pageLimits.put(getCurrentTag(), p);
        return this;
    }

    public RequestStore<R> setPageLimit(Object tag, int p) {
        pageLimits.put(tag, p);
        return this;
    }

    public int getPageLimit() {
        return getPageLimit(getCurrentTag());
    }

    public int getPageLimit(Object tag) {
        // An unset limit also defaults to FIRST_PAGE, that is 1.
        return null == pageLimits.get(tag) ? FIRST_PAGE : pageLimits.get(tag);
    }

    public RequestStore<R> put(Serializable v) {
        putPage(getCurrentTag(), getPage(), v);
        return this;
    }

    public RequestStore<R> putPage(Object tag, int page, Serializable v) {
        TreeMap<Integer, CacheEntry<Serializable>> pages = cachedPages.get(tag);
        if (null == pages) {
            pages = new TreeMap<>();
            cachedPages.put(tag, pages);
        }
        // Each put makes a new CacheEntry, so the timestamp and the one-hour default expiry start
        // again.
        pages.put(page, new CacheEntry<>(v));
        return this;
    }

    public void clearCache() {
        cachedPages.clear();
    }

    @SuppressWarnings("unchecked")
    public <T> T getCache() {
        return getCache(getCurrentTag(), getPage());
    }

    @SuppressWarnings("unchecked")
    public <T> T getCache(Object tag, int page) {
        // A duration of 0 makes each entry use its own expireMillis.
        return getCache(tag, page, 0);
    }

    @SuppressWarnings("unchecked")
    public <T> T getCache(Object tag, int page, long expireDuration) {
        Serializable r = null;
        TreeMap<Integer, CacheEntry<Serializable>> pages = cachedPages.get(tag);
        if (null != pages) {
            CacheEntry<Serializable> cache = pages.get(page);
            // A missing or expired entry yields null, as does an unknown tag; the cast to T is
            // unchecked, so a wrong T fails at the caller.
            r = null == cache || cache.isExpired(expireDuration) ? null : cache.getValue();
        }
        return (T) r;
    }

    public List getCachedList() {
        return getCachedList(getCurrentTag());
    }

    public List getCachedList(Object tag) {
        List r = null;
        final TreeMap<Integer, CacheEntry<Serializable>> cachedPage = cachedPages.get(tag);
        // Returns null, not an empty list, when the tag has no cached pages.
        if (null != cachedPage && !cachedPage.isEmpty()) {
            r = new ArrayList();
            // Example: pages {2: [c], 1: [a, b]} give [a, b, c]; non-list values are skipped, and
            // expiry is not checked here.
            for (Integer page : cachedPage.keySet()) {
                final Serializable v = cachedPage.get(page).getValue();
                if (null != v && v instanceof List) {
                    r.addAll((List) v);
                }
            }
        }
        return r;
    }

    public Object getCurrentTag() {
        return currentTag;
    }

    public RequestStore<R> setTag(Object tag) {
        if (null != tag) {
            this.currentTag = tag;
            if (!tags.containsKey(currentTag)) {
                tags.put(currentTag, currentTag);
            }
        }
        return this;
    }

    public boolean isFirstPage() {
        return FIRST_PAGE == getPage();
    }

    public boolean isFirstPage(Object tag) {
        return FIRST_PAGE == getPage(tag);
    }

    public RequestStore<R> reset() {
        setPage(FIRST_PAGE);
        setPageLimit(FIRST_PAGE);
        // Only the current tag's cached pages are dropped; clearCache drops every tag's.
        cachedPages.remove(getCurrentTag());
        return this;
    }

    public RequestStore<R> reset(Object tag) {
        setPage(tag, FIRST_PAGE);
        setPageLimit(tag, FIRST_PAGE);
        cachedPages.remove(tag);
        return this;
    }

    public RequestStore<R> syncPageLimit() {
        // Records how far paging got: at page 3 the limit becomes 3, and after nextPage moves to
        // 4, resetPageToLimit returns to 3.
        setPageLimit(getPage());
        return this;
    }

    public RequestStore<R> syncPageLimit(Object tag) {
        setPageLimit(tag, getPage(tag));
        return this;
    }

    public RequestStore<R> nextPage() {
        setPage(getPage() + 1);
        return this;
    }

    public RequestStore<R> nextPage(Object tag) {
        setPage(tag, getPage(tag) + 1);
        return this;
    }

    public void resetPageToLimit() {
        setPage(getPageLimit());
    }

    public void resetPageToLimit(Object tag) {
        setPage(tag, getPageLimit(tag));
    }

    public boolean isCurrentTag(Object tag) {
        // currentTag is never null, since it starts as DEFAULT_TAG and setTag ignores null, so
        // this call cannot throw.
        return currentTag.equals(tag);
    }

    public static class CacheEntry<T extends Serializable> implements Serializable {
        T value;
        long timestamp;
        /**
         * 60 * 60 * 1000 = 3,600,000 ms, one hour.
         */
        long expireMillis = 60 * 60 * 1000;

        public CacheEntry(T value) {
            this.value = value;
            timestamp = System.currentTimeMillis();
        }

        public boolean isExpired(long expireDuration) {
            // 0 falls back to the entry's own expiry
            if (0 == expireDuration) {
                expireDuration = expireMillis;
            }
            // The comparison is strict: with the default, an entry exactly 3,600,000 ms old is
            // still valid, and one ms older is expired.
            return System.currentTimeMillis() - timestamp > expireDuration;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public long getExpireMillis() {
            return expireMillis;
        }

        public void setExpireMillis(long expireMillis) {
            this.expireMillis = expireMillis;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
