/*
 * Checks network connectivity through one shared instance and shows a blocking alert when no
 * connected network is found. setup must supply an Activity before checkNetwork, which otherwise
 * throws; that Activity provides both the UI thread and the connectivity service. Pressing OK
 * re-runs the check, so the alert reappears until a connection exists.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ReachabilityManager {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static ReachabilityManager instance = new ReachabilityManager();
    private Activity _mActivity = null;

    private ReachabilityManager (){}

    public static ReachabilityManager getInstance() { return instance;}

    public void setup(Activity activity) {
        _mActivity = activity;
    }

    public static void checkNetwork() {
        final ReachabilityManager m = getInstance();
        if (m._mActivity == null) {
            throw new RuntimeException("Need ReachabilityManager.getInstance().setup");
        }

        // The check runs later on the UI thread, so checkNetwork returns before any dialog
        // appears.
        m._mActivity.runOnUiThread(new Runnable() {
            public void run() {
                ConnectivityManager cm = (ConnectivityManager)m._mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                boolean enableNetwork = false;
                // A null active network counts as disconnected.
                if (info != null)
                {
                    enableNetwork = info.isConnected();
                }

                if (!enableNetwork)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(m._mActivity);
                    builder.setTitle("通信エラー");
                    builder.setMessage("ネットワーク環境を確認してください");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-check until the network is available again
                            checkNetwork();
                        }
                    });
                    // The back button cannot dismiss the dialog; only OK closes it, which triggers
                    // another check.
                    builder.setCancelable(false);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
    }
}
