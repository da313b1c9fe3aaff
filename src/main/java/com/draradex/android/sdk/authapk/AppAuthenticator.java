package com.draradex.android.sdk.authapk;

import java.io.DataOutputStream;
import java.io.StringWriter;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

/**
 * {@code AppAuthenticator} checks client authorization status
 *
 * <p>
 * When you create an {@code AppAuthenticator} object you must first call {@link #init} with your client id and 
 * API key. Once an {@code AppAuthenticator} object has been initialized, calling {@link #isValid} will check 
 * the saved authorization status of your client id and API key, return a
 * boolean signifying the state, and initiate a background authentication request if
 * the authorization has expired or is unknown.
 * </p> 
 */
public class AppAuthenticator implements IAppAuthenticator {
	private boolean mInitialized = false;
	private AuthState mAuthState = new AuthState();
	private AuthData mAuthData = null;
	private String mAuthFilename;
	private URL mUrl;
	private String mAuthURI;
    private AtomicInteger mPreflightAuthFlag;
    private ExecutorService mPreflightAuthThreadPool;
    private Runnable mPreflightAuthRunnable;
    private static final String sAuthStateFilename = "ps.adx";

    private static final String sAuthURN = "/v1/preflight";
    private static final String sAuthURL = "usage.api.draradex.io";

