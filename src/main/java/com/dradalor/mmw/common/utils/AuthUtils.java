/*
 * Gets remote MQTT broker credentials from the cloud device-login service, and on request a local
 * TLS certificate, then stores them on each matching system. The private flow first asks which
 * brokers each device may use, either by auth code plus MAC or by OTP. It makes one key pair that
 * every CSR in the call shares. It then compares those brokers with the credentials already stored
 * to decide what to keep, what to delete and what to request. One credential request then covers
 * all known systems, and the answers are saved per system. The other helpers list the homes linked
 * to a code or OTP, and read the code parameter from a redirect URL.
 */
package com.dradalor.mmw.common.utils;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bridgesetup.helper.PairingHelper;
import com.dradalor.cloudthings.AuthorizationException;
import com.dradalor.cloudthings.ProcessingException;
import com.dradalor.cloudthings.enums.MQTTBrokerTypeEnum;
import com.dradalor.cloudthings.models.AuthorizationResponseModel;
import com.dradalor.cloudthings.models.BrokerModel;
import com.dradalor.cloudthings.models.CertificateModel;
import com.dradalor.cloudthings.models.DeviceMetadataModel;
import com.dradalor.cloudthings.models.DeviceModel;
import com.dradalor.cloudthings.models.PemModel;
import com.dradalor.cloudthings.models.PemSubjectModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.datastore.dao.converter.CloudModelToDaoConverter;
import com.dradalor.mmw.datastore.dao.generated.CertificateEntity;
import com.dradalor.mmw.datastore.dao.generated.MQTTCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity;
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity;
import com.dradalor.mmw.exception.AuthException;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.model.interfaces.IMQTTCredential;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.SecurityUtils;

import java.io.IOException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.pkcs.PKCS10CertificationRequest;

public class AuthUtils {
    private static final String LOGGER_TAG = AuthUtils.class.getSimpleName();

    /**
     * Fetch certs and mqtt provisioning info from network and save it to database
     *
     * @param code code query param
     * @param mac  mac address of the system
     * @throws ProcessingException    if request fails to process due to invalid code
     * @throws AuthorizationException if request fails to process due to auth errors
     * @throws AuthException          if fetching the credentials fails
     */
    public static void fetchAndSaveCreds(@NonNull final String code, @Nullable String mac, boolean needNewToken) throws ProcessingException, AuthorizationException, AuthException {
        // Uses the store of the current session and runs the auth-code variant, where the MAC
        // narrows the broker lookup.
        ISystemStore systemStore = SessionManager.getInstance().getSession().getSystemStore();
        fetchAndSaveCreds(code, systemStore, needNewToken, mac, false);
    }

