/*
 * Builds TLS configuration for HTTP clients. createSslConfig returns an SSLSocketFactory together
 * with the X509TrustManager it was initialized with. createSslContext can also take a client BKS
 * key store and custom X.509 certificates, and falls back to the platform's default trust store
 * when none load. The static trust manager and hostname verifier pass each check to the platform
 * defaults. The trust manager looks up a fresh default X509TrustManager on every call, and the
 * verifier uses HttpsURLConnection's default verifier.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtil {
    /**
     * Keeps the socket factory next to the trust manager it was built from, so callers that need
     * both get them as a matching pair.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * 使用系统默认信任的证书进行校验
     */
    public static X509TrustManager TRUST_ALL_MANAGER = new X509TrustManager() {
        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] arg0, String arg1)
                throws CertificateException {
            // Each check builds the default trust manager anew through defaultTrustManager. If
            // none can be found, a CertificateException is thrown and the chain is rejected.
            defaultTrustManager().checkClientTrusted(arg0, arg1);
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] arg0, String arg1)
                throws CertificateException {
            defaultTrustManager().checkServerTrusted(arg0, arg1);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                // getAcceptedIssuers cannot throw a checked exception, so a lookup failure yields
                // an empty issuer array instead.
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    };
    public static HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Hostname checks follow whatever HttpsURLConnection's default verifier decides for
            // this host and session.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * Factory lookup errors are wrapped in CertificateException, the only checked exception the
     * trust callbacks may throw.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            X509TrustManager trustManager = findX509TrustManager(loadDefaultTrustManagers());
            if (trustManager == null) {
                throw new CertificateException("No default X509TrustManager");
            }
            return trustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
    }

    /**
     * 创建SSLSocketFactory 新建SSLContext
     * 无自定义证书，使用系统信任的证书
     */
    public static SslConfig createSslConfig() {
        // The three arguments bind trustManager, bksFile and password to null and certificates to
        // an empty array. Both loaders therefore return null, and the trust manager comes from
        // loadDefaultTrustManagers.
        return createSslContext(null, null, null);
    }

    /**
     * A trust manager passed in takes priority; otherwise the first X509TrustManager from the
     * custom certificates is used, or else the system default.
     */
    private static SslConfig createSslContext(X509TrustManager trustManager, InputStream bksFile, String password, InputStream... certificates){
        SslConfig map = new SslConfig();
        try {
            KeyManager[] keyManagers = loadKeyManagers(bksFile, password);
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            if (trustManager == null) {
                // 没有自定义证书时使用系统默认信任的证书
                trustManager = (trustManagers != null) ? findX509TrustManager(trustManagers) : findX509TrustManager(loadDefaultTrustManagers());
            }
            /*
             * 建立SSLSocketFactory
             */
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom make the SSLContext use the installed
            // provider defaults for both.
            sslContext.init(keyManagers,new TrustManager[]{trustManager}, null);
            map.socketFactory = sslContext.getSocketFactory();
            map.trustManager = trustManager;
            return map;

        } catch (NoSuchAlgorithmException e) {
            // These checked failures are rethrown as unchecked AssertionError, so callers need no
            // try block.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }


    }

    private static TrustManager[] loadDefaultTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initializing with a null KeyStore loads the system's default trust store.
        trustManagerFactory.init((KeyStore) null);
        return trustManagerFactory.getTrustManagers();
    }

    /**
     * Returns null when either input is null or loading fails. The same password unlocks both the
     * BKS store and its keys.
     */
    private static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {
        if (bksFile != null && password != null) {
            try {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory =
                        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                return keyManagerFactory.getKeyManagers();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Stores each certificate in an empty key store of the default type under the aliases "0", "1"
     * and so on. Any failure returns null, which makes createSslContext use the system trust store
     * instead.
     */
    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        if (certificates != null && certificates.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty key store; it must run before certificate entries
                // can be set.
                keyStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    String certificateAlias = Integer.toString(index++);
                    keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                        }
                    }
                }
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                return trustManagerFactory.getTrustManagers();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the first X509TrustManager found from {@code trustManagers} or null if none was found.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }
}
