package com.Unicom.UnicomVipClub.Util;

import static org.junit.Assert.assertEquals;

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
        assertEquals(0, ToolUtil.GetModuleMessageNumber(16, context));
        SharePerferencesUtil.setSharePreferences(context, CommUtil.ModuleMessageKey,
                "{\"module1\":2,\"module10\":3,\"module11\":4,\"module12\":5,\"module15\":1}");
        assertEquals(5, ToolUtil.GetModuleMessageNumber(12, context));
        assertEquals(6, ToolUtil.GetModuleMessageNumber(16, context));

        ToolUtil.SetModuleMessageNumber(10, context);
        assertEquals(0, ToolUtil.GetModuleMessageNumber(10, context));
        assertEquals(3, ToolUtil.GetModuleMessageNumber(16, context));
    }
}