    /**
     * needNewToken adds a request for a local-access certificate on top of the broker credentials.
     * isOTPFlow switches both network calls to their OTP endpoints, which take no MAC.
     */
    private static void fetchAndSaveCreds(@NonNull final String code, ISystemStore systemStore, boolean needNewToken, @Nullable String mac, boolean isOTPFlow) throws AuthorizationException, ProcessingException, AuthException {
        AuthorizationResponseModel authorizationResponseModel = isOTPFlow ? DeviceLoginCommunicatorManager.getCommunicator().getAvailableBrokersUsingOTP(code) :
                DeviceLoginCommunicatorManager.getCommunicator().getAvailableBrokers(code, CommonUtils.formatMacAddress(mac));
        // If key generation fails, the error is only logged and keyPair stays null. Every CSR and
        // the local TLS credential are then skipped, but brokers are still requested without a
        // client certificate.
        KeyPair keyPair = null;
        try {
            keyPair = SecurityUtils.generateASK();
        } catch (NoSuchAlgorithmException e) {
            LutLog.e(LOGGER_TAG, "error generating key-pair", e);
        }

        // csrPem stays null unless a new token is wanted and the key pair exists. A CSR failure is
        // logged and also leaves it null, so no local certificate is requested.
        String csrPem = null;
        if (needNewToken && keyPair != null) {
            try {
                csrPem = PairingHelper.generateCSR(keyPair);
            } catch (OperatorCreationException | IOException e) {
                LutLog.e(LOGGER_TAG, "error generating CSR", e);
            }
        }

        List<DeviceModel> devices = new ArrayList<>();
        // This deletion list is shared by all devices in the call, not kept per device.
        List<IMQTTCredential> listToBeDeletedCredential = new ArrayList<>();
        for (DeviceModel device : authorizationResponseModel.getDevices()) {
            String macAddress = device.getMacAddress();
            IConnectable system = systemStore.getSystem(macAddress);
            // A device whose MAC is not in the store is skipped entirely and gets no credential
            // request.
            if (system == null) {
                continue;
            }
            system.setIdv2(device.getDeviceId());

            List<BrokerModel> availableBrokers = device.getAvailableBrokers();
            // Filters in place, so the broker list from the response must be modifiable.
            filterBrokers(availableBrokers);

            List<IMQTTCredential> currentCreds = system.getRemoteCredentials();
            listToBeDeletedCredential.addAll(currentCreds);
            // Every current credential starts as a deletion candidate and every available broker
            // as a provisioning candidate. Pairs whose broker identifier and ETag both match are
            // struck from both lists. Example: stored A/e1 and B/e1 against available A/e1 and
            // B/e2 gives delete [B/e1] and provision [B/e2].
            List<BrokerModel> listToBeProvisioned = new ArrayList<>(availableBrokers);
            for (IMQTTCredential cred : currentCreds) {
                for (BrokerModel availableBroker : availableBrokers) {
                    // equals is called on the available broker's values, so those must be
                    // non-null. A null on the credential side just fails the match.
                    if (availableBroker.getBrokerIdentifier().equals(cred.getBrokerIdentifier())
                            && availableBroker.getETag().equals(cred.getETag())
                    ) {
                        listToBeDeletedCredential.remove(cred);
                        listToBeProvisioned.remove(availableBroker);
                    }
                }
            }

            // The request model carries only the MAC, an optional local-access CSR and the brokers
            // to provision.
            DeviceModel deviceInfoToFetchCredentials = new DeviceModel();
            deviceInfoToFetchCredentials.setMacAddress(macAddress);

            // The same CSR, built from the shared key pair, is attached for every system.
            if (needNewToken && csrPem != null) {
                CertificateModel certificateModel = new CertificateModel();
                PemModel pemModel = new PemModel(csrPem);
                certificateModel.setCSR(pemModel);
                deviceInfoToFetchCredentials.setLocalAccessCert(certificateModel);
                LoggingManager.i(LOGGER_TAG, "going to fetch local certs for system " + macAddress);
            }

            // When nothing needs provisioning, the device is still added to the request without a
            // broker list, so a local certificate can still be requested for it.
            if (!CommonUtils.isNullOrEmpty(listToBeProvisioned)) {
                List<BrokerModel> provisionedBrokers = new ArrayList<>(listToBeProvisioned.size());
                for (BrokerModel broker : listToBeProvisioned) {
                    try {
                        CertificateModel csrCertificateModel = null;
                        // A CSR is made only when the broker describes a client certificate with a
                        // subject and a key pair exists. Otherwise the broker is requested with a
                        // null certificate model.
                        if (broker.getClientCertificateModel() != null) {
                            PemSubjectModel subject = broker.getClientCertificateModel().getSubject();
                            if (subject != null && keyPair != null) {
                                csrCertificateModel = getCSRCertificateModel(subject, keyPair);
                            }
                        }
                        provisionedBrokers.add(new BrokerModel(broker.getBrokerIdentifier(), csrCertificateModel));
                    } catch (OperatorCreationException | IOException e) {
                        // If making the CSR fails, that broker is left out of the request and the
                        // remaining brokers still go ahead.
                        LoggingManager.i(LOGGER_TAG, "Failed to generate the CSR, moving on to next broker", e);
                    }
                }
                deviceInfoToFetchCredentials.setProvisionedBrokers(provisionedBrokers);
            } else {
                LoggingManager.d(LOGGER_TAG, "No broker found for provisioning.");
            }
            devices.add(deviceInfoToFetchCredentials);
        }

        // The credential call happens only if at least one device from the response was found in
        // the store.
        if (!CommonUtils.isNullOrEmpty(devices)) {
            // One request covers every device, and the response is processed device by device.
            for (DeviceModel deviceModel : (isOTPFlow ? DeviceLoginCommunicatorManager.getCommunicator().fetchCredentialsUsingOTP(code, devices) :
                    DeviceLoginCommunicatorManager.getCommunicator().fetchCredentials(code, devices)).getDevices()) {
                IConnectable system = systemStore.getSystem(deviceModel.getMacAddress());
                if (system == null) {
                    LutLog.e(LOGGER_TAG, "App tried to fetch creds for a system which doesn't exist in system store");
                    continue;
                }
                List<BrokerModel> provisionedBrokers = deviceModel.getProvisionedBrokers();
                LoggingManager.i(LOGGER_TAG, "MqttCreds fetched successfully");
                // Deletes the stale credentials gathered for all devices, once for each device in
                // the response. Each one is cast to MQTTCredentialEntity, so every stored
                // credential must be of that type.
                for (IMQTTCredential removeEntity : listToBeDeletedCredential) {
                    ((MQTTCredentialEntity) removeEntity).delete();
                }
                List<IMQTTCredential> mqttCredentials = new ArrayList<>();
                for (BrokerModel brokerModel : provisionedBrokers) {
                    PrivateKey key = null;
                    // The shared private key is stored only with brokers that came back with a
                    // client certificate model. The others are converted with a null key.
                    if (brokerModel.getClientCertificateModel() != null && keyPair != null) {
                        key = keyPair.getPrivate();
                    }
                    MQTTCredentialEntity dao = CloudModelToDaoConverter.toDao(brokerModel, key);
                    mqttCredentials.add(dao);
                }
                // Receives only the newly provisioned credentials. Unchanged ones were never put
                // on the deletion list and stay stored.
                system.saveRemoteCredentials(mqttCredentials);

                CertificateModel localAccessCert = deviceModel.getLocalAccessCert();
                CertificateModel roobkCert = deviceModel.getRoobk();
                // The TLS credential is saved only when both certificates came back and the key
                // pair exists. Its chain is the getSignedByRoobKPem PEM followed by the
                // getSignedByLoobKPem PEM, paired with the private key that signed the CSR.
                if (keyPair != null && localAccessCert != null && roobkCert != null) {
                    String certs = localAccessCert.getSignedByRoobKPem().getPem()
                            + roobkCert.getSignedByLoobKPem().getPem();
                    TLSCredentialEntity cred = new TLSCredentialEntity();
                    cred.setAppCert(new CertificateEntity(null, certs));
                    cred.setAppSystemKey(keyPair.getPrivate());
                    system.saveLocalCredential(cred);
                }
            }
        } else {
            LutLog.i(LOGGER_TAG, "No broker found to be provisionable");
        }
    }

