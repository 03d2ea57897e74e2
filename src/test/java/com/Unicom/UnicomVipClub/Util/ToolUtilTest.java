/*
 * Robolectric tests of two utilities: ToolUtil's per-module message counts, stored as JSON under
 * the ModuleMessageKey preference, and the two WebviewHistory classes. The tests use the
 * application context directly, without StandIn.
 */
package com.Unicom.UnicomVipClub.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void moduleCountsAddUpWithoutModules11To13AndClearOneByOne() {
        // With nothing stored, the total for 16 is 0.
        assertEquals(0, ToolUtil.GetModuleMessageNumber(16, context));
        SharePerferencesUtil.setSharePreferences(context, CommUtil.ModuleMessageKey,
                "{\"module1\":2,\"module10\":3,\"module11\":4,\"module12\":5,\"module15\":1}");
        // Module 12 returns its own stored count of 5.
        assertEquals(5, ToolUtil.GetModuleMessageNumber(12, context));
        // The total for 16 adds modules 1, 10 and 15 (2 + 3 + 1 = 6) and leaves out module11's 4
        // and module12's 5.
        assertEquals(6, ToolUtil.GetModuleMessageNumber(16, context));

        // Clearing module 10 drops its count to 0 and the total from 6 to 3.
        ToolUtil.SetModuleMessageNumber(10, context);
        assertEquals(0, ToolUtil.GetModuleMessageNumber(10, context));
        assertEquals(3, ToolUtil.GetModuleMessageNumber(16, context));
    }

    /** Both page histories: nothing to step back to when empty; the other version's goes back to an earlier page of the same address. */
    @Test
    public void pageHistoriesStepBackOnlyToEarlierPages() {
        assertNull(new WebviewHistory().cancelUrl());
        fendario.telecom.vipclub.webview.util.WebviewHistory other = new fendario.telecom.vipclub.webview.util.WebviewHistory();
        assertNull(other.cancelUrl());
        // Five pages a to e, each with n=1, and then b again with n=2. The first cancelUrl returns
        // a's address and the second returns null.
        for (String page : new String[] {"a", "b", "c", "d", "e"}) {
            other.addUrl("http://h/" + page + ".aspx?n=1");
        }
        other.addUrl("http://h/b.aspx?n=2");
        assertEquals("http://h/a.aspx?n=1", other.cancelUrl());
        assertNull(other.cancelUrl());
    }
}