    /**
     * AppAuthenticator constructor
     * @param authFilename Directory of the authentication state file
     * @param dev when true, requests go to the development account service instead of the production one
     */
    public AppAuthenticator(String authFilename, boolean dev) {
        mAuthFilename = authFilename;
        if (mAuthFilename.lastIndexOf("/") != mAuthFilename.length() - 1) 
            mAuthFilename += "/";
        mAuthFilename += sAuthStateFilename;

        // URL is created lazily on the worker thread
        mUrl = null;

        mAuthURI = "https://" + sAuthURL + "/" + (dev ? "dev" : "prod") + sAuthURN;

        // thread to preflight auth code and query the account server
        mPreflightAuthFlag = new AtomicInteger(0);
        mPreflightAuthThreadPool = Executors.newFixedThreadPool(1);
        mPreflightAuthRunnable = new Runnable() {
            @Override
            public void run() {
                if (!mInitialized) {
                    mPreflightAuthFlag.set(0);
                    return;
                }
                HttpsURLConnection urlConnection = null;
                try {
                    // create URL object once
                    if (mUrl == null) {
                        String uri = mAuthURI + "?client_id=" + mAuthData.getClientId();
                        mUrl = new URL(uri);
                    }
                    urlConnection = (HttpsURLConnection)mUrl.openConnection();
                    if (urlConnection == null)
                        throw new NullPointerException("URL.openConnection() returned null");
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Connection", "close");
                    urlConnection.setRequestProperty("x-api-key", mAuthData.getApiKey());
                    urlConnection.setUseCaches(false);
                    urlConnection.setConnectTimeout(60000);
                    urlConnection.setReadTimeout(60000);
                    StringWriter writer = new StringWriter();
                    mAuthData.toJson(writer);
                    String postJSON = writer.toString();

                    byte[] bytes = postJSON.getBytes("UTF-8");
                    urlConnection.setRequestProperty("Content-Length", Integer.toString(bytes.length));
                    DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
                    out.write(bytes);
                    out.flush();
                    out.close();

                    int respCode = urlConnection.getResponseCode();
                    switch (respCode) {
                        case 204: {
                            mAuthState.setAuthState(AuthState.AuthStateEnum.AUTHORIZED);
                            String date = urlConnection.getHeaderField("Expires");
                            mAuthState.setExpireDate(getExpireDate(date));
                            break;
                        }
                        case 404: {
                            mAuthState.setAuthState(AuthState.AuthStateEnum.UNKNOWN);
                            break;
                        }
                        case 400:
                        case 415: {
                            mAuthState.setAuthState(AuthState.AuthStateEnum.UNKNOWN);
                            break;
                        }
                        case 403: {
                            mAuthState.setAuthState(AuthState.AuthStateEnum.NOT_AUTHORIZED);
                            break;
                        }
                        default: {
                            mAuthState.setAuthState(AuthState.AuthStateEnum.UNKNOWN);

                        }
                    }
                    mAuthState.write(mAuthFilename);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    } finally {
                        mPreflightAuthFlag.set(0);
                    }
                }
            }
        };
    }

    /**
     * Starts a background authorization request unless one is already pending
     */
    private void authenticate() {
        if (!mInitialized) {
            return;
        }
        if (mPreflightAuthFlag.get() == 0) {
            mPreflightAuthFlag.set(1);
            mPreflightAuthThreadPool.submit(mPreflightAuthRunnable);
        }
    }

    /**
     * Convert HTTP date to epoch time
     * @param date HTTP date string
     * @return Epoch time until HTTP authentication's good for, or one day from now if the date can't be parsed
     */
    private long getExpireDate(final String date) {
        if (date == null) {
            return (System.currentTimeMillis() + 86400000) / 1000;
        }
        try {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss z", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            final Date expireDate = dateFormat.parse(date);
            return expireDate.getTime() / 1000;
        } catch (final ParseException e) {
            return (System.currentTimeMillis() + 86400000) / 1000;
        }
    }

    /**
     * Reset authentication state
     */
    private void resetAuthState() {
        // fake an expired authorization for the file
        mAuthState.setAuthState(AuthState.AuthStateEnum.UNKNOWN); 
        mAuthState.setExpireDate(1444694402);  // epoch time in the past
        mAuthState.setClientId(mAuthData.getClientId());
        mAuthState.setApiKey(mAuthData.getApiKey());
        mAuthState.write(mAuthFilename);                        
    }

    /**
     * init(AuthData authData) verifies argument and then checks the authorization state file for expired
     * authorization and/or matching client id or API key. If the authorization state file doesn't exist,
     * is invalid, or from a different client id or API key, it will contain an expired authorization entry
     * and {@link #isValid} will refresh it. 
     *
     * @param authData authorization data object with client id and API key
     * @return true if client id and API key have been validated
     */
    @Override
    public boolean init(AuthData authData) {
        if (mInitialized) // ignore reinitialization
            return true;
        if (!authData.validate())
            return false;
        mAuthData = authData;
        mAuthState.setApiKey(mAuthData.getApiKey());
        
        // check previous state and reset auth if state is different
        boolean reset = false;
        if (!mAuthState.read(mAuthFilename)) {
            reset = true;               // failed to read file
        } else if (!mAuthData.getApiKey().equals(mAuthState.getApiKey())) {
            reset = true;               // past authorization is different api key
        } else if (!mAuthData.getClientId().equals(mAuthState.getClientId())) {
            reset = true;               // past authorization is different client id
        }
        if (reset) {
            resetAuthState();
        }
        mInitialized = true;
        return true;
    }

    /**
     * isValid(boolean backgroundRefresh) check the saved authentication state for valid authorization.
     *
     * @param backgroundRefresh initiate background authorization server query if the authorization
     *        has expired or status is unknown
     * @return true if authorization expiry date is later than the current date and is authorized,
     *         true if authorization status is unknown, false if blocked
     */
    @Override
    public synchronized boolean isValid(boolean backgroundRefresh) {
        if (!mInitialized)
            return false;

        boolean refresh = false;
        AuthState.AuthStateEnum authEnum = mAuthState.getAuthState();
        if (backgroundRefresh && mPreflightAuthFlag.get() != 1) {
            refresh = true;
            // keep a check on the number of HTTP requests
            long epoch = mAuthState.getExpireDate();
            long epochNow = (new Date()).getTime()/1000;
            if (AuthState.AuthStateEnum.AUTHORIZED == authEnum && epoch > epochNow)
                refresh = false;  // still authorized, no refresh needed
        }
        if (refresh) {
            // authorization has expired or is unknown, triggering an asynchronous refresh...

            if (AuthState.AuthStateEnum.NOT_AUTHORIZED != authEnum) {
                // don't change state unless it is not already blocked; otherwise it may converge to unknown
                mAuthState.setAuthState(AuthState.AuthStateEnum.UNKNOWN); 
                mAuthState.write(mAuthFilename);                        
            }

            authenticate();
        }
        if (AuthState.AuthStateEnum.NOT_AUTHORIZED == authEnum) {
            return false;
        }
        return true;
    }
}
