/*
 * Supplies an X509TrustManager that hands every certificate check and the list of accepted issuers
 * to the platform's default trust manager, built from the default algorithm and the default key
 * store. The delegate is loaded once per instance when the field is initialised, so a failure to
 * obtain it surfaces as an IllegalStateException from the constructor rather than during a
 * handshake.
 */
package bririvex;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    private final X509TrustManager standardManager = loadStandardManager();

    private static X509TrustManager loadStandardManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trust store.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Reached only if the factory returns no X509 trust manager at all.
        throw new IllegalStateException("Kein X509TrustManager verfügbar");
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] chain, String authType) throws CertificateException {
        // Prüfung durch den Standard-TrustManager der Plattform
        standardManager.checkServerTrusted(chain, authType);
    }

    @Override
    public void checkClientTrusted(
            X509Certificate[] chain, String authType) throws CertificateException {
        // Prüfung durch den Standard-TrustManager der Plattform
        standardManager.checkClientTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return standardManager.getAcceptedIssuers();
    }
}
