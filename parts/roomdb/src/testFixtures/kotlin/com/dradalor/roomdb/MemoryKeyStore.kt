package com.dradalor.roomdb

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.Security
import java.security.cert.Certificate
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * The platform's "AndroidKeyStore", which Robolectric lacks: one in-memory store for the JVM, holding the AES key
 * that AndroidKeyStoreCrypter.initCrypter looks up under its alias. A test source of roomdb and of the app, whose
 * tests load their application lazily and install this first (BaseApplication's stores use the same crypter).
 */
object MemoryKeyStore : Provider("MemoryAndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests") {
    private val stored = HashMap<String, KeyStore.Entry>()

    init {
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Spi::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Spi()
        })
    }

    /** Installs the store with a fresh AES key under the crypter's alias. */
    fun install() {
        if (Security.getProvider(name) == null) Security.addProvider(this)
        stored["Dradalor"] = KeyStore.SecretKeyEntry(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey())
    }

    class Spi : KeyStoreSpi() {
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? = stored[alias]
        override fun engineGetKey(alias: String, password: CharArray?): Key? = (stored[alias] as? KeyStore.SecretKeyEntry)?.secretKey
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            stored[alias] = KeyStore.SecretKeyEntry(key as SecretKey)
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(stored.keys)
        override fun engineContainsAlias(alias: String) = alias in stored
        override fun engineSize() = stored.size
        override fun engineIsKeyEntry(alias: String) = alias in stored
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }
}
