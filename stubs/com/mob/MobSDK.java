// Stand-in for Mob's MobSDK (com.mob), which no reachable registry serves. The app only calls
// init(Context) from ModuleBaseApplication and uses nothing of Mob afterwards, so there is nothing
// to set up here.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
