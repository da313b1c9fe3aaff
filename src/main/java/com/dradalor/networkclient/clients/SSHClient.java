/*
 * Runs a line-based exchange over an interactive SSH shell channel using JSch. initConnection
 * authenticates with a key identity, opens a shell and wraps the channel streams in a writer and a
 * reader. sendRequest writes one line, getResponse reads one line, and disconnect closes the
 * writer, the reader and the session. The writer and the reader each have their own lock, so a
 * send and a blocking read do not hold each other up.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.connectionparams.SSHConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class SSHClient implements AbstractBaseClient {
    private static final String STRICT_HOST_CHECKING_CONFIG_KEY = "StrictHostKeyChecking";
    private static final String STRICT_HOST_CHECKING_NO = "no";
    private static final String CHANNEL_SHELL = "shell";

    /**
     * Not guarded by either lock; set in initConnection and cleared in disconnect.
     */
    private Session mSession;

    private PrintWriter mOutBuffer = null;
    private BufferedReader mInBuffer = null;
    private final Object IN_BUFFER_LOCK = new Object();
    private final Object OUT_BUFFER_LOCK = new Object();

    @Override
    public boolean sendRequest(@NonNull final RequestParams pParams) throws IOException {
        return sendRequest(pParams, 3);
    }

    @Override
    public boolean sendRequest(@NonNull final RequestParams pParams, int pRetry) throws IOException {
        synchronized (OUT_BUFFER_LOCK) {
            // checkError flushes and reports whether any write has failed; once it is true, this
            // writer makes every later send return false.
            if (mOutBuffer != null && !mOutBuffer.checkError()) {
                // println ends the line with the platform line separator.
                mOutBuffer.println(pParams.getMessage());
                mOutBuffer.flush();

                return true;
            }
        }

        return false;
    }

    @Override
    public void disconnect() {
        // Closes in the order writer, reader, session, each step skipped if already null.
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
                } catch (IOException ignored) {
                }

                mInBuffer = null;
            }
        }

        // The session is released only while it is connected.
        if (mSession != null && mSession.isConnected()) {
            mSession.disconnect();
            mSession = null;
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

        // Not being connected and the remote end closing both surface as EOFException, so callers
        // handle them the same way.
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
        return ClientType.SSH;
    }

    @Override
    public void initConnection(@NonNull ConnectionParams pParams) throws ConnectionException, Exception {
        if (pParams instanceof SSHConnectionParams) {
            SSHConnectionParams sshConnectionParams = (SSHConnectionParams) pParams;

            JSch jSch = new JSch();

            try {
                // A new session is made on every call and replaces any earlier reference.
                mSession = jSch.getSession(sshConnectionParams.getUser(), sshConnectionParams.getUrl(), sshConnectionParams.getPort());
                byte[] publicKey = null;

                // The public key is optional and passed as null when absent.
                if (sshConnectionParams.getPublicKey() != null) {
                    publicKey = sshConnectionParams.getPublicKey().getBytes();
                }

                // Private key and passphrase must be non-null here because getBytes is called on
                // both.
                jSch.addIdentity(sshConnectionParams.getUser(), sshConnectionParams.getPrivateKey().getBytes(), publicKey, sshConnectionParams.getPassphrase().getBytes());

                // Host-key checking is turned off only when the parameters ask for it.
                if (!sshConnectionParams.isStrictHostChecking())
                    mSession.setConfig(STRICT_HOST_CHECKING_CONFIG_KEY, STRICT_HOST_CHECKING_NO);

                mSession.connect();

                // Opens a shell channel, so each sent line is read by the remote shell as typed
                // input.
                final Channel channel = mSession.openChannel(CHANNEL_SHELL);

                channel.connect();

                synchronized (OUT_BUFFER_LOCK) {
                    // Autoflush is on, and sendRequest flushes as well.
                    mOutBuffer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(channel.getOutputStream())), true);
                }

                synchronized (IN_BUFFER_LOCK) {
                    mInBuffer = new BufferedReader(new InputStreamReader(channel.getInputStream()));
                }
            } catch (JSchException ex) {
                // Tears down any partial session or streams before rethrowing; JSch failures are
                // wrapped in IOException.
                disconnect();
                throw new IOException("SSH connection failed", ex);
            } catch (IOException ex) {
                disconnect();
                throw ex;
            }
        } else {
            throw new IllegalArgumentException("SSHConnectionParams expected!");
        }
    }

    @Override
    public boolean isConnected() {
        // All three fields must be set and the session still connected.
        return mSession != null && mOutBuffer != null && mInBuffer != null && mSession.isConnected();
    }
}
