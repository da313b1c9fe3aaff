/*
 * Exchanges text lines over a plain TCP socket. The public initConnection resolves the host and
 * connects with a timeout. The protected initConnection(Socket) then takes the connected socket
 * and wraps its streams, a step that TLSClient reuses with an SSL socket. Sending and reading each
 * hold their own lock, so a blocking read does not stop a send. disconnect closes the socket
 * first, then the writer and the reader.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.connectionparams.SocketConnectionParam;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

class TCPClient implements AbstractBaseClient {
    private static final String LOGGER_TAG = TLSClient.class.getSimpleName();

    /**
     * Set only by initConnection(Socket) and nulled by disconnect.
     */
    private Socket mSocket;

    private PrintWriter mOutBuffer = null;
    private BufferedReader mInBuffer = null;
    private final Object IN_BUFFER_LOCK = new Object();
    private final Object OUT_BUFFER_LOCK = new Object();

    @Override
    public void initConnection(@NonNull ConnectionParams pParams) throws ConnectionException, Exception {
        if (pParams instanceof SocketConnectionParam) {
            SocketConnectionParam socketConnectionParam = (SocketConnectionParam) pParams;

            LutLog.i(LOGGER_TAG, "Connecting with " + socketConnectionParam.getUrl() + ":" + socketConnectionParam.getPort());

            // Name resolution happens here and can fail before any socket exists.
            InetAddress serverAddr = InetAddress.getByName(socketConnectionParam.getUrl());
            Socket socket = new Socket();
            try {
                // The timeout is in milliseconds; for Socket.connect, 0 means wait without limit.
                socket.connect(new InetSocketAddress(serverAddr, socketConnectionParam.getPort()), socketConnectionParam.getTimeout());
            } catch (IOException e) {
                // Closes the socket on failure so it is not leaked before the exception goes up.
                socket.close();
                throw e;
            }

            initConnection(socket);
        } else {
            throw new IllegalArgumentException("SocketConnectionParam expected!");
        }
    }

    @Override
    public boolean sendRequest(@NonNull final RequestParams requestParams) throws IOException {
        // Delegates with a fixed count of 3.
        return sendRequest(requestParams, 3);
    }

    @Override
    public boolean sendRequest(@NonNull final RequestParams requestParams, int pRetry) {
        synchronized (OUT_BUFFER_LOCK) {
            // checkError flushes and reports whether any earlier write failed; after that, every
            // send returns false.
            if (mOutBuffer != null && !mOutBuffer.checkError()) {
                mOutBuffer.println(requestParams.getMessage());
                mOutBuffer.flush();

                return true;
            }
        }

        return false;
    }

    /**
     * Takes ownership of an already connected socket, whether plain or SSL, and builds the line
     * writer and reader on it.
     */
    protected void initConnection(Socket pSocket) throws IOException {
        mSocket = pSocket;
        // No read timeout, so getResponse can wait for a line for as long as the connection lives.
        mSocket.setSoTimeout(0); // Socket reads block indefinite
        // TCP keep-alive lets the operating system notice a dead peer on an idle connection.
        mSocket.setKeepAlive(true);

        synchronized (OUT_BUFFER_LOCK) {
            mOutBuffer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream())), true);
        }
        synchronized (IN_BUFFER_LOCK) {
            mInBuffer = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
        }
    }

    @Override
    public void disconnect() {
        try {
            // Closing the socket first also closes its streams, so a thread blocked in getResponse
            // gets an exception instead of waiting.
            if (mSocket != null && !mSocket.isClosed()) {
                mSocket.close();
                mSocket = null;
                LutLog.i(LOGGER_TAG, "Socket closed");
            }
            synchronized (OUT_BUFFER_LOCK) {
                if (mOutBuffer != null) {
                    mOutBuffer.flush();
                    mOutBuffer.close();
                    mOutBuffer = null;
                }
            }

            synchronized (IN_BUFFER_LOCK) {
                if (mInBuffer != null) {
                    try {
                        mInBuffer.close();
                    } catch (IOException pException) {
                        // A failure while closing the reader is logged, and the field is still
                        // cleared.
                        LutLog.e(LOGGER_TAG, "Exception while closing " + pException.getMessage());
                    }

                    mInBuffer = null;
                }
            }

            LutLog.i(LOGGER_TAG, "Socket disconnected!");
        } catch (IOException pException) {
            LutLog.e(LOGGER_TAG, "Exception while closing socket " + pException.getMessage());
        }
    }

    @Override
    @NonNull
    public ClientResponse getResponse() throws IOException {
        // The blocking read happens outside the lock so that disconnect() is not held up.
        final BufferedReader bufferedReader;

        synchronized (IN_BUFFER_LOCK) {
            bufferedReader = mInBuffer;
        }

        // A missing reader and end of stream both become EOFException.
        if (bufferedReader == null)
            throw new EOFException();

        // Blocks until a full line arrives and returns it without its terminator.
        String line = bufferedReader.readLine();

        if (line == null)
            throw new EOFException();

        ClientResponse clientResponse = new ClientResponse();
        clientResponse.setResponse(line);
        return clientResponse;
    }

    @Override
    public ClientType getType() {
        return ClientType.TCP;
    }

    @Override
    public boolean isConnected() {
        // The socket and both buffers must be present and the socket must report connected.
        return mSocket != null && mOutBuffer != null && mInBuffer != null && mSocket.isConnected();
    }
}
