/*
 * Device id saving for API 9 and up. It treats non-removable external storage as internal and
 * returns Build.SERIAL. After writing the id, it makes the file readable by all users instead of
 * running chmod.
 */
package com.zaltedex.paymax.stat;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 設備id保存，API 9 及以上版本。
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DeviceIdApi9 extends DeviceIdApi {

    protected DeviceIdApi9() {
    }

    /**
     * 在安卓2.3以上判斷設備是否插入了不可移除的外部存儲。
     *
     * @return 是否是內存儲。
     */
    @Override
    public boolean isSdInternal() {
        // True when primary external storage cannot be removed, for example built-in flash.
        return !Environment.isExternalStorageRemovable();
    }


    @Override
    public void saveIdToFile(File aimFile, String deviceId) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(aimFile);
            fos.write(deviceId.getBytes());
        } catch (Throwable me) {
            me.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    // nop
                }
            }
        }
        // 設為所有人可讀。
        aimFile.setReadable(true, false);
    }

    @Override
    public String getSerialNo() {
        return Build.SERIAL;
    }
}
