/*
 * Assembles a support archive from app logs, database copies, a device information text file, an
 * activation database export, encrypted processor metadata and logs pulled from the bridge over
 * SFTP. generateSupportFile drives the order and, before each addition, asks isSizeLimitCrossed
 * whether the running total would reach the limit. Once it would, the files gathered so far are
 * finalized and later items are dropped. Encrypted items record their key and IV in a shared
 * security metadata JSON file, which finalizeSupportLogs appends last when it is non-empty. The
 * zip is written under the app's files directory, replacing any earlier one, and then copied to
 * internal storage.
 */
package com.dradalor.mmw.helper

import android.content.Context
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.jaredrummler.android.device.DeviceName
import com.jcraft.jsch.Channel
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchException
import com.jcraft.jsch.SftpException
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.R
import com.dradalor.mmw.business.callables.ActivationDataGenerationCallable
import com.dradalor.mmw.business.manager.featuremanager.CloudbeesWrapper
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.manager.featuremanager.LocalFeature
import com.dradalor.mmw.common.enums.SupportProtocolEnum
import com.dradalor.mmw.common.utils.FileUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.model.SupportFilePackageModel
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.helper.DaoHelper
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.support.TroubleshootingUtils
import com.dradalor.roomdb.DefaultRoomRepository
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.encryptionUtils.EncryptionHelper
import com.dradalor.sharedutils.metadata.MetaDataModel
import com.dradalor.sharedutils.metadata.MetaDataUtils
import com.dradalor.sharedutils.metadata.ProcessorMetaDataModel
import com.dradalor.unifiedbackend.io.SharedIOManager
import org.json.JSONException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

private const val SUPPORT_FILE_COMPRESSION_FACTOR = 0.8f
private const val SUPPORT_FILE_PREFIX = "Android_Example_App_"

private const val SUPPORT_ID = "SUPPORT ID: "
private const val BRIDGE_MAC_ADDRESS = "MAC ADDRESS: "
private const val PRODUCT_TYPE = "PRODUCT TYPE: "
private const val APP_VERSION = "APP VERSION: "
private const val OS_VERSION = "OS VERSION: "
private const val LOCALE = "LOCALE: "
private const val DEVICE = "DEVICE: "

/**
 * Port used for the SSH session to the bridge in fetchBridgeSupportFiles.
 */
private const val SSH_PORT = 22

class SupportGenerationHelper {
    /**
     * 14680064 bytes is 14 × 1024 × 1024. Dividing by 0.8 gives an uncompressed cap of 18,350,080
     * bytes, which generateSizeRestrictedSupportFile passes as both the app log allotment and the
     * total limit.
     */
    @VisibleForTesting
    internal val supportFileMaxCompressedSize: Long = 14680064  // 14MB in bytes
    // Max uncompressed size derived from the max compressed size, assuming a compression ratio of 0.8
    internal val supportFileMaxUncompressedSize = (supportFileMaxCompressedSize / 0.8f).toDouble()

    /**
     * Default app log budget of 100,000,000 bytes when the caller gives no restriction.
     */
    @VisibleForTesting
    internal val defaultSupportFileMaxAppLogAllotment = 1e8
    /**
     * Name of the internal storage file that receives the activation database export.
     */
    @VisibleForTesting
    val fileBleapExportName = "support_bleap_file_export"

    /**
     * Upper bound on how many of the newest app log files getLogFiles considers, before any size
     * check.
     */
    @VisibleForTesting
    internal val defaultMaximumNumberOfAppLogsToInclude = 100

    /**
     * Applies the uncompressed cap to both app logs and the total. Processor metadata is still
     * included when a tracker code is given.
     */
    internal fun generateSizeRestrictedSupportFile(context: Context, packageModel: SupportFilePackageModel?,
                                          bridgeLogsRestricted : Boolean, processorLogsTrackerCode : String?): File? {
        return generateSupportFile(context, packageModel, bridgeLogsRestricted, supportFileMaxUncompressedSize, supportFileMaxUncompressedSize, processorLogsTrackerCode )
    }

