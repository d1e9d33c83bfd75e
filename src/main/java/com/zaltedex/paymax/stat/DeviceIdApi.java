/*
 * Base way of saving a device id: it writes the id string to a file and then makes it read-only.
 * It reports no internal storage and no serial number, and DeviceIdApi9 overrides all three.
 */
package com.zaltedex.paymax.stat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 設備id保存。
 */
@SuppressWarnings("unused")
public class DeviceIdApi {

    protected DeviceIdApi() {
    }

    public boolean isSdInternal() {
        return false;
    }

    /**
     * 保存設備id到檔案。
     *
     * @param aimFile 要保存的檔案。
     * @param deviceId 要保存的id。
     */
    public void saveIdToFile(File aimFile, String deviceId) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(aimFile);
            // getBytes uses the platform default charset; a null deviceId throws here and is only
            // printed.
            fos.write(deviceId.getBytes());
        } catch (Throwable me) {
            me.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // nop
                }
            }
        }
        // 改為只讀。
        try {
            // Runs even when the write failed. Mode 444 leaves the file read-only for everyone, so
            // a later save to the same file by this method can fail to open it.
            Runtime.getRuntime().exec("chmod 444 " + aimFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getSerialNo() {
        return null;
    }
}
