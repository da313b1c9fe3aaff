/*
 * Performs one HTTPS request per sendRequest call using HttpsURLConnection, and stores the result
 * for getResponse. initConnection only stores the ConnectionParams whose URL and timeout every
 * request uses, so it must run before any sendRequest. No connection outlives a request, which is
 * why disconnect does nothing and isConnected throws. A request takes at most one body from its
 * HttpRequestParams, in the order multipart message, then plain message, then query string, and
 * writes it through one of two private overloads. Socket timeouts are retried up to the attempt
 * count, while other IOExceptions propagate at once.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.constants.HttpMethod;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams;
import com.dradalor.networkclient.clients.requestparams.MultiPartMessage;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;
import com.dradalor.networkclient.clients.response.HttpResponse;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

class HttpsClient implements AbstractBaseClient {

    private final String LOGGER_TAG = HttpsClient.class.getSimpleName();

    /**
     * Caps the chunk size used when copying an upload file: 1024 * 1024 = 1,048,576 bytes per
     * read.
     */
    private static final int MAX_BUFFER_SIZE = (1024 * 1024);
    /**
     * Read timeout for multipart uploads: 2 * 60 * 1000 = 120,000 ms.
     */
    private static final int DEFAULT_MULTIPART_READ_TIME_OUT = 2 * 60 * 1000;

    private static final String SCHEME = "https://";

    private ConnectionParams mConnectionParams = null;

    /**
     * Null until the first response arrives, then overwritten by each one. A request that throws
     * before reading a response code leaves the previous value in place.
     */
    private HttpResponse mResponse;

    @Override
    public boolean sendRequest(final RequestParams requestParams) throws IOException {
        // Defaults to three attempts, so the request is tried at most three times on repeated
        // socket timeouts.
        return sendRequest(requestParams, 3);
    }

    /**
     * Sends the request, retrying on socket timeouts until maxRetries attempts have been used.
     */
    @Override
    public synchronized boolean sendRequest(final RequestParams requestParams, final int maxRetries)
                                                                                throws IOException {
        // When maxRetries is zero or less, the loop never runs and the method returns true without
        // making a request.
        int triesLeft = maxRetries;

        int responseCode;

        // Throws NullPointerException if initConnection has not stored params yet.
        String url = mConnectionParams.getUrl();

        if (!url.startsWith(SCHEME)) {
            url = SCHEME + url;
        }

        Map<String, String> headerMap = null;
        HttpMethod methodType = null;
        MultiPartMessage multiPartMessage = null;
        String message = null;
        String urlQuery = null;

        // Any other RequestParams type, or null, sends a bare request with the default method and
        // no headers or body.
        if (requestParams != null && requestParams instanceof HttpRequestParams) {
            HttpRequestParams httpRequestParams = (HttpRequestParams) requestParams;

            if (httpRequestParams.getUrlQuery() != null && !httpRequestParams.getUrlQuery().isEmpty()) {
                // The query is appended verbatim, so it must carry its own leading separator, for
                // example ?a=1.
                url = url + httpRequestParams.getUrlQuery();
            }

            headerMap = httpRequestParams.getHeader();
            methodType = httpRequestParams.getHttpMethod();
            multiPartMessage = httpRequestParams.getMultiPartMessage();
            message = httpRequestParams.getMessage();
            // getQuery is distinct from getUrlQuery above; its value is sent as the request body,
            // not in the URL.
            urlQuery = httpRequestParams.getQuery();
        }

        // Each pass opens a fresh connection. The loop ends when triesLeft is set to 0 after a
        // response code, or when the last timeout is rethrown.
        while (triesLeft > 0) {
            InputStream inputStream = null;
            HttpsURLConnection httpURLConnection = null;
            try {
                URL urlObject = new URL(url);
                httpURLConnection = (HttpsURLConnection)urlObject.openConnection();
                LutLog.i(LOGGER_TAG, "Connection created");

                if (headerMap != null) {
                    for (String key : headerMap.keySet()) {
                        httpURLConnection.setRequestProperty(key, headerMap.get(key));
                    }
                }
                if (methodType != null) {
                    // The enum constant's name is used as the verb, so names must match HTTP
                    // methods exactly; setRequestMethod rejects others with ProtocolException.
                    httpURLConnection.setRequestMethod(methodType.name());
                }

                // The same params timeout bounds both connecting and reading, though the multipart
                // path later replaces the read limit.
                httpURLConnection.setConnectTimeout(mConnectionParams.getTimeout());

                httpURLConnection.setReadTimeout(mConnectionParams.getTimeout());

                if (multiPartMessage != null) {
                    sendRequest(httpURLConnection, multiPartMessage);
                }
                else if (message != null && !message.isEmpty()) {
                    sendRequest(httpURLConnection, message);
                }
                else if (urlQuery != null && !urlQuery.isEmpty()) {
                    sendRequest(httpURLConnection, urlQuery);
                }

                try {
                    // getResponseCode sends the request if it has not been sent yet, then blocks
                    // for the status line.
                    responseCode = httpURLConnection.getResponseCode();
                }
                catch (IOException e) {
                    LutLog.e(LOGGER_TAG, "error handling response code", e);
                    // Read the response code a second time
                    responseCode = httpURLConnection.getResponseCode();
                }
                LutLog.i(LOGGER_TAG, "Response received, responseCode: " +responseCode);
                // Set as soon as a code is read. A timeout while reading the body afterwards takes
                // triesLeft from 0 to -1 and is rethrown instead of retried.
                triesLeft = 0;

                mResponse = new HttpResponse();
                mResponse.setResponseCode(responseCode);

                // Codes at or above the BadRequest value are read from the error stream. That
                // stream may be null, which leaves the response string empty.
                if (responseCode >= StatusCode.BadRequest.getValue()) {
                    InputStream errorStream = httpURLConnection.getErrorStream();
                    if (errorStream != null) {
                        inputStream = new BufferedInputStream(errorStream);
                    }
                }
                else {
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                }

                mResponse.setResponse(inputStream != null ? readStream(inputStream) : "");
                mResponse.setHeaderFields(httpURLConnection.getHeaderFields());
            }
            catch (SocketTimeoutException e) {
                LutLog.i(LOGGER_TAG, "Request timeout", e);

                // Each timeout uses up one attempt; when none are left the timeout is rethrown.
                triesLeft--;

                // With the default three attempts, the third timeout brings triesLeft to 0 and is
                // rethrown to the caller.
                if (triesLeft <= 0) {
                    LutLog.i(LOGGER_TAG, "All retry attempt failed, not going to try");
                    throw e;
                }

                LutLog.i(LOGGER_TAG, "Retrying request, triesLeft: " +triesLeft);
            }
            finally {
                // Closing and disconnecting run after every attempt, including retried ones, so
                // each retry starts from a new connection.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (IOException ignored) {}
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                    LutLog.i(LOGGER_TAG, "Client disconnected");
                }
            }
        }

        // Every normal exit returns true; failures surface only as exceptions.
        return true;
    }

    /**
     * Writes a multipart/form-data body. Each part is preceded by a line of dashes plus the
     * boundary; file parts stream their file contents and text parts write their body. A closing
     * boundary wrapped in dashes ends the message.
     */
    private synchronized void sendRequest(final HttpsURLConnection httpsUrlConnection,
                                          final MultiPartMessage multiPartMessage)
                                                                        throws IOException {
        LutLog.i(LOGGER_TAG, "Sending request with MultiPartMessage");

        httpsUrlConnection.setDoOutput(true);

        httpsUrlConnection.setRequestProperty("Connection", "Keep-Alive");
        httpsUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + multiPartMessage.boundary());
        // Overrides the params read timeout for uploads, so the wait for the response becomes
        // 120,000 ms.
        httpsUrlConnection.setReadTimeout(DEFAULT_MULTIPART_READ_TIME_OUT);

        OutputStream outputStream = null;
        FileInputStream fileInputStream = null;

        try {
            outputStream = httpsUrlConnection.getOutputStream();
            for (MultiPartMessage.Part part : multiPartMessage.parts()) {
                outputStream.write(MultiPartMessage.DASHDASH);
                outputStream.write(multiPartMessage.boundary().getBytes());
                outputStream.write(MultiPartMessage.CRLF);

                if (part.hasFile()) {
                    // Only the latest file stream stays open: an earlier part's stream is closed
                    // before the next file is opened.
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    fileInputStream = new FileInputStream(new File(part.filePath()));

                    outputStream.write(("Content-Disposition: form-data; name=\"" + part.partname()
                                + "\";filename=\"" + part.filename() + "\"").getBytes());
                    outputStream.write(MultiPartMessage.CRLF);

                    if (part.getFileMimeType() != null) {
                        outputStream.write(("Content-Type: " + part.getFileMimeType() + "; charset=UTF-8").getBytes());
                        outputStream.write(MultiPartMessage.CRLF);
                    }

                    outputStream.write(MultiPartMessage.CRLF);

                    // Chunk size follows available(), so a 3 MiB file is copied in 1 MiB reads.
                    // When available() reports 0, the read length is 0, read returns 0 and the
                    // copy loop stops.
                    int bytesAvailable = fileInputStream.available();
                    int bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);
                    byte[] buffer = new byte[bufferSize];

                    int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        outputStream.write(buffer, 0, bytesRead);

                        //Update available bytes
                        bytesAvailable = fileInputStream.available();
                        bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);

                        //Read file
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    }
                    outputStream.write(MultiPartMessage.CRLF);
                }
                else {
                    // The header string ends in one CRLF and another is written right after,
                    // producing the blank line that separates part headers from the body.
                    outputStream.write(("Content-Disposition: form-data; name=\"" + part.partname() + "\"" + new String(MultiPartMessage.CRLF)).getBytes());
                    outputStream.write(MultiPartMessage.CRLF);
                    outputStream.write(part.body().getBytes());
                    outputStream.write(MultiPartMessage.CRLF);
                }
            }

            // An extra CRLF precedes the closing delimiter, which is dashes, boundary, dashes and
            // CRLF.
            outputStream.write(MultiPartMessage.CRLF);
            outputStream.write(MultiPartMessage.DASHDASH);
            outputStream.write(multiPartMessage.boundary().getBytes());
            outputStream.write(MultiPartMessage.DASHDASH);
            outputStream.write(MultiPartMessage.CRLF);
        }
        finally {
            // Close failures are ignored so they cannot replace an exception thrown while writing.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
            catch (IOException ignored) {}
        }

        LutLog.i(LOGGER_TAG, "Request sent with MultiPartMessage");
    }

    /**
     * Writes a single string as the whole body; it is used for both a plain message and a query
     * string.
     */
    private synchronized void sendRequest(final HttpsURLConnection httpsUrlConnection,
                                          final String bodyOrQuery)
                                                                        throws IOException {
        LutLog.i(LOGGER_TAG, "Sending request with bodyOrQuery");

        httpsUrlConnection.setDoOutput(true);

        byte [] postData = bodyOrQuery.getBytes();
        // getBytes uses the platform default charset, so the declared fixed length counts encoded
        // bytes, not characters.
        httpsUrlConnection.setFixedLengthStreamingMode(postData.length);

        OutputStream outputStream = null;
        try {
            outputStream = httpsUrlConnection.getOutputStream();
            outputStream.write(postData);
        }
        finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            }
            catch (IOException ignored) {}
        }

        LutLog.i(LOGGER_TAG, "Request sent with bodyOrQuery");
    }

    /**
     * Reads lines with the default charset and joins them with '\r', so lines a and b give a\rb\r,
     * and an empty stream gives an empty string.
     */
    private String readStream(final InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();

        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append('\r'); // Keep a '\r' separator between the lines of the response
            }
        }
        finally {
            try {
                bufferedReader.close();
            }
            catch (IOException ignored) {}
        }

        return sb.toString();
    }

    @Override
    public synchronized void disconnect() {
        // we don't have any connection to handle here, no keep-alive connection is in place while calling the HTTPS
    }

    @NonNull
    @Override
    public synchronized ClientResponse getResponse() throws IOException {
        // Throws until some sendRequest has stored a response; after that it returns the most
        // recent one.
        if (mResponse == null) {
            throw new IOException("HTTPS response not yet received.");
        }
        return mResponse;
    }

    /**
     * @return {@link ClientType#HTTPS}
     */
    @Override
    public ClientType getType() {
        return ClientType.HTTPS;
    }

    @Override
    public synchronized void initConnection(@NonNull final ConnectionParams connectionParams)
            throws ConnectionException, Exception {

        // Only stores the params; no network activity happens here, so connectivity problems
        // surface in sendRequest instead.
        mConnectionParams = connectionParams;
        LutLog.i(LOGGER_TAG, "Client initialized");
    }

    @Override
    public synchronized boolean isConnected() {
        throw new UnsupportedOperationException(
                        "Client is connected before sending the request and disconnected soon " +
                            "after that, there is no active connection.");
    }

}
