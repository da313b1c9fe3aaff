/*
 * Builds the fixed, ordered list of support-request categories, each pairing a name, an analytics
 * value, an optional support-URL resource and the input fields the user fills in.
 * generateSupportCategoryViewModels assembles every category, passing each category-specific field
 * list through commonFieldWrapper. commonFieldWrapper brackets that list with hidden entries for
 * the product name, the category name and a trailing details entry. The small generators build a
 * new field model on every call, because inputResource is mutable and sharing one instance across
 * categories would let a change in one show up in another. The object holds no state: each result
 * is derived afresh from the given project and locale.
 */
package com.dradalor.mmw.supportfile.usecase.factory

import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.supportfile.data.datamodel.InputSize
import com.dradalor.mmw.supportfile.data.datamodel.InputType
import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import com.dradalor.mmw.supportfile.data.datamodel.SupportDetailInputViewModel
import java.util.Locale

object SupportCategoryFactory {
    /**
     * Returns the system entry, then the category entry, then viewModels in their given order,
     * then the details entry. For example, the setup category's single description field yields
     * four inputs and the existing-issue category's two fields yield five. None of the four added
     * entries is shown or required.
     */
    private fun commonFieldWrapper(categoryNameResource: Int, viewModels: List<SupportDetailInputViewModel>, project: Project?): MutableList<SupportDetailInputViewModel> {
        val wrapper = mutableListOf(
            SupportDetailInputViewModel(
                abbreviatedFieldResource = R.string.support_email_body_system,
                elongatedFieldResource = R.string.support_email_body_system,
                placeholderResource = R.string.support_email_body_system,
                shouldShow = false,
                required = false,
                inputSize = InputSize.LARGE
            ).let{
                // inputResource is not a constructor argument here, so it is set after
                // construction. It ends up null whenever getProductType returns null for this
                // project.
                it.inputResource = ProductHelper.getProductType(project)?.productNameRes
                it
            },
            SupportDetailInputViewModel(
                abbreviatedFieldResource = R.string.support_email_body_category,
                elongatedFieldResource = R.string.support_email_body_category,
                placeholderResource = R.string.support_email_body_category,
                shouldShow = false,
                required = false,
                inputSize = InputSize.LARGE
            ).let{
                // Repeats the category's own name resource, so the hidden entry matches the
                // category that owns it.
                it.inputResource = categoryNameResource
                it
            },
        )

        // wrapper is a MutableList, so += appends in place rather than building a new list; the
        // details entry therefore always lands last.
        wrapper += viewModels
        wrapper += SupportDetailInputViewModel(
            abbreviatedFieldResource = R.string.support_email_body_details,
            elongatedFieldResource = R.string.support_email_body_details,
            placeholderResource = R.string.support_email_body_details,
            shouldShow = false,
            required = false,
            inputSize = InputSize.LARGE
        )

        return wrapper
    }

    /**
     * Builds a new required, large description field on each call; every category except the first
     * puts it ahead of any time field.
     */
    private fun generateDescriptionInputModel() =
        SupportDetailInputViewModel(
            abbreviatedFieldResource = R.string.lbl_support_input_description,
            elongatedFieldResource = R.string.email_support_input_description,
            placeholderResource = R.string.lbl_support_input_description_hint,
            shouldShow = true,
            required = true,
            inputSize = InputSize.LARGE
        )

    /**
     * Builds a new required, medium room field; only the lighting and light-level categories use
     * it.
     */
    private fun generateRoomInputModel() =
        SupportDetailInputViewModel(
            abbreviatedFieldResource = R.string.lbl_support_input_room,
            elongatedFieldResource = R.string.email_support_input_room,
            placeholderResource = R.string.lbl_support_input_room_hint,
            shouldShow = true,
            required = true,
            inputSize = InputSize.MEDIUM
        )

    /**
     * Builds a new required, medium time field, which always comes after the description field in
     * the categories that use it.
     */
    private fun generateTimeInputModel() =
        SupportDetailInputViewModel(
            abbreviatedFieldResource = R.string.lbl_support_input_time,
            elongatedFieldResource = R.string.email_support_input_time,
            placeholderResource = R.string.lbl_support_input_time_hint,
            shouldShow = true,
            required = true,
            inputSize = InputSize.MEDIUM
        )

