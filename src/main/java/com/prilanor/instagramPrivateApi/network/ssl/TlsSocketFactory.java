/*
 * getSocketFactory builds the default TLS context and, only on API levels below 21, wraps its
 * factory. Each wrapper createSocket passes the call to the delegate and runs the result through
 * enableTls. enableTls appends TLSv1.1 and TLSv1.2 to the socket's enabled protocols. It keeps the
 * existing ones and their order, and adds only versions the socket supports. For example, enabled
 * [TLSv1] with all three supported becomes [TLSv1, TLSv1.1, TLSv1.2]. The cipher-suite queries go
 * to the delegate unchanged.
 */
package com.prilanor.instagramPrivateApi.network.ssl;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's default TLS socket factory. Before Android 5.0 it comes wrapped, to switch on TLS
 * 1.1 and 1.2 for every socket (those versions support them but leave them off); later versions
 * have them on already and get the factory as it is.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    private TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    public static SSLSocketFactory getSocketFactory() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments select the default key managers, trust managers and random source.
        context.init(null, null, null);
        SSLSocketFactory factory = context.getSocketFactory();
        return Build.VERSION.SDK_INT < 21 ? new TlsSocketFactory(factory) : factory;
    }

    private Socket enableTls(Socket socket) {
        // Sockets that are not SSLSocket are returned as they are.
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            // The values are copied into an ArrayList because the Arrays.asList view has a fixed
            // size and cannot be appended to.
            List<String> protocols = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
            for (String p : new String[]{"TLSv1.1", "TLSv1.2"}) {
                // Checking support first matters because setEnabledProtocols throws
                // IllegalArgumentException for a protocol the socket does not support.
                if (!protocols.contains(p) && Arrays.asList(ssl.getSupportedProtocols()).contains(p)) {
                    protocols.add(p);
                }
            }
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already-connected socket s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
