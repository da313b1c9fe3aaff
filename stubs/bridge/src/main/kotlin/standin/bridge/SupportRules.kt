// Bridge stand-in (stubs/bridge): the bridge's support logs. The LEAP command GenerateLogPackage packs the bridge's log
// (a line for each resource of the home's state) into a zip; asked to upload it (UploadTo Https), the bridge PUTs it to
// the URL given, else it names the package's path, which the app fetches over SFTP from [Sftp] (Apache SSHD, port 22,
// the app's support key alone).
package standin.bridge

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.apache.sshd.common.config.keys.AuthorizedKeyEntry
import org.apache.sshd.common.config.keys.KeyUtils
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.sftp.server.SftpSubsystemFactory
import standin.bridge.Leap.Companion.obj

/** The folder that the bridge's SFTP serves as its root, where its log packages are written. */
fun Home.logFolder(): Path = Files.createDirectories(Path.of(System.getProperty("java.io.tmpdir"), "bridge-$macAddress"))

/** Writes the log package, a zip of the bridge's log, and returns its path in [Home.logFolder]. */
fun Home.logPackage(): Path = logFolder().resolve("logs").let(Files::createDirectories).resolve("support-$macAddress.zip").also { file ->
    ZipOutputStream(Files.newOutputStream(file)).use { zip ->
        zip.putNextEntry(ZipEntry("bridge.log"))
        zip.write(all().joinToString("\n") { "${it.href} ${it.type} ${it.fields}" }.toByteArray())
    }
}

fun supportRules(home: Home) = listOf(
    Rule("CreateRequest", Regex("/system/commandprocessor")) { request, _ ->
        val command = request.command?.takeIf { it["CommandType"]?.jsonPrimitive?.content == "GenerateLogPackage" } ?: return@Rule null
        val url = command["GenerateLogPackageParameters"]?.jsonObject?.get("UploadTo")?.jsonObject
            ?.get("HttpsParameters")?.jsonObject?.get("Url")?.jsonPrimitive?.content
        val file = home.logPackage()
        if (url == null) {
            val path = "/" + home.logFolder().relativize(file).joinToString("/")
            return@Rule Reply(Leap.CREATED, "OneFilePackageDefinition", obj("FilePackage" to obj(
                "Path" to JsonPrimitive(path), "Protocol" to JsonPrimitive("sftp"), "Username" to JsonPrimitive(Sftp.USER))))
        }
        thread(isDaemon = true) {
            val put = HttpRequest.newBuilder(URI(url)).header("Content-Type", "application/zip").PUT(HttpRequest.BodyPublishers.ofFile(file)).build()
            println("Log package to $url: " + runCatching { HttpClient.newHttpClient().send(put, HttpResponse.BodyHandlers.discarding()).statusCode() }.getOrElse { it.toString() })
        }
        Reply(PROCESSING)
    },
)

/** The LEAP status of a command that the bridge goes on with after its reply. */
const val PROCESSING = "102 Processing"

/** The bridge's SFTP server on the loopback address: the home's log folder to the user [USER] with the app's support key. */
class Sftp(home: Home, port: Int = 22) {
    private val key = AuthorizedKeyEntry.readAuthorizedKeys(Sftp::class.java.getResourceAsStream("support_id_rsa.pub")!!, true)
        .single().resolvePublicKey(null, PublicKeyEntryResolver.FAILING)
    private val server = SshServer.setUpDefaultServer().apply {
        host = "127.0.0.1"
        this.port = port
        keyPairProvider = SimpleGeneratorHostKeyProvider()
        setPublickeyAuthenticator { user, offered, _ -> user == USER && KeyUtils.compareKeys(offered, key) }
        subsystemFactories = listOf(SftpSubsystemFactory())
        fileSystemFactory = VirtualFileSystemFactory(home.logFolder())
        start()
    }

    fun stop() = server.stop(true)

    companion object {
        const val USER = "support"
    }
}
