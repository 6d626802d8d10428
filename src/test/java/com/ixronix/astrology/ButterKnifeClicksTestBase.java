package com.ixronix.astrology;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Tests that tap ButterKnife views. ButterKnife's click listeners ignore clicks until a runnable
 * they post after a click has run; a test that ends before the looper runs it would leave them off
 * for the next test, whose looper no longer holds it. So they are turned on before each test, and
 * the looper is idled after it.
 */
public abstract class ButterKnifeClicksTestBase extends AppTestBase {

    @Before
    public void clicksOn() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void runPendingClicks() {
        idleFor(100);
    }
}
