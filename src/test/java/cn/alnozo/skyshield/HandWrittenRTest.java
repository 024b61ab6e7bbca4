/*
 * Checks that app_name read through com.albetix.phone.R gives the same text when read through the
 * resource IDs in cn.alnozo.SkyShield.R and com.selreria.statisticslib.R. Each ID must therefore
 * point at the app's own string resource.
 */
package cn.alnozo.skyshield;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both hand-written R classes of the first commit name the app's own app_name. */
@RunWith(RobolectricTestRunner.class)
public class HandWrittenRTest {

    @Test
    public void handWrittenIdsResolveToAppName() {
        Context ctx = RuntimeEnvironment.getApplication();
        String name = ctx.getString(com.albetix.phone.R.string.app_name);
        assertEquals(name, ctx.getResources().getString(cn.alnozo.SkyShield.R.string.app_name));
        assertEquals(name, ctx.getResources().getString(com.selreria.statisticslib.R.string.app_name));
    }
}
