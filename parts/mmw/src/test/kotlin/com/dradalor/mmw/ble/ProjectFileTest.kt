package com.dradalor.mmw.ble

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * #22, the manual-activation project file: the pro dashboard's Sync from computer, "Can't connect" › Import file asks
 * the phone's file picker for a file; a file of the wrong kind (a photo in the phone's storage) doesn't open as a
 * project, and the app says so; a project file opens with its password, and its export is handed on (ACTION_SEND).
 */
class ProjectFileTest {
    /** A project file as the designer software gives one: the project's LEAP lines as data.bleap in a zip with
     *  [password], AES-encrypted with the file key of the app's ActivationFileDecryptionCallable. */
    private fun projectFile(password: String): File {
        fun line(type: String, url: String, body: String) =
            """{"CommuniqueType":"ReadResponse","Header":{"MessageBodyType":"$type","StatusCode":"200 OK","Url":"$url"},"Body":$body}"""
        val lines = listOf(
            line("OnePingResponse", "/server/1/status/ping", """{"PingResponse":{"LEAPVersion":1.1}}"""),
            line("OneProjectDefinition", "/project", """{"Project":{"href":"/project","ProductType":"Dradalor RadioRA 3 Project","Name":"Lake House"}}"""),
            line("MultipleLinkDefinition", "/link", """{"Links":[{"href":"/link/1","LinkType":"Pegasus","PegasusLink":{"Channel":15,"PANID":513,"ExtendedPANID":"AQIDBAUGBwg=","NetworkName":"lake","NetworkMasterKey":"AAECAwQFBgcICQoLDA0ODw=="}}]}"""),
            line("MultipleAreaDefinition", "/area", """{"Areas":[{"href":"/area/1","Parent":{"href":"/project"},"Name":"House","IsLeaf":false},{"href":"/area/2","Parent":{"href":"/area/1"},"Name":"Hall","IsLeaf":true}]}"""),
            line("MultipleZoneDefinition", "/zone", """{"Zones":[{"href":"/zone/3","AssociatedArea":{"href":"/area/2"},"Name":"Downlights","ControlType":"Dimmed"}]}"""),
            line("MultipleDeviceDefinition", "/device", """{"Devices":[{"href":"/device/7","AssociatedArea":{"href":"/area/2"},"BLEAPinZone":{"href":"/zone/3"},"Name":"Downlight 1","DeviceType":"KetraD4R","ModelNumber":"D4R","LinkNodes":[{"href":"/linknode/9"}]}]}"""),
            line("MultipleLinkNodeDefinition", "/linknode", """{"LinkNodes":[{"href":"/linknode/9","LinkType":"Pegasus","Parent":{"href":"/device/7"},"BleapLink":{"href":"/link/1"},"PegasusProperties":{}}]}"""),
        )
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes, password.toCharArray()).use {
                it.putNextEntry(ZipParameters().apply { fileNameInZip = "data.bleap"; isEncryptFiles = true; encryptionMethod = EncryptionMethod.ZIP_STANDARD })
                it.write(lines.joinToString("\n").toByteArray())
                it.closeEntry()
            }
        }.toByteArray()
        val (key, iv) = listOf("dDZ3OXokQyZFKUhATWNRZg==", "YlFlVGhXbVpxM3Q2dzl6JA==").map { Base64.getDecoder().decode(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
        return File("target/project.sbleap").apply { writeBytes(cipher.doFinal(zip)) }
    }

    @Test
    fun aFileOfTheWrongKindIsRefusedAndAProjectsExportIsHandedOn() {
        Clouds.fresh()
        val photo = File("target/photo.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0, 0, 0, 0)) }
        Phone.start(mapOf("phone.ble" to "")).use { phone ->
            phone.placesOption("Prodashboard sync from pc")
            phone.tap("btn_cant_connect_phone")
            assertTrue(phone.tap("Import file").events.contains("To another app: android.intent.action.GET_CONTENT */*"))
            assertTrue(phone.step("pick:${photo.path}").shows("Enter BLEAP password"))
            phone.type("Enter BLEAP password", "project password")
            assertTrue(phone.tapUntil("OK", "Incorrect BLEAP password").shows("Incorrect BLEAP password"))
            // A project file: its password opens it for activation, whose Sync leads to its export
            phone.tap("OK")
            phone.tap("btn_cant_connect_phone")
            phone.tap("Import file")
            phone.step("pick:${projectFile("lake").path}")
            phone.type("Enter BLEAP password", "lake")
            phone.tap("OK")
            phone.tap("Sync") // the one item of the bar that the strategy shows
            phone.tap("btn_cant_connect_phone")
            val export = "chooser for android.intent.action.SEND */* [android.intent.extra.STREAM=content://com.dradalor.mmw.fileprovider/files/dradalor-ble-export.bleap]"
            phone.tapUntil("Export file", export)
            assertTrue(phone.happened.any { it.endsWith(export) })
        }
    }
}
