/*
 * Loads a contractor's contact details and help-route availability from the repository, then
 * exposes them as live attributes whose access modes say what the UI may show or trigger. Every
 * attribute starts with an empty value and mode NONE. The constructor launches loadData, which
 * fills the attributes asynchronously. The phone, email, share-system and remote-installer
 * attributes forward execution to the injected callbacks.
 */
package com.dradalor.unifiedbackend.apphelp.lag

import com.dradalor.unifiedbackend.apphelp.repo.IContractorInfoRepo
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContractorInfoLAG(
    private val coroutineScope: CoroutineScope,
    private val contractorInfoRepo: IContractorInfoRepo,
    private val canUseOTP: Boolean,
    private val shareSystemAccessProAuth: Boolean,
    private val routeToShareSystem: () -> Unit,
    private val routeToRemoteInstaller: (Boolean) -> Unit,
    private val callPhone: (String) -> Unit,
    private val composeEmail: (List<String>) -> Unit
) {
    /**
     * Written by getRemoteInstallerAvailability and read only when remoteInstaller executes; it
     * stays false until loading has run.
     */
    private var missingCloudSetup: Boolean = false

    val phoneNumber:   BasicAttribute<String, Unit> = BasicAttribute(coroutineScope, BasicData("", AccessMode.NONE, Concept.PHONE), { data -> callPhone(data.value) })
    val email:         BasicAttribute<String, Unit> = BasicAttribute(coroutineScope, BasicData("", AccessMode.NONE, Concept.EMAIL), { data -> composeEmail(listOf(data.value)) })
    val name:          BasicAttribute<String, Unit> = BasicAttribute(coroutineScope, BasicData("", AccessMode.NONE, Concept.NAME))
    val company:       BasicAttribute<String, Unit> = BasicAttribute(coroutineScope, BasicData("", AccessMode.NONE, Concept.COMPANY))
    val shareSystem:   BasicAttribute<Unit, Unit>   = BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.NONE, Concept.HELP), execute = { data -> routeToShareSystem() })
    /**
     * The lambda reads missingCloudSetup at execution time, not at construction, so it sees the
     * value set during loading.
     */
    val remoteInstaller: BasicAttribute<Unit, Unit> = BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.NONE, Concept.HELP), execute = { data -> routeToRemoteInstaller(missingCloudSetup) })
    val loading:       BasicAttribute<Unit, Unit>   = BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.NONE, Concept.LOADING))

    init {
        // Launching keeps the constructor from blocking, so callers see the initial NONE modes
        // until loading finishes.
        coroutineScope.launch { loadData() }
    }

    private suspend fun getContractorInfo() {
        val model = contractorInfoRepo.getContractorInfo()

        // A null model leaves all four contact attributes at their empty, NONE state.
        if (model != null) {
            // A missing field becomes "" with NONE; a present one gets R. Phone and email get RX
            // instead, so their callbacks can run.
            name.setData(name.data.copy(value = model.name ?: "", mode = if (model.name == null) AccessMode.NONE else AccessMode.R))
            company.setData(company.data.copy(value = model.Organization?.Name ?: "", mode = if (model.Organization?.Name == null) AccessMode.NONE else AccessMode.R))
            phoneNumber.setData(phoneNumber.data.copy(value = model.phone ?: "", mode = if (model.phone == null) AccessMode.NONE else AccessMode.RX))
            email.setData(email.data.copy(value = model.email ?: "", mode = if (model.email == null) AccessMode.NONE else AccessMode.RX))
        }
    }

    private fun getRemoteInstallerAvailability() {
        val shareSystemAvailability = contractorInfoRepo.getShareSystemAvailability()
        // For example, pro auth true with the share system unavailable gives true.
        missingCloudSetup = shareSystemAccessProAuth && !shareSystemAvailability
        // Only enable remote installer for devices that can use OTP
        // and disable share system for a device that can use OTP
        val shareSystemAccess = if (shareSystemAvailability && !canUseOTP) AccessMode.RW else AccessMode.NONE
        // canUseOTP true gives shareSystem NONE and remoteInstaller RW. With OTP false and the
        // system available, it is the reverse. With both false, both are NONE.
        val remoteInstallerAccess = if (canUseOTP) AccessMode.RW else AccessMode.NONE
        shareSystem.setData(shareSystem.data.copy(mode = shareSystemAccess))
        remoteInstaller.setData(remoteInstaller.data.copy(mode = remoteInstallerAccess))
    }

    /**
     * Loading stays R until both launched jobs have joined. The two jobs may finish in either
     * order.
     */
    private suspend fun loadData() {
        loading.setData(loading.data.copy(mode = AccessMode.R))

        val contractorInfoJob = coroutineScope.launch { getContractorInfo() }
        val remoteInstallerJob = coroutineScope.launch { getRemoteInstallerAvailability() }
        contractorInfoJob.join()
        remoteInstallerJob.join()

        loading.setData(loading.data.copy(mode = AccessMode.NONE))
    }
}