    /**
     * Collects items in a fixed order: app logs, project database, system database, each database
     * named by SharedIOManager's support file helper, support info, activation export, processor
     * metadata, then bridge logs. Each candidate is checked together with the files already taken.
     * The first one that would reach totalSizeRestriction ends collection and returns the archive
     * of the earlier files. Returns null when the final copy fails.
     */
    @Suppress("unused")
    fun generateSupportFile(context: Context, packageModel: SupportFilePackageModel?,
                            bridgeLogsRestricted: Boolean = false,
                            appLogSizeRestriction : Double = defaultSupportFileMaxAppLogAllotment,
                            totalSizeRestriction : Double = Double.MAX_VALUE,
                            processorLogsTrackerCode: String? = null): File? {
        var tempFile: File?
        val files: MutableList<File> = ArrayList()
        val appLogDirectory = context.getDir("Android_Caseta_support", Context.MODE_PRIVATE)
        // Source of per-log metadata inside the app log directory. Entries for the chosen logs are
        // copied from it into securityMDFilePath.
        val appLogMetaDataFile = File(appLogDirectory, "SecurityMetaData.json")
        // The security metadata file must exist before anything is added, because encrypted items
        // append their key entries to it. Without it, the method throws FileNotFoundException.
        val securityMDFilePath = FileUtils.createNewFileInInternalStorage(context, "SecurityMetaData.json")

        if(!securityMDFilePath.exists()){
            throw FileNotFoundException("Failed to find security metadata file")
        }

        val appLogFiles = getLogFiles(appLogDirectory, securityMDFilePath, appLogMetaDataFile, appLogSizeRestriction)
        if(appLogFiles.isNotEmpty()) {
            LutLog.i(LOGGER_TAG, "Adding app log files.")
            files.addAll(appLogFiles)
        }

        tempFile = getProjectDatabaseFile(context, securityMDFilePath)
        if (tempFile != null) {
            if (isSizeLimitCrossed(files, tempFile, totalSizeRestriction)) return finalizeSupportLogs(context, files, securityMDFilePath)
            LutLog.i(LOGGER_TAG, "Adding project database files.")
            files.add(tempFile)
        }

        // A failure while preparing the system database only logs a warning, and collection
        // continues with the next items.
        try {
            tempFile = getSystemDatabaseFile(context, securityMDFilePath)
            if (tempFile != null) {
                if (isSizeLimitCrossed(files, tempFile, totalSizeRestriction)) return finalizeSupportLogs(context, files, securityMDFilePath)
                LutLog.i(LOGGER_TAG, "Adding system database files.")
                files.add(tempFile)
            }
        }catch (e: Exception){
            LutLog.w(LOGGER_TAG, "Exception in creating system database file $e")
        }

        for (kplFile in getKplDatabaseFiles(context, securityMDFilePath)) {
            if (isSizeLimitCrossed(files, kplFile, totalSizeRestriction)) return finalizeSupportLogs(context, files, securityMDFilePath)
            files.add(kplFile)
        }


        tempFile = getSupportInfo(context)
        if (tempFile != null) {
            if (isSizeLimitCrossed(files, tempFile, totalSizeRestriction)) return finalizeSupportLogs(context, files, securityMDFilePath)
            LutLog.i(LOGGER_TAG, "Adding support info attachment.")
            files.add(tempFile)
        }

        tempFile = getBleapExportFile(context)
        if (tempFile != null) {
            if (isSizeLimitCrossed(files, tempFile, totalSizeRestriction)) return finalizeSupportLogs(context, files, securityMDFilePath)
            LutLog.i(LOGGER_TAG, "Adding BLEAP export file.")
            files.add(tempFile)
        }

        // Processor metadata needs a tracker code and is skipped while TroubleshootingUtils
        // reports the email support debug mode.
        if (processorLogsTrackerCode!=null && !TroubleshootingUtils.debugModeForEmailSupport()) {
            tempFile = getProcessorMetaDataFile(context, securityMDFilePath, processorLogsTrackerCode)
            if (tempFile != null) {
                if (isSizeLimitCrossed(files, tempFile, totalSizeRestriction)) return finalizeSupportLogs(context, files, securityMDFilePath)
                LutLog.i(LOGGER_TAG, "Adding processor metadata files.")
                files.add(tempFile)
            }
        }

        // Bridge logs come last, so crossing the limit here only leaves them out.
        if(!bridgeLogsRestricted){
            tempFile = getBridgeSupportLogs(context, packageModel, securityMDFilePath)
            if (tempFile != null && (!isSizeLimitCrossed(files, tempFile, totalSizeRestriction))) {
                LutLog.i(LOGGER_TAG, "Adding Bridge support logs.")
                files.add(tempFile)
            }
        }


        return finalizeSupportLogs(context, files, securityMDFilePath)
    }

