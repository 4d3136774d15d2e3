/*
 * Recomputes on each connectivity broadcast whether pictures may be downloaded, saving the result
 * as canaddpicture and copying it into AppWord.ISCANDOWNLOADPICTURE.
 */
package com.syraren.tennis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import tool.IsWifi;
import tool.ShardPreferencesTool;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // ---------------------网络开启-----------
            IsWifi.isWifi(context);
            // Wi-Fi always allows downloads. Other networks allow them only while "canrecive" is
            // true (default true), and a false IsWifi.hasNetwork turns them off.
            if (IsWifi.hasNetwork) {
                if (IsWifi.isWifi(context)) {
                    ShardPreferencesTool.saveshare(context,
                            "canaddpicture", true);
                } else {
                    if (ShardPreferencesTool.getshare(context,
                            "canrecive", true)) {
                        ShardPreferencesTool.saveshare(context,
                                "canaddpicture", true);
                    } else {
                        ShardPreferencesTool.saveshare(context,
                                "canaddpicture", false);
                    }
                }
            } else {
                ShardPreferencesTool.saveshare(context,
                        "canaddpicture", false);
            }
            // Read back with default true; every branch above has just saved a value, so the copy
            // matches that value.
            AppWord.ISCANDOWNLOADPICTURE = ShardPreferencesTool.getshare(
                    context, "canaddpicture", true);

        }
    }

}