    /**
     * Fetch certs and mqtt provisioning info from network and save it to database
     *
     * @param otp otp query param
     * @throws ProcessingException    if request fails to process due to invalid code
     * @throws AuthorizationException if request fails to process due to auth errors
     * @throws AuthException          if fetching the credentials fails
     */
    public static void fetchAndSaveCredsUsingOTP(@NonNull final String otp, ISystemStore systemStore) throws ProcessingException, AuthorizationException, AuthException {
        // The OTP flow never requests a local certificate and passes no MAC.
        fetchAndSaveCreds(otp, systemStore, false, null, true);
    }

    /**
     * Return associated systems using oauth user authCode
     *
     * @param authCode user authCode from oauth
     * @return associated systems using user authCode
     * @throws AuthorizationException
     * @throws ProcessingException    for incorrect authorization code
     */
    @NonNull
    public static List<SystemMetadataEntity> fetchHomes(@NonNull String authCode)
            throws AuthorizationException, ProcessingException {

        // Each associated system is converted one to one into an entity. An empty answer gives an
        // empty list.
        List<DeviceMetadataModel> devices = DeviceLoginCommunicatorManager.getCommunicator()
                .getAssociatedSystems(authCode);
        List<SystemMetadataEntity> systems = new ArrayList<>();
        for (DeviceMetadataModel model : devices) {
            systems.add(CloudModelToDaoConverter.toDao(model));
        }
        return systems;
    }