    /**
     * Sums the new file and all collected files in bytes and returns true when the sum reaches the
     * limit. Example with the 18,350,080 cap: collected files of 8,000,000 and 6,000,000 bytes
     * plus a new 5,000,000-byte file total 19,000,000, so the new file is refused. The security
     * metadata file is not counted, since it is added only at finalization.
     */
    internal fun isSizeLimitCrossed(files: List<File>, newFile : File, limit: Double) : Boolean {
        if(limit==Double.MAX_VALUE){   // saves resources
            return false
        }
        var files_size = newFile.length()
        for (file in files)
            files_size += file.length()
        return files_size >= limit
    }

    /**
     * Sorts log files newest first, takes at most defaultMaximumNumberOfAppLogsToInclude, and
     * skips any whose name contains SecurityMetaData.json. Each file's size is added before the
     * check, so the first file that reaches sizeRestriction is excluded and stops the loop. For
     * example, a limit of 10 with sizes 4, 5 and 3 keeps the first two (total 9) and stops at 12.
     */
    internal fun getLogFiles(logFileDir: File, targetMetaDataFile : File, sourceMetaDataFile : File, sizeRestriction : Double) : List<File>{
        val listOfFiles = mutableListOf<File>()
        if (!logFileDir.exists()) { //no app logs found
            LutLog.d(LOGGER_TAG, "Log files not found!")
            return listOfFiles
        }
        val files = logFileDir.listFiles()
        if (!files.isNullOrEmpty()) {

            files.sortByDescending { it.lastModified() }

            //get latest logs from app logs directory
            var supportFileSize = 0.0

            for (file in files.asList().subList(0,files.size.coerceAtMost(defaultMaximumNumberOfAppLogsToInclude))) {
                if (!file.name.contains("SecurityMetaData.json")) {
                    LutLog.d(LOGGER_TAG, "SupportFile size $supportFileSize")
                    LutLog.d(LOGGER_TAG, "Adding ${file.name}")
                    supportFileSize += file.length()
                    if(supportFileSize < sizeRestriction){
                        transferMetadataFromFile(targetMetaDataFile, sourceMetaDataFile, file.name)
                        listOfFiles.add(file)
                    }else{
                        break
                    }
                }
            }
        }
        files?.let { LutLog.d(LOGGER_TAG, "${it.size} log files found") }
        return listOfFiles
    }

