/*
 * Handles screen-off, screen-on and boot broadcasts by reading the stored "lock" flag through
 * SharedPreferencesUtil. On screen-off and boot, when the flag is set, it starts MyServiceClass
 * and brings MainActivity up in a fresh task. The static wasScreenOn is set false on screen-off
 * when the flag is set, and true on screen-on when it is not.
 */
package com.belsaza.mecca;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyLockScreenReciever extends BroadcastReceiver {

    public static boolean wasScreenOn = true;
    private boolean checkbox;

    @Override
    public void onReceive(Context context, Intent intent) {

        // init is called before get on every broadcast, so the receiver does not depend on an
        // activity having set the helper up first.
        SharedPreferencesUtil.init(context);
        checkbox = SharedPreferencesUtil.get("lock");

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            if (checkbox){
                wasScreenOn = false;
                Intent myIntent = new Intent(context, MyServiceClass.class);
                context.startService(myIntent);

                Intent intentForActivity = new Intent(context, MainActivity.class);
                // CLEAR_TASK takes effect only together with NEW_TASK, and NEW_TASK is required
                // because the start comes from a receiver context rather than an activity.
                intentForActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentForActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentForActivity);

            }

        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            if (!checkbox){
                wasScreenOn = true;
                Intent intentForActivity = new Intent(context, MainActivity.class);
                intentForActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentForActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

        }

        else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){

            // After boot, the service and activity start only if the stored flag reads true, so a
            // disabled lock stays off across restarts.
            if (checkbox){
                Intent myIntent = new Intent(context, MyServiceClass.class);
                context.startService(myIntent);

                Intent intentForActivity = new Intent(context, MainActivity.class);
                intentForActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentForActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentForActivity);

            }
        }
    }
}
