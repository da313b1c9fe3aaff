package com.dradalor.networkclient.clients.connectionparams;

/**
 * Connection params of a socket: the host (url) and its port.
 */
public class SocketConnectionParam extends ConnectionParams {
    private int mPort;

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        mPort = port;
    }
}
