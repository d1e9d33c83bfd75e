/*
 * Builds a TLS socket factory whose trust is limited to the X.509 certificates it is given, read
 * either from an Android raw resource or from any number of streams. The resource overload opens
 * the stream and hands it to the stream overload. That overload loads each certificate into a
 * fresh in-memory key store, builds trust managers from that store, and initialises a TLS context
 * with no client keys. Any failure is printed and turned into a null return, and every stream
 * passed in is closed whatever the outcome.
 */
package com.sytario.framework.securty;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class TrustSSLSocketFactory {
    /**
     * @param context 应用上下文
     * @param certificates  证书文件
     * @return SSLSocketFactory != null  初始化成功 反之初始化失败
     */
    public static SSLSocketFactory initSSL(Context context, int certificates) {
        // The raw resource id is opened as a stream, which the stream overload closes once it has
        // read it.
        Resources res = context.getResources();
        InputStream is = res.openRawResource(certificates);
        return initSSL(is);
    }

    /**
     * @param certificates  证书文件
     * @return SSLSocketFactory != null  初始化成功 反之初始化失败
     */
    public static SSLSocketFactory initSSL(InputStream... certificates) {
        // A call with no arguments passes an empty array, not null, so it still goes on and yields
        // a factory whose store holds no certificates.
        if (certificates == null) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store instead of reading one from disk.
            keyStore.load(null, null);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < certificates.length; i++) {
                InputStream is = certificates[i];
                // Aliases are the array positions as text, so three streams give entries "0", "1"
                // and "2".
                keyStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(is));
                if (is != null) {
                    is.close();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The null key managers mean no client certificate is offered, and the null random
            // source leaves the provider's default in use.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // A stream the loop did not reach or failed to parse is closed here too.
            for (InputStream is : certificates) {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }

    }
}
