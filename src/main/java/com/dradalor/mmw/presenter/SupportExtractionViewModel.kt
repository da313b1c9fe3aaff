/*
 * Collects support logs and hands them to the user's mail client, either as a tracker code or as
 * an attached file. If the remote processor upload feature is on, callSupportLogsUploaderMethod
 * stores the request in fields and gives itself to the shared uploader as the
 * ISupportFileGenerator. The uploader then calls back generateSupportFileWithProcessorTrackerCode
 * or fallbackToLocalSupportFileGeneration, and the ISupportEmailCreator callbacks send the email
 * and clear the fields. Otherwise sendFeedback runs a coroutine that may fetch a Bridge package,
 * generates a file, uploads it and mails the tracker code or the file. Results reach the UI
 * through the progress, alert and email-intent LiveData streams.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.enums.SupportFileEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.model.SupportFilePackageModel
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.support.TroubleshootingUtils
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.repositories.SupportExtractionRepo
import com.dradalor.mmw.repositories.SupportLogUploadRepo
import com.dradalor.mmw.supportfile.usecase.presenter.EmailData
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportEmailCreator
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportFileGenerator
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SupportExtractionViewModel @JvmOverloads constructor(
    private val context : Context,
    private val dispatcher: CoroutineDispatcher= Dispatchers.Default,
    private val supportExtractionRepo: SupportExtractionRepo =  SupportExtractionRepo()
) : ViewModel(), ISupportFileGenerator {

    /**
     * The fields from here to emailData hold the request given to callSupportLogsUploaderMethod.
     * fallbackToLocalSupportFileGeneration receives only a tracker code, so it rebuilds the email
     * from these fields, and wipeSupportData resets them once a mail is sent.
     */
    private var selectedFiles: Collection<SupportFileEnum> = emptyList()
    private var whatWentWrong: String? = null
    private var emailAddresses: List<String> = emptyList()
    private var mailClientOpenedIntent: Intent? = null
    private var emailData: EmailData? = null


    /**
     * Gets ShowLoading when extraction starts and HideLoading before any email intent or alert is
     * posted.
     */
    private val mProgressLiveData = MutableLiveData<LoadingEvent>()
    private val _alertLiveData = MutableLiveData<ConsumableEvent<AlertDialogDataModel>>()
    private val _emailIntentLiveData = MutableLiveData<ConsumableEvent<Intent>>()

    /**
     * Set by generateSupportFileWithProcessorTrackerCode and attached in supportLogUploadFailed.
     */
    private var supportFileWithProcessorTrackerCode: File? = null

    /**
     * A null packageModel gives a file without Bridge logs. applyEmailSizeRestriction is false on
     * the first attempt and true only when sendFeedback builds the email attachment after a failed
     * upload.
     */
    private suspend fun generateSupportFile(
        packageModel: SupportFilePackageModel?,
        applyEmailSizeRestriction: Boolean,
        processorLogsTrackerCode: String?
    ): File? {
        val result = supportExtractionRepo.generateSupportFile(
                context,
                packageModel,
                applyEmailSizeRestriction,
                processorLogsTrackerCode = processorLogsTrackerCode
            )
        // length() is the file size in bytes, and it logs as null when no file was produced.
        LutLog.i(LOGGER_TAG, "Got a total of ${result?.length()} results from support task to be attached to email.{isRestricted : $applyEmailSizeRestriction}")
        return result
    }


    /**
     * Returns "release" when VariantEngine.nonCustomerSupportInfo() is true and a single space
     * otherwise; the value fills the build-type slot of the email subject.
     */
    private fun getBuildType(): String { return  if(VariantEngine.nonCustomerSupportInfo()) {
        "release"
    } else {
        " "
    } }

    /**
     * Returns the repo's connection result unchanged and only logs it.
     * prepareBridgeSupportFilePackage uses it to decide whether to keep the package.
     */
    private suspend fun getNetworkInterface(): Boolean {
        return supportExtractionRepo.tryConnectingToNetworkInterface(context).also {
            LutLog.i(LOGGER_TAG, "Fetch network interface response $it")
        }
    }

    /**
     * Fetches the package first and checks the network interface second. It returns null if
     * fetching throws, if the repo returns null, or if the check fails, so the support file is
     * then built without Bridge logs.
     */
    private suspend fun prepareBridgeSupportFilePackage(): SupportFilePackageModel? {
        AppNotificationManager.logNotificationChannels(context)
        LutLog.i(LOGGER_TAG, "We are connected, so going to start process to extract Bridge logs.")

        // The return inside catch leaves the whole function, so the let block below only ever sees
        // the repo's own return value.
        return try {
            supportExtractionRepo.getSupportFilePackageModel().also {
                LutLog.i("Test", "Support file package value $it")
            }
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "There was an exception getting the SupportFilePackageModel.")
            return null
        }.let {
            if (it == null) {
                LutLog.w(LOGGER_TAG, "Failed to get network interface, dropping SupportFilePackageModel")
                return null
            }

            if (getNetworkInterface()) {
                LutLog.i(LOGGER_TAG, "Bridge support file generated.")
                it
            } else {
                LutLog.w(LOGGER_TAG, "Failed to get network interface, dropping SupportFilePackageModel")
                return null
            }
        }
    }



    /**
     * Hides the loading state first so it closes in both outcomes. It then posts the intent if
     * some installed app can handle it, and otherwise posts an error alert.
     */
    private fun sendSupportLogEmail(subject: String, body: String?, files: List<File>, mailClientOpenedIntent: Intent?, emailAddresses: List<String>) {
        LutLog.i(LOGGER_TAG, "About to start task to create support email attachments including app logs.")
        mProgressLiveData.postValue(LoadingEvent.HideLoading)
        val emailIntent = TroubleshootingUtils.getSupportEmailIntent(
            context,
            subject,
            body,
            files,
            emailAddresses,
            mailClientOpenedIntent
        )

        val packageManager: PackageManager = context.packageManager
        // resolveActivity gives null when no activity matches the intent, for example on a device
        // with no mail app.
        val canAppHandleActivity = emailIntent.resolveActivity(packageManager) != null
        if (canAppHandleActivity) {
            _emailIntentLiveData.postValue(ConsumableEvent(emailIntent))
        } else {
            LutLog.i(LOGGER_TAG, "Device has no valid email application, sending alert.")
            _alertLiveData.postValue(ConsumableEvent(
                    AlertDialogDataModel(
                        R.string.alert_title_error,
                        R.string.alert_message_unable_to_mail
                    )
                )
            )
        }
    }

    /**
     * Bridge logs are fetched only when Wi-Fi is available and a default system exists. `?.let {
     * true } ?: false` turns the nullable system into a Boolean.
     */
    private fun shouldFetchBridgeSupportLogs(): Boolean {
        return Utils.isWiFiAvailable(context) && AppHelper.getDefaultSystem()?.let { true } ?: false
    }

    /**
     * Called after each email in the uploader path so the next request cannot reuse the previous
     * addresses, body or file.
     */
    private fun wipeSupportData(){
        selectedFiles = emptyList()
        whatWentWrong = null
        emailAddresses = emptyList()
        mailClientOpenedIntent = null
        emailData = null
        supportFileWithProcessorTrackerCode = null
    }

    /**
     * Uploads the support logs through the shared uploader and mails the tracker code,
     * or the locally generated support file when the upload fails.
     */
    internal fun callSupportLogsUploaderMethod(
        selectedFiles: Collection<SupportFileEnum>,
        whatWentWrong: String?,
        emailAddresses: List<String>,
        emailData: EmailData? = null,
        mailClientOpenedIntent: Intent? = null
    ) {
        // These are stored before the uploader starts because its fallback callback reads the
        // fields, not these arguments.
        this.selectedFiles = selectedFiles
        this.whatWentWrong = whatWentWrong
        this.emailAddresses = emailAddresses
        this.mailClientOpenedIntent = mailClientOpenedIntent
        this.emailData = emailData

        val iSupportLogUploader = SharedIOManager.getInstance().system.createSupportLogsUploader()
        mProgressLiveData.postValue(LoadingEvent.ShowLoading( R.string.progress_message_extracting_support_logs) )

        // Computed once and captured by both callbacks below. A subject in emailData takes
        // priority over the generated one.
        val subject = emailData?.subject ?: createSubjectString(whatWentWrong, getBuildType())
        // Passing this lets the uploader ask for a local file through
        // generateSupportFileWithProcessorTrackerCode or fall back to
        // fallbackToLocalSupportFileGeneration. The object passed after it receives the final
        // result.
        iSupportLogUploader.generateAndSendSupportFile(
            EnvironmentEngine.supportFileUpload.uploadUrl,
            EnvironmentEngine.supportFileUpload.apiKey,
            this,
            object : ISupportEmailCreator {
                // On success the email carries only the tracker code in its body and no
                // attachments.
                override fun sendSupportLogTrackerCode(trackCode : String) {
                    val body = getMailBody(emailData?.body, trackCode)
                    mProgressLiveData.postValue(LoadingEvent.HideLoading)
                    sendSupportLogEmail(subject, body, emptyList(), mailClientOpenedIntent, emailAddresses)
                    wipeSupportData()
                }

                // On failure the file made earlier by generateSupportFileWithProcessorTrackerCode
                // is attached if one exists; otherwise the email goes out with no attachment.
                override fun supportLogUploadFailed() {
                    LutLog.i(LOGGER_TAG, "Failed to upload logs to cloud. Sending logs via mail-client")
                    // We Failed to upload the support file to the cloud. Let's send out the full thing.
                    mProgressLiveData.postValue(LoadingEvent.HideLoading)
                    val body = getMailBody(emailData?.body, null)
                    val files = supportFileWithProcessorTrackerCode?.let { listOf(it) } ?: emptyList()
                    sendSupportLogEmail(subject, body, files, mailClientOpenedIntent, emailAddresses)
                    wipeSupportData()
                }
            }
        )
    }

    /**
     * Fills the subject resource with "Android", the build type, the app version, the app code and
     * the what-went-wrong text joined by Utils.concat. When whatWentWrong is null, that last
     * argument is the empty string.
     */
    internal fun createSubjectString(whatWentWrong: String?, buildType: String): String {
        return context.getString(R.string.email_log_subject,
            "Android",
            buildType,
            BaseApplication.appVersion,
            BaseApplication.appCode.toString(),
            whatWentWrong?.let { Utils.concat("|", " ", it) } ?: ""
        )
    }

    /**
     * Public entry point; the remote processor upload feature flag chooses between the uploader
     * path and the local sendFeedback path.
     */
    fun createSupportFileWithParameters(
        selectedFiles: Collection<SupportFileEnum>,
        emailAddresses: List<String>,
        caseBody: String? = null,
        subject: String? = null,
        whatWentWrong: String? = null,
        emailData: EmailData? = null,
        mailClientOpenedIntent: Intent? = null
    ) {
        if (FeatureEngine.remoteProcSupportFileUpload().isEnabled) {
            callSupportLogsUploaderMethod(selectedFiles, whatWentWrong, emailAddresses, emailData, mailClientOpenedIntent)
        } else {
            val body = emailData?.body ?: caseBody
            // Priority is emailData.subject, then subject, then a generated one. For example, with
            // emailData null and subject "X", the email subject is "X".
            val emailSubject : String = emailData?.subject ?: subject ?: createSubjectString(whatWentWrong, getBuildType())
            sendFeedback(
                subject = emailSubject,
                caseBody = body,
                selectedFiles = selectedFiles,
                emailAddresses = emailAddresses,
                processorLogsTrackerCode = null,
                mailClientOpenedIntent = mailClientOpenedIntent
            )
        }
    }
    /**
     * Called by the uploader. The subject is always regenerated from the stored whatWentWrong, so
     * a subject in emailData is not used here. The body comes from the stored emailData, and the
     * tracker code is passed on into file generation.
     */
    override fun fallbackToLocalSupportFileGeneration(trackerCode: String?) {
        val subject = createSubjectString(whatWentWrong, getBuildType())
        sendFeedback(
            subject = subject,
            this.emailData?.body,
            selectedFiles,
            emailAddresses,
            mailClientOpenedIntent,
            processorLogsTrackerCode = trackerCode
        )
    }

    /**
     * Generates without a Bridge package and without the size restriction. It keeps the file for
     * supportLogUploadFailed and returns its absolute path, or null if no file was made.
     */
    override suspend fun generateSupportFileWithProcessorTrackerCode(trackerCode: String): String? {
        return generateSupportFile( null, false, processorLogsTrackerCode = trackerCode).also {
            supportFileWithProcessorTrackerCode = it
        }?.absolutePath
    }



    /**
     * Read-only views over the private mutable streams so that only this class posts values.
     */
    val alertLiveData: LiveData<ConsumableEvent<AlertDialogDataModel>> get() {
        return _alertLiveData
    }

    val emailIntentLiveData: LiveData<ConsumableEvent<Intent>> get() {
        return _emailIntentLiveData
    }

    /**
     * Picks one of four bodies. For example, case "123" with no tracker code returns "123" as it
     * is. With neither value, it is the body template with an empty section. With only a tracker
     * code, the technical section sits inside the body template. With both, it is the case text, a
     * newline, then the technical section, without the body template. Type and id are "" when
     * there is no default system.
     */
    internal fun getMailBody(supportLogCase: String?, trackerCode: String?): String {
        return when {
            supportLogCase == null && trackerCode == null -> {
                context.getString(R.string.email_log_body, "")
            }

            supportLogCase != null && trackerCode == null -> {
                supportLogCase
            }

            supportLogCase == null && trackerCode != null -> {
                //body with technical details section
                val type = AppHelper.getDefaultSystem()?.type ?: ""
                val id = AppHelper.getDefaultSystem()?.id ?: ""
                val technicalDetails = context.getString(R.string.email_log_technical_section, type, id, trackerCode)
                context.getString(R.string.email_log_body, technicalDetails)
            }
            else -> {
                //with case number, tracker code and technical details
                val type = AppHelper.getDefaultSystem()?.type ?: ""
                val id = AppHelper.getDefaultSystem()?.id ?: ""
                val technicalDetailsWithTracker = context.getString(R.string.email_log_technical_section, type, id, trackerCode)
                "$supportLogCase\n$technicalDetailsWithTracker"
            }
        }
    }

    /**
     * Read-only view of the progress stream.
     */
    val progressLiveData: LiveData<LoadingEvent> get() {
        return mProgressLiveData
    }

    /**
     *1. @param selectedFiles : the support files to include
     *2. @param emailAddresses: email intent addresses
    */
    fun sendFeedback(
        whatWentWrong: String?,
        selectedFiles: Collection<SupportFileEnum>,
        emailAddresses: List<String>,
        processorLogsTrackerCode: String? = null
    ) {
        // The body comes from the stored emailData, which is set only by
        // callSupportLogsUploaderMethod, and no mail-client intent is passed.
        val buildSrc: String = getBuildType()
        val subject = createSubjectString(whatWentWrong, buildSrc)
        sendFeedback(subject = subject,
            this.emailData?.body,
            selectedFiles,
            emailAddresses,
            processorLogsTrackerCode = processorLogsTrackerCode,
            mailClientOpenedIntent = null
        )
    }

    /**
     * Runs on viewModelScope with the injected dispatcher, so the work is cancelled when the
     * ViewModel is cleared. The returned Job lets callers wait for completion.
     */
    internal fun sendFeedback(subject: String,
                     caseBody: String?,
                     selectedFiles: Collection<SupportFileEnum>,
                     emailAddresses: List<String>,
                     mailClientOpenedIntent : Intent?,
                     processorLogsTrackerCode: String? = null): Job = viewModelScope.launch(dispatcher) {

        mProgressLiveData.postValue(LoadingEvent.ShowLoading( R.string.progress_message_extracting_support_logs))
        LutLog.i(LOGGER_TAG, "Send feedback called.")

        // A Bridge package is built only when Bridge is among the selected files and
        // shouldFetchBridgeSupportLogs allows it; otherwise only the local support file is
        // generated.
        val packageModel = if(selectedFiles.contains(SupportFileEnum.Bridge) && shouldFetchBridgeSupportLogs()) {
            prepareBridgeSupportFilePackage()
        } else {
            LutLog.i(LOGGER_TAG, "Bridge file not desired, extracting local support file.")
            null
        }

        // First the file is generated without the size restriction. If upload gives a tracker
        // code, the email carries that code and no attachment. If upload gives null, the file is
        // regenerated with the restriction and attached. If no file was made at all, a plain email
        // is sent.
        generateSupportFile(packageModel, false, processorLogsTrackerCode = processorLogsTrackerCode).also { file ->
            file?.absolutePath?.let { absolutePath ->
                LutLog.i(LOGGER_TAG, "Support file generated at path $absolutePath")
                // Runs inside the coroutine. A null tracker code is treated as a failed upload.
                SupportLogUploadRepo.uploadSupportLogsToCloud(absolutePath).let { trackerCode ->
                    LutLog.i(LOGGER_TAG, "Received tracker code $trackerCode")
                    // We Successfully uploaded the file to the cloud, let's send out the tracker info thing.
                    if(trackerCode != null){
                        sendSupportLogEmail(
                            subject,
                            getMailBody(caseBody, trackerCode),
                            emptyList(),
                            mailClientOpenedIntent,
                            emailAddresses
                        )
                    }else{
                        // Generates a second file with applyEmailSizeRestriction set to true; if
                        // that also gives null, the email goes out with no attachment.
                        LutLog.i(LOGGER_TAG, "Failed to upload logs to cloud. Sending logs via mail-client")
                        // We Failed to upload the support file to the cloud. Let's send out the full thing.
                        generateSupportFile(packageModel, true, processorLogsTrackerCode = processorLogsTrackerCode).let { fileToSend ->

                            sendSupportLogEmail(
                                subject,
                                getMailBody(caseBody, null),
                                fileToSend?.let { listOf(it) } ?: emptyList(),
                                mailClientOpenedIntent,
                                emailAddresses
                            )

                        }
                    }
                }
            } ?: run {
                // Reached when the first generation returned null, so the email gets the default
                // body and no files.
                LutLog.i(LOGGER_TAG, "Support file path not found. Sending logs via mail-client")
                sendSupportLogEmail(
                    subject = subject,
                    body = getMailBody(caseBody, null),
                    files = emptyList(),
                    mailClientOpenedIntent = mailClientOpenedIntent,
                    emailAddresses = emailAddresses
                )
            }
        }
    }

    /**
     * Returns a SupportExtractionViewModel with the default dispatcher and repo for any requested
     * class.
     */
    class ViewModelFactory(val context: Context): ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SupportExtractionViewModel(context) as T
        }
    }
}
