/*
 * Each test starts from @Before, which requests the system settings, waits until MSystem reports
 * an area code version above zero and then empties the loader, so that every comparison against
 * that version holds and no earlier test's value answers from memory. The tests drive
 * AreaCodeManager.loadFromCache() through load(), which subscribes and polls until a value
 * arrives, while planting or reading the disk entry under KEY directly and stopping the server to
 * rule it out as a source.
 */
package com.ixronix.astrology.manager.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixronix.android.util.JsonUtils;
import com.ixronix.astrology.AppTestBase;
import com.ixronix.astrology.api.system.ApiSystem;
import com.ixronix.astrology.manager.AreaCodeManager;
import com.ixronix.astrology.manager.DataCacheManager;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.model.account.resp.RespAreaCodeList;

import org.junit.Before;
import org.junit.Test;

/**
 * The area codes through CachedLoader and DataCacheManager: from memory, from the disk
 * cache when its version is current, else from the server, which is then cached.
 */
public class DataCacheTest extends AppTestBase {
    /**
     * The disk cache entry the loader reads and writes; the tests plant and inspect it directly.
     */
    private static final String KEY = AreaCodeManager.class.getName();

    @Before
    public void loadSettings() throws Exception {
        ApiSystem.loadSystemSettings();
        await("the system settings", () -> MSystem.getAreaCodeVersion() > 0);
        freshLoader();
    }

    /** The loader as a new process finds it: nothing in memory, no value to replay. */
    private static void freshLoader() {
        AreaCodeManager.getInstance().clearCache();
        AreaCodeManager.getInstance().resetSubject();
    }

    @Test
    public void areaCodesFromServerThenFromMemory() throws Exception {
        RespAreaCodeList fromServer = load();
        assertEquals(MSystem.getAreaCodeVersion(), fromServer.getResult().version);
        assertTrue(fromServer.getResult().data.size() > 1);
        // The disk write may land after the value is delivered; once it has and the server is
        // stopped, assertSame shows the second load came from memory rather than from a new server
        // answer.
        await("the disk cache", () -> DataCacheManager.getInstance().get(KEY) != null);

        server.stop();
        assertSame(fromServer, load());
    }

    @Test
    public void diskCacheOfCurrentVersionIsUsedAndOldOneReplaced() throws Exception {
        DataCacheManager.getInstance().put(KEY, cached(MSystem.getAreaCodeVersion()));
        assertEquals("Cached", load().getResult().data.get(0).name);
        // The planted entry answers first, then a refresh overwrites it on disk, which shows once
        // the first item is no longer named Cached.
        await("the refresh", () -> !"Cached".equals(((RespAreaCodeList) DataCacheManager.getInstance().get(KEY)).getResult().data.get(0).name));

        freshLoader();
        // An entry one version old, such as 4 against a current 5, must be ignored: the answer
        // carries version 5 and more than the planted single item.
        DataCacheManager.getInstance().put(KEY, cached(MSystem.getAreaCodeVersion() - 1));
        RespAreaCodeList fresh = load();
        assertEquals(MSystem.getAreaCodeVersion(), fresh.getResult().version);
        assertTrue(fresh.getResult().data.size() > 1);
    }

    @Test
    public void serverFailingEveryRetryEndsTheLoadWithAnError() throws Exception {
        server.stop();
        // One-element arrays let the lambdas hand results out, since captured locals must be
        // effectively final.
        final Throwable[] error = new Throwable[1];
        AreaCodeManager.getInstance().loadFromCache().subscribe(r -> { }, e -> error[0] = e);
        await("the error", () -> {
            idleFor(10);
            return error[0] != null;
        });
    }

    private static RespAreaCodeList cached(int version) {
        return JsonUtils.fromJson("{\"result\":{\"version\":" + version
                + ",\"data\":[{\"name\":\"Cached\",\"area_code\":\"0099\"}]}}", RespAreaCodeList.class);
    }

    private static RespAreaCodeList load() throws Exception {
        final RespAreaCodeList[] result = new RespAreaCodeList[1];
        AreaCodeManager.getInstance().loadFromCache().subscribe(r -> result[0] = r);
        await("the area codes", () -> {
            idleFor(10);
            return result[0] != null;
        });
        assertNotNull(result[0].getResult());
        return result[0];
    }
}
