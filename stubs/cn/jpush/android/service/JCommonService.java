/*
 * Stand-in for the JPush Android SDK's (cn.jiguang.sdk:jpush) JCommonService, the service the app
 * extends (unchanged) and declares: the stand-in push service needs no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