    /**
     * Copies the JSON node named after the log file from the source metadata file to the target. A
     * missing node writes nothing, and IO or JSON errors are only logged, so the log file is still
     * included.
     */
    private fun transferMetadataFromFile(targetFile: File, sourceFile: File, nodeToTransfer : String) {
        LutLog.i(LOGGER_TAG, "Writing metadata from" + sourceFile.name + " to " + targetFile.name)
        try {
            val nodeMetaData = MetaDataUtils.readMetaDataFromFile(sourceFile, nodeToTransfer)
            nodeMetaData?.let { MetaDataUtils.addMetaDataToFile(targetFile, nodeToTransfer, it) }
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, "Error while writing to support metaData file", e)
        } catch (e: JSONException) {
            LutLog.e(LOGGER_TAG, "Error while writing to support metaData file", e)
        }
    }

    /**
     * Writes one tab-separated line per item: app version and code, device name, SDK level and
     * release, locale and timezone. It then adds the default system's id and the project's product
     * type when present, followed by the device support id. IO errors are logged and the created
     * file is still returned, possibly partial.
     */
    private fun getSupportInfo(context: Context) : File? {
        // Create the text file containing information for support
        var file : File? = null
        var fos: FileOutputStream? = null
        try {
            file = FileUtils.createNewFileInInternalStorage(context, context.getString(R.string.support_info_file_name))
            // Opened in append mode. The finally block closes the stream even if a write fails.
            fos = FileOutputStream(file, true)
            fos.write(Utils.concat("APP VERSION: ", "\t", BaseApplication.appVersion, "/", BaseApplication.appCode, "\n")
                    .toByteArray())
            fos.write(Utils.concat("DEVICE: ", "\t", DeviceName.getDeviceName(), "\n")
                    .toByteArray())
            fos.write(Utils.concat("OS VERSION: ", "\t", Build.VERSION.SDK_INT, "/", Build.VERSION.RELEASE, "\n")
                    .toByteArray())
            fos.write(Utils.concat("LOCALE: ", "\t", context.resources.configuration.locale.toString(), "/", BaseApplication.timezone, "\n")
                    .toByteArray())

            val defaultSystem = AppHelper.getDefaultSystem()
            if (defaultSystem != null) {
                fos.write(Utils.concat("MAC ADDRESS: ", "\t", defaultSystem.id, "\n")
                        .toByteArray())
            }
            if (Project.load() != null) {
                fos.write(Utils.concat("PRODUCT TYPE: ", "\t", Project.load()!!.productType, "\n")
                        .toByteArray())
            }
            fos.write(Utils.concat("SUPPORT ID: ", "\t", CommonUtils.getDeviceSupportID(context), "\n")
                    .toByteArray())
            fos.flush()
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, e.localizedMessage, e)
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                LutLog.e(LOGGER_TAG, e.localizedMessage, e)
            }
        }
        return file
    }

    /**
     * Tries only when a default system exists and DaoHelperHolder reports a non-empty database
     * name. Returns null otherwise, or when getDatabaseFile finds nothing.
     */
    internal fun getProjectDatabaseFile(context: Context, supportMetaDataFile: File): File? {
        // Select the current project database file to be included in the attachments if available.
        val dbName = if (AppHelper.getDefaultSystem() != null) DaoHelperHolder.getInstance().dbName else null
        LutLog.i(LOGGER_TAG, "Attempting to add project database files.")
        if (dbName != null && CommonUtils.isNotNullOrEmpty(dbName)) {
            val file = getDatabaseFile(context, dbName, supportMetaDataFile)
            if (file != null) {
                return file
            }
            LutLog.i(LOGGER_TAG, "Project database file is null.")
        }
        else {
            LutLog.i(LOGGER_TAG, "Null or empty project database name fetched from cache, not attempting to get database file.")
        }
        return null
    }

    /**
     * Names with no file, or whose encryption fails, are left out, and duplicate files collapse in
     * the returned set.
     */
    internal fun getKplDatabaseFiles(context: Context, supportMetaDataFile: File): Set<File> {
        val result = mutableListOf<File>()
        for (name in SharedIOManager.getInstance().system.getSupportFileHelper().databaseFileNames) {
            val file = getDatabaseFile(context, name, supportMetaDataFile)
            if (file != null) {
                result.add(file)
            }
        }
        return result.toSet()
    }

    /**
     * When the room repository is initialized, it is first asked to bring its export up to date. A
     * failed export is logged and reported as a handled exception, but the database file is still
     * taken as it is.
     */
    internal fun getSystemDatabaseFile(context: Context, supportMetaDataFile: File): File? {
        // get main database file if available.
        // ensure any room export files are up-to-date
        if(DefaultRoomRepository.isInitialized && !DefaultRoomRepository.prepareForExport()){
            LutLog.e(LOGGER_TAG,"Unable to export the roomDb, data may be incomplete")
            //log exception without effecting current thread
            CrashReportingManager.logHandledException(Exception("There was an issue exporting the room db for a support file"))
        }
        LutLog.i(LOGGER_TAG, "Attempting to add database files.")
        val file = getDatabaseFile(context,"default_room_database", supportMetaDataFile)
        if (file != null) {
            return file
        } else {
            LutLog.i(LOGGER_TAG, "Null or empty database name fetched from cache, not attempting to get database file.")
        }
        return null
    }

    /**
     * Returns the database file from the app's database path. When the SupportFileEncryption
     * feature is on, it instead returns an encrypted copy in internal storage under the same name,
     * with the key and IV recorded in the metadata file with type 1. A missing database, or any
     * exception during encryption, gives null.
     */
    internal fun getDatabaseFile(context: Context, dbName: String, supportMetaDataFile: File): File? {
        var file = context.getDatabasePath(dbName)
        if (file.exists()) {
            LutLog.i(LOGGER_TAG, "database file found: $dbName")
            try {
                if (FeatureEngine.isFeatureSupported(LocalFeature.SupportFileEncryption)) {
                    LutLog.i(LOGGER_TAG, "Feature supported, beginning encryption process.")
                    val tempFile = FileUtils.createNewFileInInternalStorage(context, file.name)
                    LutLog.i(LOGGER_TAG, "Getting RSA public key.")
                    // The public key is read from the app assets. The helper's key and iv are read
                    // after encryptFile has run.
                    val ip  = context.assets.open("security/rsapublic.pem")
                    val eh = EncryptionHelper(ip)
                    LutLog.i(LOGGER_TAG, "About to encrypt the database file.")
                    eh.encryptFile(file, tempFile)
                    LutLog.i(LOGGER_TAG, "Generating metadata for the encrypted database.")
                    val metaData = MetaDataModel()
                    metaData.type = 1
                    metaData.key = eh.key
                    metaData.iv = eh.iv
                    LutLog.i(LOGGER_TAG, "Adding meta-data to the file.")
                    MetaDataUtils.addMetaDataToFile(supportMetaDataFile, tempFile.name, metaData)
                    file = tempFile
                }
            } catch (ex: Exception) {
                LutLog.i(LOGGER_TAG, "Error while writing logs for database: $dbName", ex)
                return null
            }
        } else {
            LutLog.i(LOGGER_TAG, "No database file found at: " + file.canonicalPath)
            return null
        }
        return file
    }

    /**
     * Writes the tracker code and the default system's MAC address (colon formatted, or null when
     * no default system exists) to a plain temporary file. It encrypts that file into
     * ProcessorMetaData.json, deletes the plain file, and records the key and IV under the
     * encrypted file's name with type 3. Any exception returns null.
     */
    internal fun getProcessorMetaDataFile(context: Context, supportMetaDataFile: File, trackerCode: String): File? {
        var file: File
        try {
            val tempFile = FileUtils.createNewFileInInternalStorage(context, "placeholderfilename")
            //get processor metadata
            val macAddress = AppHelper.getDefaultSystem()?.id?: run {
                LutLog.i(LOGGER_TAG, "Mac address not found")
                null
            }
            val processorMetaData = ProcessorMetaDataModel()
            processorMetaData.macAddress = macAddress?.let { CommonUtils.formatMacAddress(it, ":") }
            processorMetaData.trackerCode = trackerCode
            processorMetaData.type = 2
            MetaDataUtils.addProcessorMetaDataToFile(tempFile, tempFile.name, processorMetaData)

            file = FileUtils.createNewFileInInternalStorage(context, "ProcessorMetaData.json")
            LutLog.i(LOGGER_TAG, "Getting RSA public key.")
            val ip  = context.assets.open("security/rsapublic.pem")
            val eh = EncryptionHelper(ip)
            LutLog.i(LOGGER_TAG, "About to encrypt the processor file.")
            eh.encryptFile(tempFile, file)
            tempFile.delete()

            //get metadata to encrypt processor data
            LutLog.i(LOGGER_TAG, "Generating security metadata for the encrypted processor meta data.")
            val metaData = MetaDataModel()
            metaData.type = 3
            metaData.key = eh.key
            metaData.iv = eh.iv

            LutLog.i(LOGGER_TAG, "Adding security metadata to the SecurityMetaData file.")
            MetaDataUtils.addMetaDataToFile(supportMetaDataFile, file.name, metaData)

        } catch (ex: Exception) {
            LutLog.e(LOGGER_TAG, "Error while writing logs for processor metadata file", ex)
            return null
        }
        return file
    }

    /**
     * Deletes any earlier archive at the same path so the new one replaces it. Appends the
     * security metadata file only when it exists and is non-empty, logs the current feature flag
     * values, and compresses. Every normal exit of generateSupportFile goes through here, so the
     * metadata file is the last entry whenever it is present.
     */
    internal fun finalizeSupportLogs(context: Context, files: MutableList<File>, supportMetaDataFile : File): File? {
        // delete a previous attachment if it exists
        val attachment = File(compressedAttachmentPath(context))
        if (attachment.exists()) {
            attachment.delete()
        }
        //add supportMetaData file to the list
        if (supportMetaDataFile.exists() && supportMetaDataFile.length()>0L) {
            LutLog.i(LOGGER_TAG, "Support metadata file being added.")
            files.add(supportMetaDataFile)
        }
        LutLog.i(LOGGER_TAG, CloudbeesWrapper.CloudbeesSingleton.flagValues)
        return compressFiles(context, files)
    }

    /**
     * Records an entry with type 2 and no key or IV under the bridge file's name. Write errors are
     * only logged, and the bridge file stays in the list.
     */
    internal fun writeBridgeSupportMetaData(bridgeSupportFile: File, supportMetaDataFile : File) {
        LutLog.i(LOGGER_TAG, """
                     About to add Bridge support file to list of files to be compressed.
                     FileName: ${bridgeSupportFile.canonicalPath}
                     LastModified: ${bridgeSupportFile.lastModified()}
                     Length: ${bridgeSupportFile.length()}
                     """.trimIndent()
        )
        val metaData = MetaDataModel()
        metaData.type = 2
        try {
            MetaDataUtils.addMetaDataToFile(supportMetaDataFile, bridgeSupportFile.name, metaData)
        } catch (e: IOException) {
            LutLog.i(LOGGER_TAG, "Error while writing bridge logs to metadata. ", e)
        } catch (e: JSONException) {
            LutLog.i(LOGGER_TAG, "Error while writing bridge logs to metadata. ", e)
        }
    }

    /**
     * Needs the security metadata file and a package model whose protocol is sftp, and returns
     * null otherwise. A fetched file gets its metadata entry before it is returned.
     */
    internal fun getBridgeSupportLogs(context: Context, packageModel: SupportFilePackageModel?, supportMetaDataFile: File): File?{
        var bridgeSupportFile : File? = null

        if(!supportMetaDataFile.exists()){
            LutLog.i(LOGGER_TAG, "SecurityMetaData.json does not exist. Dropping bridge logs.")
            return null
        }
        // Collect the bridge files over SFTP
        if (packageModel != null && packageModel.protocol == SupportProtocolEnum.sftp) {
            bridgeSupportFile = fetchBridgeSupportFiles(context, packageModel)
        } else {
            LutLog.i(LOGGER_TAG, "Given package model does not support retrieving the bridge files.")
        }

        // add meta data for bridge support files
        if (bridgeSupportFile != null) {
            writeBridgeSupportMetaData(bridgeSupportFile, supportMetaDataFile)
        } else {
            LutLog.i(LOGGER_TAG, "Bridge support file not found. Not adding it to the files.")
        }
        return bridgeSupportFile
    }

    /**
     * Opens an SSH session as the package user to the default system's last known IP on port 22,
     * with a 5000 ms connect timeout, and authenticates with the stored key files. It opens a
     * channel named after the protocol and copies the remote file at packageModel.path into
     * internal storage under its file name. JSch, SFTP, IO and null-pointer failures, including a
     * missing default system, are logged and give null. The channel and session are disconnected
     * in every case.
     */
    internal fun fetchBridgeSupportFiles(context: Context, packageModel: SupportFilePackageModel): File? {
        LutLog.i(LOGGER_TAG, "Beginning process to connect to Bridge FTP server to get logs.")
        val jsch = JSch()
        var session : com.jcraft.jsch.Session? = null
        var channel : Channel? = null
        var defaultBridgeSupportFile : File? = null

        try {
            val sharedPrefModel = ApplicationCache.getInstance()
            val ip  = AppHelper.getDefaultSystem()!!.lastKnownIp
            if(CommonUtils.isNullOrEmpty(ip))
            {
                LutLog.e(LOGGER_TAG,"No IP Address to connect to")
                return defaultBridgeSupportFile
            }
            session = jsch.getSession(packageModel.username, ip, SSH_PORT)

            val privateKeyFile = sharedPrefModel.getSftpPrivateKeyPath(context)
            val publicKeyFile = sharedPrefModel.getSftpPublicKeyPath(context)

            // Register the known hosts file and the identity
            jsch.setKnownHosts(publicKeyFile)
            jsch.addIdentity(privateKeyFile, "supportFile")
            session.setConfig("StrictHostKeyChecking", "no")
            session.connect(5000)
            channel = session.openChannel(packageModel.protocol.name)
            LutLog.i(LOGGER_TAG, "About to connect to bridge.")
            channel.connect()

            val channelSftp = channel as ChannelSftp

            //get bridge files
            val src = packageModel.path
            LutLog.i(LOGGER_TAG, "Path where we will look for logs: $src")
            // The index operator calls ChannelSftp.get(src), which returns a stream of the remote
            // file's content.
            val inputStream: InputStream = channelSftp[src]
            val filename = FileUtils.getFileName(src)

            LutLog.i(LOGGER_TAG, "About to copy logs at previously mentioned path.")
            defaultBridgeSupportFile = FileUtils.copyToInternalDirectory(context, inputStream, filename)
        } catch (e: JSchException) {
            LutLog.e(LOGGER_TAG, e.localizedMessage, e)
        } catch (e: SftpException) {
            LutLog.e(LOGGER_TAG, e.localizedMessage, e)
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, e.localizedMessage, e)
        } catch (e: NullPointerException) {
            LutLog.e(LOGGER_TAG, e.localizedMessage, e)
        } finally {
            channel?.disconnect()
            session?.disconnect()
        }
        return defaultBridgeSupportFile
    }

    /**
     * An IOException while copying the zip into the internal directory is logged and gives null.
     */
    internal fun compressFiles(context: Context, files: List<File>): File? {
        val attachment = FileUtils.compress(files, compressedAttachmentPath(context))
        var internalAttachment: File? = null
        try {
            internalAttachment = FileUtils.copyToInternalDirectory(context, attachment)
            LutLog.i(LOGGER_TAG, "logAttachment copied to internal directory.")
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, e.localizedMessage, e)
        }
        return internalAttachment
    }

    /**
     * For example, with appVersion 5.1 the path is the files directory followed by
     * /Android_Example_App_5.1 and the zip_file_ext string.
     */
    internal fun compressedAttachmentPath(context: Context): String {
        return context.filesDir.toString() + "/" + "Android_Example_App_" + BaseApplication.appVersion + context.getString(R.string.zip_file_ext)
    }

    /**
     * Runs only when a database named activation_db exists. It opens that database through a new
     * DaoHelper, writes the lines from ActivationDataGenerationCallable into the export file, and
     * closes the database. The export file is returned even when the callable fails or returns no
     * data, in which case nothing is written to it.
     */
    internal fun getBleapExportFile(context: Context): File? {
        // prepare for export from the activation database
        (context.databaseList()?.contains("activation_db") == true)
            .let {
                if (it) {
                    LutLog.i(LOGGER_TAG, "Attempting to create bleapExportFile.")
                    val activationDaoHelper = DaoHelper()
                    activationDaoHelper.openDatabase(
                        context,
                        "activation_db"
                    )
                    val bleapExportFile = FileUtils.createNewFileInInternalStorage(
                        context,
                        fileBleapExportName
                    )
                    var data: List<String>? = null
                    try {
                        data = ActivationDataGenerationCallable(activationDaoHelper.session!!).call()
                    } catch (iex: IOException) {
                        LutLog.e(
                            LOGGER_TAG,
                            "got IOException while processing activation db: ",
                            iex
                        )
                    } catch (ex: Exception) {
                        LutLog.e(LOGGER_TAG, ex.message)
                    }

                    if (!CommonUtils.isNullOrEmpty(data)) {
                        FileUtils.writeToFile(bleapExportFile, data!!)
                        LutLog.i(LOGGER_TAG, "BLEAP export file written $bleapExportFile.")
                    }
                    activationDaoHelper.closeDatabase()
                    return bleapExportFile
                } else {
                    return null
                }
            }
    }
}
