package com.dradalor.sharedutils;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.NoSuchPropertyException;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.spongycastle.operator.OperatorCreationException;

/**
 * Static helpers over the platform "AndroidKeyStore" store. Every call loads a fresh KeyStore
 * instance, so nothing is cached between calls.
 */
public class AndroidKeyStore {
    public static final String KEY_ALGORITHM_AES = KeyProperties.KEY_ALGORITHM_AES;
    private static final String KEY_ALGORITHM_RSA = KeyProperties.KEY_ALGORITHM_RSA;

    private static final String KEY_STORE_NAME = "AndroidKeyStore";

    /**
     * Generates an AES symmetric key for encryption and decryption under the given alias.
     * @param alias of the key.
     * @return the generated SecretKey.
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static SecretKey generateAESSymmetricKey(String alias) throws
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {

        // Keys built from this spec accept only CBC with PKCS#7 padding, so a Cipher asking for
        // another mode or padding is refused when initialised with the key.
        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build();
        // Naming the store's provider makes the key be created and kept inside Android Key Store
        // under the alias, not just returned in memory.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                Security.getProvider(KEY_STORE_NAME));
        keyGenerator.init(keyGenParameterSpec);
        return keyGenerator.generateKey();
    }

    /**
     * Sets an entry with the private key of the given pair and a signed certificate
     * generated for the key pair.
     *
     * @param alias alias of the entry to store.
     * @param keyPair Key pair to create certificate with.
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws CertificateException
     * @throws OperatorCreationException
     */
    public static void setKeyEntry(String alias, KeyPair keyPair) throws
            KeyStoreException,
            NoSuchAlgorithmException,
            IOException,
            CertificateException, OperatorCreationException {
        // The certificate is built before anything is written, so a failure here leaves the store
        // unchanged.
        Certificate cert = SecurityUtils.generateSignedCertificate(alias, keyPair);

        // Only the private key and a one-element chain are stored. getKeyPair later recovers the
        // public key from that certificate.
        setKeyEntry(alias, keyPair.getPrivate(), new Certificate[]{cert});
    }

    /**
     * Sets an entry with the given key and certificate chain.
     *
     * @param alias alias of the entry to store.
     * @param key private key to store.
     * @param certificates Certificate chain.
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws CertificateException
     */
    public static void setKeyEntry(String alias, Key key, Certificate[] certificates) throws
            KeyStoreException,
            NoSuchAlgorithmException,
            IOException,
            CertificateException {
        // A null password is used, which matches the null protection in getKeyEntry. An existing
        // entry under the same alias is overwritten.
        getKeyStore().setKeyEntry(alias, key, null, certificates);
    }

    /**
     * Generates an AES symmetric key.
     * @return the generated SecretKey.
     * @throws NoSuchAlgorithmException
     */
    public static SecretKey generateAESSymmetricKey() throws
            NoSuchAlgorithmException {

        // Without a spec or provider, this key exists only in memory under the default provider's
        // default size. It is not stored under any alias.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
        return keyGenerator.generateKey();
    }

    /**
     * Deletes keystore entry from keychain.
     * @param alias of the key or certificate in Android Key Store.
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws CertificateException
     */
    public static void deleteEntry(String alias) throws
            KeyStoreException,
            NoSuchAlgorithmException,
            IOException,
            CertificateException {
        getKeyStore().deleteEntry(alias);
    }

    /**
     * Generates RSA asymmetric key pair in Android Key Store.
     * @param context Application context.
     * @param alias of the key in Android Key Store.
     * @return the generated KeyPair.
     * @throws NoSuchProviderException
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static KeyPair generateRSAAsymmetricKey(Context context, String alias) throws
            NoSuchProviderException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {
        // The pair may encrypt, decrypt, sign and verify. Later use is limited to ECB with PKCS#1
        // encryption padding, PKCS#1 signature padding, and no digest, SHA-256 or SHA-512.
        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN
                        | KeyProperties.PURPOSE_VERIFY)
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setDigests(KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .build();

        // Naming the store's provider makes the pair be created and kept inside Android Key Store
        // under the alias, not just returned in memory.
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KEY_ALGORITHM_RSA, KEY_STORE_NAME);
        keyPairGenerator.initialize(keyGenParameterSpec);
        return keyPairGenerator.generateKeyPair();
    }

    /**
     * Retrieves key entry by alias from Android Key Store.
     * @param alias of the key to retrieve.
     * @return {@link java.security.KeyStore.Entry}
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws CertificateException
     * @throws UnrecoverableEntryException
     */
    @NonNull
    public static KeyStore.Entry getKeyEntry(String alias) throws
            CertificateException,
            NoSuchAlgorithmException,
            IOException,
            KeyStoreException,
            UnrecoverableEntryException {
        KeyStore keyStore = getKeyStore();
        // Null protection matches entries written with a null password in setKeyEntry.
        KeyStore.Entry entry = keyStore.getEntry(alias, null);
        // A missing alias surfaces as an unchecked NoSuchPropertyException, so this method never
        // returns null.
        if (entry == null) {
            throw new NoSuchPropertyException("No key found with the alias");
        }
        return entry;
    }

    /**
     * Retrieves key pair by alias from Android Key Store.
     * @param alias of the key pair to retrieve.
     * @return {@link KeyPair}
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws KeyStoreException
     * @throws UnrecoverableEntryException
     */
    @NonNull
    public static KeyPair getKeyPair(String alias) throws
            CertificateException,
            NoSuchAlgorithmException,
            IOException,
            KeyStoreException,
            UnrecoverableEntryException {
        // The cast throws ClassCastException when the alias holds a secret key or a
        // certificate-only entry, for example one written by setCertEntry.
        KeyStore.PrivateKeyEntry keyEntry =
                (KeyStore.PrivateKeyEntry) getKeyEntry(alias);

        PrivateKey privateKey = keyEntry.getPrivateKey();
        // The public key comes from the entry's first certificate. For pairs stored through
        // setKeyEntry(String, KeyPair), that is the certificate built there.
        PublicKey publicKey = keyEntry.getCertificate().getPublicKey();

        return new KeyPair(publicKey, privateKey);
    }

    /**
     * Get android key store instance.
     * @return {@link KeyStore} instance.
     * @throws KeyStoreException
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    public static KeyStore getKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE_NAME);
        // load(null) must come before any other call. An unloaded KeyStore throws
        // KeyStoreException.
        keyStore.load(null);
        return keyStore;
    }

    /**
     * Check if an entry exists in keystore by alias.
     * @param alias to look for in the Android Key Store
     * @return true if an entry exists matching this alias else false.
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     * @throws IOException
     */
    public static boolean hasKeyEntry(String alias) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        KeyStore keyStore = getKeyStore();
        return keyStore.containsAlias(alias);
    }

    /**
     * Adds the given trusted {@link Certificate} to the {@link KeyStore},
     * replacing any existing entry with the same {@code alias}.
     *
     * @param alias to store certificate as.
     * @param certificate to store in Android Key Store.
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws CertificateException
     */
    public static void setCertEntry(String alias, Certificate certificate) throws
            KeyStoreException,
            NoSuchAlgorithmException,
            IOException,
            CertificateException {
        getKeyStore().setCertificateEntry(alias, certificate);
    }
}
