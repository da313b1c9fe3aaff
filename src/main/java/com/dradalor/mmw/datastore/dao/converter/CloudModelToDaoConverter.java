/*
 * Builds greenDAO entities from cloud provisioning models and translates enums between the cloud
 * library and the local model. The main path is toDao(BrokerModel, PrivateKey). It copies broker
 * identity and MQTT credentials, picks a client topic by broker type and topic format, and adds
 * certificates and filtered broker URLs only when a topic was found. Other overloads fill
 * SystemMetadataEntity from device metadata or a thing name. toAwsModel and toXivelyModel go the
 * other way and wrap a stored topic pair in cloud broker parameters. Every method is static and no
 * state is shared between calls.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.cloudthings.cygnusIot.datamodels.SystemInnerResponseModel;
import com.dradalor.cloudthings.enums.MQTTBrokerTypeEnum;
import com.dradalor.cloudthings.models.AWSClientTopics;
import com.dradalor.cloudthings.models.AWSRequestResponseTopic;
import com.dradalor.cloudthings.models.AwsIOTCoreBrokerParameters;
import com.dradalor.cloudthings.models.BrokerModel;
import com.dradalor.cloudthings.models.CertificateModel;
import com.dradalor.cloudthings.models.DeviceMetadataModel;
import com.dradalor.cloudthings.models.MQTTParameterModel;
import com.dradalor.cloudthings.models.PemModel;
import com.dradalor.cloudthings.models.UrlModel;
import com.dradalor.cloudthings.models.XivelyBrokerParameters;
import com.dradalor.mmw.common.utils.CloudUtils;
import com.dradalor.mmw.dataModels.system.SystemProcessorDataModel;
import com.dradalor.mmw.datastore.dao.generated.BrokerUrlEntity;
import com.dradalor.mmw.datastore.dao.generated.CertificateEntity;
import com.dradalor.mmw.datastore.dao.generated.ClientTopicEntity;
import com.dradalor.mmw.datastore.dao.generated.MQTTCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity;
import com.dradalor.model.enums.UrlSchemeEnum;
import com.dradalor.model.interfaces.ITopicPair;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

public class CloudModelToDaoConverter {
    /**
     * Always returns an entity. When no client topic resolves, it holds only the identity and
     * credential fields, with no topic, certificates or URLs. privateKey may be null and is set as
     * given.
     */
    public static MQTTCredentialEntity toDao(@NonNull BrokerModel brokerModel, @Nullable PrivateKey privateKey) {

        MQTTParameterModel mQTTParameterModel = brokerModel.getMQTTParameterModel();

        MQTTCredentialEntity mQTTCredentialEntity = new MQTTCredentialEntity();
        mQTTCredentialEntity.setETag(brokerModel.getETag());
        mQTTCredentialEntity.setPriority(brokerModel.getPriority());
        mQTTCredentialEntity.setBrokerIdentifier(brokerModel.getBrokerIdentifier());
        // Only the AWS IoT Core and Xively cloud types map to AWS and XIVELY; every other cloud
        // type becomes UNKNOWN.
        mQTTCredentialEntity.setBrokerType(cloudBrokerTypeToBrokerType(mQTTParameterModel.getBrokerType()));
        mQTTCredentialEntity.setUsername(mQTTParameterModel.getUsername());
        mQTTCredentialEntity.setPassword(mQTTParameterModel.getPassword());
        mQTTCredentialEntity.setClientIdentifier(mQTTParameterModel.getClientIdentifier());
        mQTTCredentialEntity.setPrivateKey(privateKey);

        // Stays null unless one of the branches below finds topic data, and everything after this
        // step depends on it being set.
        ClientTopicEntity clientTopicEntity = null;

        // handle properly for aws and xively broker
        if (mQTTParameterModel.getBrokerType() == MQTTBrokerTypeEnum.aws_iot_core_mqtt_broker &&
                mQTTParameterModel.getAwsBrokerParameters() != null &&
                mQTTParameterModel.getAwsBrokerParameters().getClientTopic() != null &&
                mQTTParameterModel.getAwsBrokerParameters().getClientTopic().getLeapRequestResponseTopic() != null) {

            // The v2 format is recognised by having both a full request topic and a response topic
            // filter. If either is null, the v1 prefixes are stored instead.
            AWSRequestResponseTopic requestResponseTopic = mQTTParameterModel.getAwsBrokerParameters().getClientTopic().getLeapRequestResponseTopic();
            if (requestResponseTopic.getRequestTopic() != null && requestResponseTopic.getResponseTopicFilter() != null) {
                // broker with v2 format for topic
                clientTopicEntity = toDaoForV2(requestResponseTopic);
            } else {
                // broker with v1 format for topic
                clientTopicEntity = toDao(requestResponseTopic);
            }
        } else if (mQTTParameterModel.getBrokerType() == MQTTBrokerTypeEnum.xively_mqtt_broker &&
                mQTTParameterModel.getXivelyBrokerParameters() != null) {
            // For Xively, the parameters object itself is the only requirement; its topics are
            // copied even if they are null.
            clientTopicEntity = toDao(mQTTParameterModel.getXivelyBrokerParameters());
        }

        // check for broker with no client topic
        if (clientTopicEntity != null) {
            // Certificates and URLs are attached only on this path, so an entity without a topic
            // never gets them.
            mQTTCredentialEntity.setClientTopic(clientTopicEntity);

            CertificateModel certificateModel = brokerModel.getClientCertificateModel();
            if (certificateModel != null) {
                // The leaf PEM comes first, and an optional chain PEM is appended directly after
                // it with nothing inserted, so a single string holds the leaf followed by the
                // chain.
                String certificate = certificateModel.getLeafPem().getPem();
                if (certificateModel.getChainPem() != null) {
                    certificate += certificateModel.getChainPem().getPem();
                }
                mQTTCredentialEntity.setClientCertificate(new CertificateEntity(null, certificate));
            }

            PemModel rootOfTruthModel = brokerModel.getRootOfTrust();
            if (rootOfTruthModel != null) {
                // The root of trust is stored as its own certificate entity, and only when the
                // broker model provides one.
                mQTTCredentialEntity.setRootCertificate(new CertificateEntity(null, rootOfTruthModel.getPem()));
            }

            List<BrokerUrlEntity> brokerUrlEntities = new ArrayList<>();
            // The sorted list is written back into brokerModel, so the caller's model is reordered
            // as well, and the stored URLs follow the order that CloudUtils produces.
            brokerModel.setUrls(CloudUtils.sortBrokerPrioritiesByScheme(brokerModel.getUrls()));
            for (UrlModel url : brokerModel.getUrls()) {
                BrokerUrlEntity brokerUrlEntity = toDao(url);
                // URLs whose scheme maps to UNKNOWN, meaning anything other than wss or tls, are
                // dropped. If all of them are dropped, an empty list is still set.
                if (brokerUrlEntity.getUrlScheme() != UrlSchemeEnum.UNKNOWN) {
                    // only wss and tls brokers are allowed
                    brokerUrlEntities.add(brokerUrlEntity);
                }
            }
            // The list is set on the entity even when empty, as opposed to being left unset.
            mQTTCredentialEntity.setBrokerUrls(brokerUrlEntities);
        }
        return mQTTCredentialEntity;
    }

    /**
     * Copies the MAC address, friendly name and device type; the thing-name id (idv2) stays unset.
     */
    public static SystemMetadataEntity toDao(DeviceMetadataModel deviceMetadataModel) {
        SystemMetadataEntity systemMetadataEntity = new SystemMetadataEntity();
        systemMetadataEntity.setMacAddress(deviceMetadataModel.getMacAddress());
        systemMetadataEntity.setName(deviceMetadataModel.getFriendlyName());
        systemMetadataEntity.setDeviceType(deviceMetadataModel.getDeviceType());
        return systemMetadataEntity;
    }

    /**
     * Host and port are copied unchanged. The scheme goes through cloudUrlSchemeToUrlScheme, whose
     * UNKNOWN result the caller uses to filter URLs.
     */
    private static BrokerUrlEntity toDao(UrlModel urlModel) {
        BrokerUrlEntity brokerUrlEntity = new BrokerUrlEntity();

        brokerUrlEntity.setHostName(urlModel.getHostName());
        brokerUrlEntity.setPort(urlModel.getPort());
        brokerUrlEntity.setUrlScheme(cloudUrlSchemeToUrlScheme(urlModel.getScheme()));

        return brokerUrlEntity;
    }

    /**
     * Xively parameters carry full request and response topics, which are copied straight across.
     */
    private static ClientTopicEntity toDao(@NonNull XivelyBrokerParameters xivelyBrokerParameters) {
        ClientTopicEntity clientTopicEntity = new ClientTopicEntity();

        clientTopicEntity.setRequestTopic(xivelyBrokerParameters.getRequestTopic());
        clientTopicEntity.setResponseTopic(xivelyBrokerParameters.getResponseTopic());

        return clientTopicEntity;
    }

    /**
     * In the v1 AWS format, the request topic prefix and the response topic filter prefix are
     * stored in the entity's topic fields in place of full topics.
     */
    private static ClientTopicEntity toDao(@NonNull AWSRequestResponseTopic requestResponseTopic) {
        ClientTopicEntity clientTopicEntity = new ClientTopicEntity();

        clientTopicEntity.setRequestTopic(requestResponseTopic.getRequestTopicPrefix());
        clientTopicEntity.setResponseTopic(requestResponseTopic.getResponseTopicFilterPrefix());

        return clientTopicEntity;
    }


    /**
     * Only the thing name is set, as idv2; the MAC address, name and device type stay unset.
     */
    @NonNull
    public static SystemMetadataEntity toDao(@NonNull SystemInnerResponseModel systemInnerResponseModel) {
        SystemMetadataEntity systemMetadataEntity = new SystemMetadataEntity();
        systemMetadataEntity.setIdv2(systemInnerResponseModel.getThingName());
        return systemMetadataEntity;
    }

    @NonNull
    public static SystemMetadataEntity toDao(String macAddress, String thingName, String deviceType, String deviceName) {
        SystemMetadataEntity systemMetadataEntity = new SystemMetadataEntity();
        systemMetadataEntity.setMacAddress(macAddress);
        systemMetadataEntity.setIdv2(thingName);
        systemMetadataEntity.setDeviceType(deviceType);
        systemMetadataEntity.setName(deviceName);
        return systemMetadataEntity;
    }

    @NonNull
    public static SystemMetadataEntity toDao(@NonNull SystemProcessorDataModel systemInnerResponseModel) {
        SystemMetadataEntity systemMetadataEntity = new SystemMetadataEntity();
        systemMetadataEntity.setIdv2(systemInnerResponseModel.getThingName());
        return systemMetadataEntity;
    }

    @VisibleForTesting
    public static MQTTBrokerTypeEnum brokerTypeToCloudBrokerType(com.dradalor.model.enums.MQTTBrokerTypeEnum brokerType) {
        switch (brokerType) {
            case AWS:
                return MQTTBrokerTypeEnum.aws_iot_core_mqtt_broker;
            case XIVELY:
                return MQTTBrokerTypeEnum.xively_mqtt_broker;
            case UNKNOWN:
            default:
                return MQTTBrokerTypeEnum.unknown;
        }
    }

    @VisibleForTesting
    public static com.dradalor.model.enums.MQTTBrokerTypeEnum cloudBrokerTypeToBrokerType(MQTTBrokerTypeEnum brokerTypeEnum) {
        switch (brokerTypeEnum) {
            case aws_iot_core_mqtt_broker:
                return com.dradalor.model.enums.MQTTBrokerTypeEnum.AWS;
            case xively_mqtt_broker:
                return com.dradalor.model.enums.MQTTBrokerTypeEnum.XIVELY;
            case unknown:
            default:
                return com.dradalor.model.enums.MQTTBrokerTypeEnum.UNKNOWN;
        }
    }

    /**
     * Only wss and tls get a local scheme; the unknown value and any other value become UNKNOWN.
     */
    public static UrlSchemeEnum cloudUrlSchemeToUrlScheme(com.dradalor.cloudthings.enums.UrlSchemeEnum urlSchemeEnum) {
        switch (urlSchemeEnum) {
            case wss:
                return UrlSchemeEnum.WSS;
            case tls:
                return UrlSchemeEnum.TLS;
            case unknown:
            default:
                return UrlSchemeEnum.UNKNOWN;
        }
    }

    /**
     * Inverse of cloudUrlSchemeToUrlScheme, so WSS and TLS round-trip unchanged through both
     * methods.
     */
    public static com.dradalor.cloudthings.enums.UrlSchemeEnum urlSchemeToCloudUrlScheme(UrlSchemeEnum urlSchemeEnum) {
        switch (urlSchemeEnum) {
            case WSS:
                return com.dradalor.cloudthings.enums.UrlSchemeEnum.wss;
            case TLS:
                return com.dradalor.cloudthings.enums.UrlSchemeEnum.tls;
            case UNKNOWN:
            default:
                return com.dradalor.cloudthings.enums.UrlSchemeEnum.unknown;
        }
    }

    @Nullable
    public static AwsIOTCoreBrokerParameters toAwsModel(ITopicPair topicPair) {
        if (topicPair == null) {
            return null;
        }
        return new AwsIOTCoreBrokerParameters(new AWSClientTopics(
                new AWSRequestResponseTopic(topicPair.getRequestTopic(), topicPair.getResponseTopic())));
    }

    /**
     * In the v2 AWS format, the full request topic and the response topic filter are stored.
     */
    private static ClientTopicEntity toDaoForV2(@NonNull AWSRequestResponseTopic requestResponseTopic) {
        ClientTopicEntity clientTopicEntity = new ClientTopicEntity();

        clientTopicEntity.setRequestTopic(requestResponseTopic.getRequestTopic());
        clientTopicEntity.setResponseTopic(requestResponseTopic.getResponseTopicFilter());

        return clientTopicEntity;
    }

    @Nullable
    public static XivelyBrokerParameters toXivelyModel(ITopicPair topicPair) {
        if (topicPair == null) {
            return null;
        }
        return new XivelyBrokerParameters(topicPair.getRequestTopic(), topicPair.getResponseTopic());
    }

}
