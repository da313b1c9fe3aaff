package com.dradalor.unifiedbackend.apphelp.lag

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.apphelp.repo.IAppInfoRepo
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.isResidential
import com.dradalor.unifiedbackend.legal.LegalInfoLinkHelper
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.utility.CountryEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * @param systemType Current selected system's type
 * @param country Country enum
 * @param userGuid User guid associated with the account
 * @param routeToFeatureOverride Opens the feature override screen
 * @param routeToLocalDemo Opens the local demo
 * @param routeToLink Opens the given link
 * @param routeToPrivacySettings Opens the app privacy settings screen
 */
class AppInfoLAG(
    coroutineScope: CoroutineScope,
    appInfoRepo: IAppInfoRepo,
    systemType: SystemType?,
    private val country: CountryEnum?,
    userGuid: String?,
    routeToFeatureOverride: () -> Unit,
    routeToLocalDemo: () -> Unit,
    private val routeToLink: (String) -> Unit,
    routeToPrivacySettings: () -> Unit,
) {
    /** Routes to the feature override screen; enabled once the repo reports it available */
    val featureOverride = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = AccessMode.NONE,
            concept = Concept.EDIT,
        ),
        uiChange = { routeToFeatureOverride() },
    )

    /** Routes to the local demo; enabled once the repo reports it available */
    val localDemo = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = AccessMode.NONE,
            concept = Concept.DEMO,
        ),
        uiChange = {
            routeToLocalDemo()
        },
    )

    /** App version */
    val version = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = "",
            mode = AccessMode.NONE,
            concept = Concept.VERSION,
        ),
    )

    /** App testing group */
    val testingGroup = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = "",
            mode = AccessMode.NONE,
            concept = Concept.TEST,
        ),
    )

    /**
     * User account guid, lowercased
     * Empty and not accessible if no user guid is given
     */
    val accountGuid = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = userGuid?.lowercase() ?: "",
            mode = if (userGuid == null) AccessMode.NONE else AccessMode.R,
            concept = Concept.ACCOUNT,
        ),
    )

    /** Allows routing to the app privacy settings screen */
    val privacySettings = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = AccessMode.RW,
            concept = Concept.PRIVACY,
        ),
        uiChange = {
            routeToPrivacySettings()
        },
    )

    /**
     * Residential legal attribute
     * Routes to the residential legal info link when set
     */
    val resiLegal = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = if (systemType == null || systemType.isResidential()) AccessMode.RW else AccessMode.NONE,
            concept = Concept.INFO,
        ),
        uiChange = {
            routeToLink(LegalInfoLinkHelper.getResidentialLegalInfoUrl(country))
        }
    )

    /**
     * Commercial legal attribute
     * Routes to the commercial legal info link when set
     */
    val commercialLegal = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = if (systemType != null && systemType.isResidential()) AccessMode.NONE else AccessMode.RW,
            concept = Concept.INFO,
        ),
        uiChange = {
            routeToLink(LegalInfoLinkHelper.getCommercialLegalInfoUrl())
        }
    )

    /**
     * All attributes above are initialized before this block runs, so the coroutine can assign
     * their data at any point without touching an unbuilt property.
     */
    init {
        // The repo calls run one after another in this single coroutine, so version and testing
        // group are filled only after both availability checks return. If any call throws, the
        // later updates are skipped and those attributes keep mode NONE.
        coroutineScope.launch {
            if (appInfoRepo.getFeatureOverrideAvailability()) {
                // copy keeps the Unit value and the concept and changes only the mode. A false
                // result leaves the attribute at NONE, and nothing in this class turns access off
                // again once granted.
                featureOverride.setData(featureOverride.data.copy(mode = AccessMode.RW))
            }
            if (appInfoRepo.getLocalDemoAvailability()) {
                localDemo.setData(localDemo.data.copy(mode = AccessMode.RW))
            }

            // Value and mode change in one assignment, so the empty placeholder string is never
            // exposed with readable access.
            version.setData(version.data.copy(value = appInfoRepo.getAppVersionNum(), mode = AccessMode.R))
            // Same single assignment as for the version, keeping the empty placeholder unreadable
            // until the real testing group arrives.
            testingGroup.setData(testingGroup.data.copy(value = appInfoRepo.getTestingGroup(), mode = AccessMode.R))
        }
    }
}
