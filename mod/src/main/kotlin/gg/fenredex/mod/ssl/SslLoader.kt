/*
 * Gathers bundled X.509 root certificates with load. In finish, it writes them together with the
 * JVM's default roots into a temporary key store, which system properties then make the JVM-wide
 * trust store. Every load must come before finish, because certificates added later are not
 * written.
 */
package gg.fenredex.mod.ssl

import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import org.apache.logging.log4j.LogManager

/**
 * Collects the bundled root certificates and, on [finish], trusts them beside the JVM's own for
 * every HTTPS and WSS connection the mod opens.
 */
object SslLoader {
    private val logger = LogManager.getLogger()
    private val certificates = mutableListOf<X509Certificate>()

    fun load(path: String) {
        // A missing resource is only logged, so one absent file does not stop the others.
        val stream = SslLoader::class.java.getResourceAsStream(path)
        if (stream == null) {
            logger.warn("Certificate $path is not bundled, skipping it")
            return
        }
        stream.use { certificates += CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate }
    }

    /** Writes the JVM's trusted roots plus the loaded ones to a trust store and makes it the default one. */
    fun finish() {
        // Initialising with a null KeyStore gives the JVM's built-in trust roots.
        val defaults = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers.filterIsInstance<javax.net.ssl.X509TrustManager>()
            .flatMap { it.acceptedIssuers.toList() }

        val store = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        (defaults + certificates).forEachIndexed { index, certificate -> store.setCertificateEntry("mantle-$index", certificate) }

        val password = "mantle"
        val file = File.createTempFile("mantle-truststore", ".p12").apply { deleteOnExit() }
        file.outputStream().use { store.store(it, password.toCharArray()) }
        // The JVM reads these properties when it builds its default SSL context, so connections
        // made before finish keep the old trust.
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", password)
        System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType())
        logger.info("Trusting ${certificates.size} bundled certificates beside ${defaults.size} of the JVM")
    }
}
