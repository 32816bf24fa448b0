/*
 * Drives the activity through Robolectric with a faked connectivity manager, checking that a
 * non-cancelable error dialog keeps reappearing while offline and stops once a connected network
 * is reported. Each retry is a positive-button click, then a main-looper drain so queued work runs
 * before the latest dialog is read.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void dialogReturnsUntilConnected() {
        ShadowConnectivityManager network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        // A null active network means no connection, so creating the activity should raise the
        // dialog.
        network.setActiveNetworkInfo(null);
        Robolectric.buildActivity(AppActivity.class).setup();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertEquals("通信エラー", shadowOf(first).getTitle());
        assertFalse(shadowOf(first).isCancelable());

        // Wi-Fi that is available but not connected must still count as offline, so the retry
        // yields a fresh dialog.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once connected, no new dialog is built; the current one is only dismissed.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(second.isShowing());
    }
}
