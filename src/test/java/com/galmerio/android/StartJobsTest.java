/*
 * Drives the splash and main screens under Robolectric against the test server from ServerTest.
 * The tests share its helpers idleUntil, next, texts and storeLogin. The launch tests clear
 * AppConstants.publicKey and then wait for it to be set again, which shows that the config was
 * loaded. The main looper is then advanced past the splash countdown to reach MainActivity's dock.
 * Other tests cover a config failure, the driver tab that follows DriverStateEvent and
 * DriverOrderEvent, a slide link opened during the countdown, and a camera permission denied once
 * and then for good.
 */
package com.galmerio.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.ServerTest;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.DriverOrderEvent;
import unnamed.DriverStateEvent;
import unnamed.EventDispatcher;

/** Launch (splash, config, main dock) and session restore with the driver tab. */
public class StartJobsTest extends ServerTest {

    @Test
    public void launchLoadsConfigThenCountsDownToTheDock() {
        // Clearing the key means the wait below can only pass on config fetched in this run, not
        // on a value left by an earlier test.
        AppConstants.publicKey = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> AppConstants.publicKey != null);
        assertEquals("4001234567", AppConstants.serviceNumber);
        assertFalse(splash.isFinishing());

        // Four seconds of looper time is enough for the countdown to end, after which the splash
        // must have started MainActivity and finished itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // With no stored login the dock has three tabs.
        idleUntil(() -> texts(main.dockBar).size() == 3);
        assertEquals(List.of("交易", "消息", "我的"), texts(main.dockBar));
    }

    @Test
    public void configFailureShowsDialog109WhichClosesTheSplash() {
        // Port 1 on the loopback address refuses connections, so the config request fails and the
        // error dialog is shown.
        AppConfig.sAppName = "http://127.0.0.1:1/api";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button closes the splash rather than retrying.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedSessionOfADriverAddsTheDriverTab() {
        // This stored login is a driver, so the dock puts the driver tab in front of the three
        // base tabs.
        storeLogin("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> texts(main.dockBar).size() == 4);
        assertEquals(List.of("司机接单", "交易", "消息", "我的"), texts(main.dockBar));
        // A login posts the driver state again; the tab stays single.
        EventDispatcher.getDefault().post(new DriverStateEvent());
        idleUntil(() -> true);
        assertEquals(4, texts(main.dockBar).size());

        // A DriverOrderEvent removes the driver tab, and a later DriverStateEvent adds it back, so
        // the count goes from four to three and back to four.
        EventDispatcher.getDefault().post(new DriverOrderEvent());
        idleUntil(() -> texts(main.dockBar).size() == 3);
        EventDispatcher.getDefault().post(new DriverStateEvent());
        idleUntil(() -> texts(main.dockBar).size() == 4);
    }

    @Test
    public void backFromASlideLinkBeforeTheCountdownEndsGoesToTheDockOnce() {
        AppConstants.publicKey = null;
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        idleUntil(() -> AppConstants.publicKey != null);
        // A slide whose link is the app's own base URL, clicked before the countdown ends, opens
        // another activity while the splash is still counting.
        SplashActivity.LinkItem link = new SplashActivity.LinkItem();
        link.linkUrl = AppConfig.sAppName;
        link.title = "活动";
        View slide = new View(splash);
        slide.setTag(R.id.view_tag1, link);
        splash.onChildClick(slide, 0);
        assertNotNull(shadowOf(splash).getNextStartedActivity());

        // Returning to the splash resumes it. Once the countdown ends, it starts MainActivity
        // exactly once, and the null check after that start shows there is no second one.
        controller.pause().resume();
        idleUntil(() -> true);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aPermissionDeniedForGoodIsNotAskedAgainAndSkipStillLeadsOn() {
        String camera = Manifest.permission.CAMERA;
        // With camera denied, the splash asks for it on start, and the requested-permission list
        // is checked to hold only that one permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(List.of(camera), List.of(shadowOf(splash).getLastRequestedPermission().requestedPermissions));

        // Denied once, the dialog can still come: asked again, and the resume behind the dialog
        // adds no second ask.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        // While the rationale may still be shown, a denial leads to a new request for result.
        deny(splash, camera);
        assertNotNull(shadowOf(splash).peekNextStartedActivityForResult());
        controller.pause().resume();

        // Denied for good: asked neither now nor on the next resume.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(camera, false);
        // With the rationale off, the denial counts as final: no further request is queued, even
        // after a resume.
        deny(splash, camera);
        controller.pause().resume();
        assertNull(shadowOf(splash).peekNextStartedActivityForResult());
        // Skip still opens MainActivity even though the permission is missing.
        splash.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's answer to the splash's pending permission request, taken off the list: denied. */
    private static void deny(SplashActivity splash, String permission) {
        // The request was started for result, so answering that intent with the names and results
        // extras is how the denial reaches the splash.
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED}));
    }
}