    /**
     * Return associated systems using oauth user otp
     *
     * @param otp user authCode from oauth
     * @return associated systems using user otp
     * @throws AuthorizationException
     * @throws ProcessingException    for incorrect otp
     */
    public static List<SystemMetadataEntity> fetchHomesUsingOTP(@NonNull String otp) throws AuthorizationException, ProcessingException {
        // Reuses the OTP broker lookup and fills each entity with only its MAC and device id.
        AuthorizationResponseModel authorizationResponseModel = DeviceLoginCommunicatorManager.getCommunicator().getAvailableBrokersUsingOTP(otp);
        List<SystemMetadataEntity> systemMetadataEntities = new ArrayList<>();
        for (DeviceModel model : authorizationResponseModel.getDevices()) {
            String macAddress = model.getMacAddress();
            SystemMetadataEntity entity = new SystemMetadataEntity();
            entity.setMacAddress(macAddress);
            entity.setIdv2(model.getDeviceId());
            systemMetadataEntities.add(entity);
        }
        return systemMetadataEntities;
    }

    @VisibleForTesting
    static void filterBrokers(List<BrokerModel> brokers) {
        Iterator<BrokerModel> it = brokers.iterator();
        while (it.hasNext()) {
            BrokerModel brokerModel = it.next();
            if (brokerModel.getMQTTParameterModel().getBrokerType() == MQTTBrokerTypeEnum.unknown) {
                it.remove();
            }
        }
    }

    @NonNull
    private static CertificateModel getCSRCertificateModel(@NonNull PemSubjectModel subject, @NonNull KeyPair keyPair) throws IOException, OperatorCreationException {
        String commonName = subject.getCommonName();
        String country = CommonUtils.toString(subject.getCountry(), ", ");
        String organization = CommonUtils.toString(subject.getOrganization(), ", ");
        String organizationalUnit = CommonUtils.toString(subject.getOrganizationalUnit(), ", ");
        String locality = CommonUtils.toString(subject.getLocality(), ", ");
        String province = CommonUtils.toString(subject.getProvince(), ", ");
        String streetAddress = CommonUtils.toString(subject.getStreetAddress(), ", ");
        String postalCode = CommonUtils.toString(subject.getPostalCode(), ", ");

        Objects.requireNonNull(commonName);
        PKCS10CertificationRequest csr = SecurityUtils.generateCertificateSigningRequest(keyPair, commonName, country,
                organization, organizationalUnit, locality, province, streetAddress, postalCode);
        String csrPem = SecurityUtils.getPemFromCSR(csr);

        CertificateModel certificateModel = new CertificateModel();
        PemModel pemModel = new PemModel(csrPem);
        certificateModel.setCSR(pemModel);
        return certificateModel;
    }

    /**
     * Name of the redirect URL query parameter that carries the authorization code.
     */
    private static final String AUTH_CODE_KEY = "code";

    /**
     * Parse code query param
     *
     * @param url url to parse
     * @return value of code query param
     */
    public static String parseCodeQuery(String url) {
        Uri uri = Uri.parse(url);
        for (String parameter : uri.getQueryParameterNames()) {
            LoggingManager.v(LOGGER_TAG, "Parsed parameters: " + parameter);
            if (parameter.equals(AUTH_CODE_KEY)) {
                return uri.getQueryParameter(parameter);
            }
        }
        return null;
    }
}
