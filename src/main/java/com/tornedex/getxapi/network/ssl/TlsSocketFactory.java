package com.tornedex.getxapi.network.ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory of the GetX client: the platform's TLS with its default trust.
 */
public class TlsSocketFactory {

    public static SSLSocketFactory create() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        return context.getSocketFactory();
    }
}