    /**
     * Always returns eight categories in this order: existing, setup, connection, lighting,
     * integration setup, integration function, light level, other. Only URL resources depend on
     * the project and locale; names, analytics values and field lists do not.
     */
    fun generateSupportCategoryViewModels(project: Project?, locale: Locale = Locale.getDefault()): List<SupportCategoryViewModel> {
        val supportCategories = ArrayList<SupportCategoryViewModel>()
        // Only the language code is compared, so a locale of en-GB or en-US counts as English
        // while fr-CA does not.
        val isLocaleEnglish = locale.language == Locale.ENGLISH.language
        // && short-circuits, so for a non-English locale the ProductHelper checks are never called
        // and the flag is false.
        val isCasetaOrRa2 = isLocaleEnglish && (ProductHelper.isCaseta(project) || ProductHelper.isRA2Select(project))

        // existing issue
        val caseNumbSection = listOf(
            SupportDetailInputViewModel(
                abbreviatedFieldResource = R.string.lbl_support_input_case_number,
                elongatedFieldResource = R.string.email_support_input_case_number,
                placeholderResource = R.string.lbl_support_input_case_number_hint,
                shouldShow = true,
                required = true,
                inputSize = InputSize.SMALL,
                inputType = InputType.NUMERIC,
                includeInSubject = true
            ),
            generateDescriptionInputModel(),
        )
        // This is the only category with a field marked includeInSubject (the numeric case
        // number), and it never gets a support URL.
        supportCategories += SupportCategoryViewModel(
            nameResource = R.string.lbl_support_category_existing_issue,
            analyticsResource = R.string.analytics_attr_value_support_category_existing,
            inputs = commonFieldWrapper(
                categoryNameResource = R.string.lbl_support_category_existing_issue,
                viewModels = caseNumbSection,
                project = project),
            supportUrlResource = null
        )

        // setup issue
        val setupSection = listOf(generateDescriptionInputModel())
        // The setup URL is attached only when isCasetaOrRa2 is true; any other project or language
        // gets null.
        supportCategories += SupportCategoryViewModel(
            nameResource = R.string.lbl_support_category_setup_issue,
            analyticsResource = R.string.analytics_attr_value_support_category_setup,
            inputs = commonFieldWrapper(
                categoryNameResource = R.string.lbl_support_category_setup_issue,
                viewModels = setupSection,
                project = project),
            supportUrlResource = if (isCasetaOrRa2) { R.string.support_url_setup_issue_caseta } else null
        )

        // connection issue
        val connectionSection = listOf(
            SupportDetailInputViewModel(
                abbreviatedFieldResource = R.string.lbl_support_input_changes,
                elongatedFieldResource = R.string.email_support_input_changes,
                placeholderResource = R.string.lbl_support_input_changes_hint,
                shouldShow = true,
                required = true,
                inputSize = InputSize.LARGE
            ),
            generateDescriptionInputModel(),
        )
        // Uses the same isCasetaOrRa2 gate as setup, with its own URL resource.
        supportCategories += SupportCategoryViewModel(
            nameResource = R.string.lbl_support_category_connection_issue,
            analyticsResource = R.string.analytics_attr_value_support_category_connection,
            inputs = commonFieldWrapper(
                categoryNameResource = R.string.lbl_support_category_connection_issue,
                viewModels = connectionSection,
                project = project),
            supportUrlResource = if (isCasetaOrRa2) { R.string.support_url_connection_issue_caseta } else null
        )

        // lighting issue
        val lightingSection = listOf(
            generateRoomInputModel(),
            generateDescriptionInputModel(),
            SupportDetailInputViewModel(
                abbreviatedFieldResource = R.string.lbl_support_input_integration,
                elongatedFieldResource = R.string.email_support_input_integration,
                placeholderResource = R.string.lbl_support_input_integration_lights_hint,
                shouldShow = true,
                required = false,
                inputSize = InputSize.MEDIUM
            ),
            generateTimeInputModel(),
        )
        // Support URL for Residential systems only
        val url = if (isLocaleEnglish && ProductHelper.isResidentialSystem(project)) {
            // This gate uses isResidentialSystem instead of the isCasetaOrRa2 checks, so it can
            // differ from the setup and connection gates for the same project.
            R.string.support_url_light_level_issue_residential
        } else null
        // Its integration field is the only visible input in any category with required set to
        // false, so it can be left blank.
        supportCategories += SupportCategoryViewModel(
            nameResource = R.string.lbl_support_category_lighting_issue,
            analyticsResource = R.string.analytics_attr_value_support_category_lighting,
            inputs = commonFieldWrapper(
                categoryNameResource = R.string.lbl_support_category_lighting_issue,
                viewModels = lightingSection,
                project = project),
            supportUrlResource = url
        )

        // Integration Setup issue
        val integrationSetupSection = listOf(
            SupportDetailInputViewModel(
                abbreviatedFieldResource = R.string.lbl_support_input_integration,
                elongatedFieldResource = R.string.email_support_input_integration,
                placeholderResource = R.string.lbl_support_input_integration_add_hint,
                shouldShow = true,
                required = true,
                inputSize = InputSize.MEDIUM
            ),
            generateDescriptionInputModel(),
            generateTimeInputModel()
        )
        // Support URL for Residential systems only
        val metaUrl = if (isLocaleEnglish && ProductHelper.isResidentialSystem(project)) {
            // Uses the same English-plus-residential gate as the lighting category.
            R.string.support_url_integration_setup
        } else null
        // Here the integration field is required and carries the add hint, unlike the optional
        // lighting version.
        supportCategories += SupportCategoryViewModel(
            nameResource = R.string.lbl_support_category_integration_setup_issue,
            analyticsResource = R.string.analytics_attr_value_support_category_integration_setup,
            inputs = commonFieldWrapper(
                categoryNameResource = R.string.lbl_support_category_integration_setup_issue,
                viewModels = integrationSetupSection,
                project = project),
            supportUrlResource = metaUrl
        )

        // Integration broken/stopped functioning issue
        val integrationFunctionSection = listOf(
            SupportDetailInputViewModel(
                abbreviatedFieldResource = R.string.lbl_support_input_integration,
                elongatedFieldResource = R.string.email_support_input_integration,
                placeholderResource = R.string.lbl_support_input_integration_issue_hint,
                shouldShow = true,
                required = true,
                inputSize = InputSize.MEDIUM
            ),
            generateDescriptionInputModel(),
            generateTimeInputModel(),
        )
        // Support URL for Residential systems only
        val problemSolversUrl = if (isLocaleEnglish && ProductHelper.isResidentialSystem(project)) {
            // Uses the same English-plus-residential gate as the lighting and integration-setup
            // categories.
            R.string.support_url_integration_stopped_working
        } else null
        // Its field list matches integration setup apart from the placeholder hint on the
        // integration field.
        supportCategories += SupportCategoryViewModel(
            nameResource = R.string.lbl_support_category_integration_function_issue,
            analyticsResource = R.string.analytics_attr_value_support_category_integration_function,
            inputs = commonFieldWrapper(
                categoryNameResource = R.string.lbl_support_category_integration_function_issue,
                viewModels = integrationFunctionSection,
                project = project),
            supportUrlResource = problemSolversUrl
        )

        // light level issue
        val lightLevelSection = listOf(
            generateRoomInputModel(),
            generateDescriptionInputModel(),
            generateTimeInputModel(),
        )
        // Returns to the isCasetaOrRa2 gate, so an English residential project that fails both
        // ProductHelper product checks gets no URL here.
        val lightLevelUrl = if (isCasetaOrRa2) R.string.support_url_light_level_issue_caseta else null
        // The lighting category uses the same room/description/time fields but adds the optional
        // integration field in between.
        supportCategories += SupportCategoryViewModel(
            nameResource = R.string.lbl_support_category_light_level_issue,
            analyticsResource = R.string.analytics_attr_value_support_category_light_level,
            inputs = commonFieldWrapper(
                categoryNameResource = R.string.lbl_support_category_light_level_issue,
                viewModels = lightLevelSection,
                project = project),
            supportUrlResource = lightLevelUrl
        )

        // other issue
        supportCategories += SupportCategoryViewModel(
            nameResource = R.string.lbl_support_category_other_issue,
            analyticsResource = R.string.analytics_attr_value_support_category_other,
            inputs = commonFieldWrapper(
                categoryNameResource = R.string.lbl_support_category_other_issue,
                viewModels = listOf(
                    generateDescriptionInputModel(),
                    generateTimeInputModel()
                ), project = project
            ),
            supportUrlResource = null
        )

        // The mutable ArrayList is returned typed as a read-only List.
        return supportCategories
    }
}
