/*
 * Converts keys and certificates between PEM text, Base64 DER and Java security objects, and
 * creates RSA key pairs, certificate signing requests and self-signed certificates. The String
 * overloads wrap their text in a stream and hand it to the stream overloads. The PEM writers
 * produce text that getMultipleCertificatesFromPem and the PEM readers can parse back. No method
 * keeps state between calls.
 */
package com.dradalor.sharedutils;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.X500NameBuilder;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.openssl.PEMKeyPair;
import org.spongycastle.openssl.PEMParser;
import org.spongycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.spongycastle.openssl.jcajce.JcaPEMWriter;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.spongycastle.util.io.pem.PemObject;
import org.spongycastle.util.io.pem.PemReader;
import org.spongycastle.util.io.pem.PemWriter;

public class SecurityUtils
{

    /**
     * Used to split a bundle of concatenated PEM certificates; each piece gets this header put
     * back before it is parsed.
     */
    private static final String PEM_CERTIFICATE_BEGIN_HEADER = "-----BEGIN CERTIFICATE-----";

    public static Certificate getCertificateFromPem(String pem)
            throws CertificateException, IOException
    {
        // getBytes uses the platform default charset; PEM text is ASCII, so any ASCII-compatible
        // default gives the same bytes.
        return getCertificateFromPem(new ByteArrayInputStream(pem.getBytes()));
    }

    public static PrivateKey getPrivateKeyFromPem(String pem) throws IOException
    {
        return getPrivateKeyFromPem(new ByteArrayInputStream(pem.getBytes()));
    }

    public static Certificate getCertificateFromPem(InputStream pem)
            throws CertificateException, IOException
    {
        PemReader pemReader = new PemReader(new InputStreamReader(pem));
        PEMParser pemParser = new PEMParser(pemReader);
        // Only the first PEM object in the stream is read; if it is not a certificate the cast
        // throws ClassCastException, and an empty stream gives null to the converter.
        X509CertificateHolder holder = (X509CertificateHolder) pemParser.readObject();
        return new JcaX509CertificateConverter().getCertificate(holder);
    }

    public static PrivateKey getPrivateKeyFromPem(InputStream pem) throws IOException
    {
        PemReader pemReader = new PemReader(new InputStreamReader(pem));
        PEMParser pemParser = new PEMParser(pemReader);
        // PEMParser returns a PEMKeyPair for unencrypted traditional key blocks such as "BEGIN RSA
        // PRIVATE KEY"; a PKCS#8 "BEGIN PRIVATE KEY" block yields a different type and makes this
        // cast throw.
        PEMKeyPair keyPair = (PEMKeyPair) pemParser.readObject();
        return new JcaPEMKeyConverter().getKeyPair(keyPair).getPrivate();
    }

    private SecurityUtils()
    {
    }

