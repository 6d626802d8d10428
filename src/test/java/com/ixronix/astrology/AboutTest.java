/*
 * Tests the about screen against the test server. Its version line and telephone must fill in, and
 * its rows must start the agreement page and the version list. When the about screen is opened a
 * second time with the server stopped, it must still show the version it cached the first time.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.FragmentContainerActivity;
import com.ixronix.astrology.api.system.ApiSystem;
import com.ixronix.astrology.manager.DataCacheManager;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.ui.setting.AboutActivity;
import com.ixronix.astrology.ui.setting.VersionDescriptionActivity;

import org.junit.Test;

import java.util.Arrays;

/** The about screen, its version list, and the agreement page. */
public class AboutTest extends AppTestBase {

    @Test
    public void aboutAgreementAndVersions() throws Exception {
        login("13800000037");
        // Removing the cached about info makes the screen fetch it from the server rather than
        // show a copy left by an earlier test.
        DataCacheManager.getInstance().remove("about_info");
        ApiSystem.loadSystemSettings();
        // The settings are loaded and awaited before the screen opens, so the telephone row can be
        // checked as soon as the about info arrives.
        await("the system settings", () -> MSystem.getSystemSetting().service_telephone != null);
        AboutActivity about = start(AboutActivity.class, new Intent(application(), AboutActivity.class));
        TextView version = about.findViewById(R.id.version_tv);
        await("the about info", () -> version.getText().length() > 0);
        assertEquals(about.getString(R.string.ixronix_provide, "1.0.1"), version.getText().toString());
        assertEquals("400-000-0000", ((TextView) about.findViewById(R.id.telephone_tv)).getText().toString());

        about.findViewById(R.id.agreement_rl).performClick();
        Intent web = shadowOf(application()).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/index/agreement", web.getStringExtra("EXTRA_STRING1"));
        idleFor(100);

        about.findViewById(R.id.version_rl).performClick();
        Intent versions = shadowOf(application()).getNextStartedActivity();
        // The recorded intent is launched by hand, since Robolectric records started activities
        // without creating them.
        VersionDescriptionActivity list = start(VersionDescriptionActivity.class, versions);
        View root = list.getWindow().getDecorView();
        // The rows fill in once the version list answers, and the two texts must appear in the
        // order the server lists them.
        await("the version rows", () -> texts(root, R.id.version_description).size() == 2);
        assertEquals(Arrays.asList("修复问题，提升稳定性", "首个版本"), texts(root, R.id.version_description));
    }

    @Test
    public void aboutOpensWithTheCachedInfo() throws Exception {
        login("13800000137");
        DataCacheManager.getInstance().remove("about_info");
        AboutActivity first = start(AboutActivity.class, new Intent(application(), AboutActivity.class));
        await("the about info", () -> ((TextView) first.findViewById(R.id.version_tv)).getText().length() > 0);
        // With the server stopped, the second screen can only show the version from what the first
        // one cached.
        server.stop();
        AboutActivity second = start(AboutActivity.class, new Intent(application(), AboutActivity.class));
        assertEquals(second.getString(R.string.ixronix_provide, "1.0.1"),
                ((TextView) second.findViewById(R.id.version_tv)).getText().toString());
    }
}
