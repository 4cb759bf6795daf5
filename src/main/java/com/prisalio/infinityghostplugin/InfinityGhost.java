/*
 * Reports whether one fixed companion package is installed. PackageManager either returns its info
 * or throws NameNotFoundException when it is absent.
 */
package com.prisalio.infinityghostplugin;

import android.content.Context;
import android.content.pm.PackageManager;

public class InfinityGhost {
	public static boolean GetIsGhost(Context ctx)
	{
		PackageManager pm = ctx.getPackageManager();
		
		try {
            pm.getPackageInfo("com.prisalio.infinitycompanion", PackageManager.GET_ACTIVITIES);
            return true;
        } catch( PackageManager.NameNotFoundException e ) {
            return false;
        }
	}

}