    public static PrivateKey base64EncodedRSAToPrivateKey(String base64EncodedPrivateKey)
            throws InvalidKeySpecException, NoSuchAlgorithmException, IllegalArgumentException
    {
        // Input must be Base64 of a DER PKCS#8 private key; Base64.DEFAULT tolerates line breaks
        // in the text, and malformed Base64 throws IllegalArgumentException.
        byte[] decoded = Base64.decode(base64EncodedPrivateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(decoded);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePrivate(spec);
    }

    public static PublicKey base64EncodedRSAToPublicKey(String base64EncodedPublicKey)
            throws InvalidKeySpecException, NoSuchAlgorithmException
    {
        byte[] decoded = Base64.decode(base64EncodedPublicKey, Base64.DEFAULT);
        // Input must be Base64 of a DER X.509 SubjectPublicKeyInfo, which is what Key.getEncoded
        // returns for a public key.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(spec);
    }

    /**
     * Generate an asymmetric key pair which can be used for secure authentication.
     *
     * @return the generated key pair.
     */
    public static KeyPair generateASK() throws NoSuchAlgorithmException
    {
        KeyPairGenerator keyGen = null;
        keyGen = KeyPairGenerator.getInstance("RSA");
        // 2048-bit RSA modulus seeded from a fresh SecureRandom.
        keyGen.initialize(2048, new SecureRandom());
        return keyGen.genKeyPair();
    }

    /**
     * Generate a Certificate Signing Request to be sent to an controller
     *
     * @param keyPair      The keypair to be signed and included in the CSR
     * @param macAddress   The identifier of the keypair. Most likely be the ROM-ID/MAC address
     * @param userC        Indicate user Country
     * @param userO        Indicate organizational
     * @param userOU       Indicate organizational unit
     * @param userL        Indicate user Locality
     * @param userST       Indicate user State or Province
     * @param userStreet   Indicate user Postal Address
     * @param userPostCode Indicate user Postal Code
     * @return the signed cetificate signed CSR
     * @throws OperatorCreationException failed to create signed CSR
     */

    public static PKCS10CertificationRequest generateCertificateSigningRequest(@NonNull KeyPair keyPair,@NonNull String macAddress, @Nullable String userC, @Nullable String userO, @Nullable String userOU, @Nullable String userL, @Nullable String userST, @Nullable String userStreet, @Nullable String userPostCode) throws OperatorCreationException
    {
        // The CN is always present; each optional attribute is added only when
        // CommonUtils.isNullOrEmpty is false for it, in the fixed order C, O, OU, L, ST, postal
        // address, postal code. The built name becomes the request's subject.
        X500NameBuilder issuerBuilder = new X500NameBuilder(BCStyle.INSTANCE);
        issuerBuilder.addRDN(BCStyle.CN, macAddress);
        if (!CommonUtils.isNullOrEmpty(userC))
        {
            issuerBuilder.addRDN(BCStyle.C, userC);
        }
        if (!CommonUtils.isNullOrEmpty(userO))
        {
            issuerBuilder.addRDN(BCStyle.O, userO);
        }
        if (!CommonUtils.isNullOrEmpty(userOU))
        {
            issuerBuilder.addRDN(BCStyle.OU, userOU);
        }
        if (!CommonUtils.isNullOrEmpty(userL))
        {
            issuerBuilder.addRDN(BCStyle.L, userL);
        }
        if (!CommonUtils.isNullOrEmpty(userST))
        {
            issuerBuilder.addRDN(BCStyle.ST, userST);
        }
        if (!CommonUtils.isNullOrEmpty(userStreet))
        {
            issuerBuilder.addRDN(BCStyle.POSTAL_ADDRESS, userStreet);
        }
        if (!CommonUtils.isNullOrEmpty(userPostCode))
        {
            issuerBuilder.addRDN(BCStyle.POSTAL_CODE, userPostCode);
        }

        PKCS10CertificationRequestBuilder p10Builder = new JcaPKCS10CertificationRequestBuilder(issuerBuilder.build(), keyPair.getPublic());
        // The request is signed with the private key of the same pair whose public key it carries,
        // so a receiver can check the signature against that public key.
        JcaContentSignerBuilder csBuilder = new JcaContentSignerBuilder("SHA256withRSA");
        ContentSigner signer = csBuilder.build(keyPair.getPrivate());
        return p10Builder.build(signer);
    }

    public static X509Certificate generateSignedCertificate(String mac, KeyPair keyPair) throws
            OperatorCreationException, CertificateException, IOException
    {
        Calendar startDate = Calendar.getInstance();
        Calendar expiryDate = Calendar.getInstance();
        // Validity runs from now until 100 years from now.
        expiryDate.add(Calendar.YEAR, 100);
        // mac is parsed as part of a distinguished-name string, so it must not contain characters
        // that the parser treats as separators, such as ',' or '='.
        X500Name issuerName = new X500Name("CN=" + mac);
        // Issuer and subject are the same name and the certificate is signed with the pair's own
        // private key, making it self-signed, with serial number 1.
        X509v3CertificateBuilder issuerCertificateBuilder = new X509v3CertificateBuilder(
                issuerName,
                BigInteger.ONE,
                startDate.getTime(),
                expiryDate.getTime(),
                issuerName,
                SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded()));

        JcaContentSignerBuilder csrBuilder = new JcaContentSignerBuilder("SHA256withRSA");
        ContentSigner csrContentSigner = csrBuilder.build(keyPair.getPrivate());
        X509CertificateHolder issuerHolder = issuerCertificateBuilder.build(csrContentSigner);

        // Round-trips through DER bytes to turn the library's certificate holder into a platform
        // X509Certificate.
        byte[] encoded = issuerHolder.getEncoded();
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(encoded));
    }

    @NonNull
    public static List<X509Certificate> getCertificateChainFromPem(@NonNull InputStream certificateChainPEM) throws IOException, CertificateException
    {
        List<X509Certificate> certificateList = new ArrayList<>();
        PemReader reader = new PemReader(new InputStreamReader(certificateChainPEM));
        PEMParser parser = new PEMParser(reader);
        Object entity = parser.readObject();
        // Reads PEM objects until the stream ends; objects that are not certificates, such as
        // keys, are skipped, and an empty stream gives an empty list.
        while (entity != null)
        {
            if (entity instanceof X509CertificateHolder)
            {
                X509CertificateHolder certHolder = (X509CertificateHolder) entity;
                X509Certificate cert = new JcaX509CertificateConverter().getCertificate(certHolder);
                certificateList.add(cert);
            }
            entity = parser.readObject();
        }
        return certificateList;
    }

    public static Certificate[] getMultipleCertificatesFromPem(String certsPem) throws CertificateException, IOException
    {
        // Splitting on the header leaves any text before the first certificate in certs[0], which
        // is dropped. For example, "H+A+H+B" (H being the header) splits into three pieces, giving
        // an array of 2 built from H+A and H+B. Text with no header gives an empty array.
        String[] certs = certsPem.split(PEM_CERTIFICATE_BEGIN_HEADER);
        Certificate[] certificates = new Certificate[certs.length - 1];
        for (int i = 1; i < certs.length; i++)
        {
            certificates[i - 1] = getCertificateFromPem(PEM_CERTIFICATE_BEGIN_HEADER + certs[i]);
        }
        return certificates;
    }

    /**
     * try-with-resources needs API level 19 (KITKAT) on Android, hence the annotation on this and
     * the other PEM writers.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String getPemFromCSR(PKCS10CertificationRequest csr) throws IOException
    {
        // "CERTIFICATE REQUEST" is the PEM type label written into the BEGIN and END lines.
        PemObject pemObject = new PemObject("CERTIFICATE REQUEST", csr.getEncoded());
        try (StringWriter stringWriter = new StringWriter();
             PemWriter pemWriter = new PemWriter(stringWriter))
        {
            pemWriter.writeObject(pemObject);
            // PemWriter buffers, so it is flushed before the StringWriter's contents are read.
            pemWriter.flush();
            return stringWriter.toString();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String getPemFromCertificate(Certificate certificate) throws IOException
    {
        try (StringWriter stringWriter = new StringWriter();
             JcaPEMWriter pemWriter = new JcaPEMWriter(stringWriter))
        {
            pemWriter.writeObject(certificate);
            pemWriter.flush();
            // trim removes the trailing line break that the writer adds after the END line.
            return stringWriter.toString().trim();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String getPemFromMultipleCert(Certificate certificates[]) throws IOException
    {
        StringBuilder stringBuilder = new StringBuilder();
        for (Certificate certificate : certificates)
        {
            // Certificates are joined with no separator, so each END line runs straight into the
            // next BEGIN line; getMultipleCertificatesFromPem splits on the header alone and does
            // not need one.
            stringBuilder.append(getPemFromCertificate(certificate));
        }
        return stringBuilder.toString();
    }

    public static PublicKey getPublicRSAKey(RSAPrivateCrtKey privKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // A CRT private key also carries the modulus and public exponent, which together are
        // exactly an RSA public key.
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(privKey.getModulus(), privKey.getPublicExponent());
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePublic(publicKeySpec);
    }

    public static String keyToBase64EncodedString(Key key)
    {
        // A null key gives an empty string instead of an exception.
        if (key == null)
        {
            return "";
        }
        // Base64.DEFAULT breaks the output into lines and ends it with a line break, and
        // base64EncodedRSAToPrivateKey and base64EncodedRSAToPublicKey decode it back.
        return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
    }
}
