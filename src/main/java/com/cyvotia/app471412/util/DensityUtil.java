package com.cyvotia.app471412.util;

import com.cyvotia.app471412.SystemManager;

public final class DensityUtil
{

    /**
     * Result is truncated: 3 dp at density 1.5 gives 4 px, not 5.
     */
    public static int dpToPx(int i)
    {
        int j;
        if(i != 0)
            j = (int)((float)i * SystemManager.getInstance().getDeviceService().getDisplayMetrics().density);
        else
            j = i;
        return j;
    }
}
