/*
 * Checks that GetIsGhost is false for the default application and turns true once a package named
 * com.prisalio.infinitycompanion is installed.
 */
package com.prisalio.infinityghostplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfinityGhostTest {
	@Test
	public void isGhostOnlyWhenTheCompanionIsInstalled() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertFalse(InfinityGhost.GetIsGhost(ctx));
		PackageInfo companion = new PackageInfo();
		companion.packageName = "com.prisalio.infinitycompanion";
		// installPackage registers the package with Robolectric, so later lookups through this
		// context's PackageManager find it.
		shadowOf(ctx.getPackageManager()).installPackage(companion);
		assertTrue(InfinityGhost.GetIsGhost(ctx));
	}
}
