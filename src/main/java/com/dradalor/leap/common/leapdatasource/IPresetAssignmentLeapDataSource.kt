/*
 * Declares the suspend operations for reading and creating preset assignments, with one overload
 * per typed URL class so the compiler picks the request shape and result type from the URL alone.
 * Most reads return a LeapResponse with NoResponseBody and a Unit model, so their typed result
 * carries no parsed assignment. The ProgrammingModelHref read is the exception and yields a
 * ProgrammingModel. Creates pair a command-processor URL with a shared PresetAssignmentCommandBody
 * and return a LeapPagedResponse whose body and model types depend on the assignment kind. Every
 * member suspends, so callers need a coroutine scope.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import com.dradalor.leap.common.url.PresetHrefCcolevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignment
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefFanspeedassignment
import com.dradalor.leap.common.url.PresetHrefFavoritecycleassignment
import com.dradalor.leap.common.url.PresetHrefNexttrackassignment
import com.dradalor.leap.common.url.PresetHrefPauseassignment
import com.dradalor.leap.common.url.PresetHrefPlaypausetoggleassignment
import com.dradalor.leap.common.url.PresetHrefPresetassignment
import com.dradalor.leap.common.url.PresetHrefRaiselowerassignment
import com.dradalor.leap.common.url.PresetHrefReceptaclelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSonosplayassignment
import com.dradalor.leap.common.url.PresetHrefSpectrumtuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignment
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefTiltassignment
import com.dradalor.leap.common.url.PresetHrefTiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefWhitetuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.ProgrammingModelHref

import kotlin.Result
import kotlin.Unit

/**
 * Overloads are resolved at compile time by the URL parameter's static type, so a URL held as a
 * broader supertype will not reach these methods. Each outcome comes back inside a Result that the
 * caller must check before using the response.
 */
interface IPresetAssignmentLeapDataSource : IConnectionDataSource {
    /**
     * The fourteen reads from here through the tilt-assignment overload share one return type, so
     * only the URL class tells them apart. Adding an assignment kind means adding a URL type and
     * an overload here, and every implementer of this interface must then add it too.
     */
    suspend fun read(url: PresetHrefPresetassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefSonosplayassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefPauseassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefPlaypausetoggleassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefNexttrackassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefShadelevelassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefShadelevelwithtiltassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefShadelevelwithtiltwhenclosedassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefDimmedlevelassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefFanspeedassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefFavoritecycleassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefRaiselowerassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefSwitchedlevelassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefTiltassignment): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * This is the only read in this interface with a typed body; it returns a single
     * OneProgrammingModelDefinition mapped to a ProgrammingModel rather than NoResponseBody.
     */
    suspend fun read(url: ProgrammingModelHref): Result<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>>
    /**
     * Each of the ten creates returns a LeapPagedResponse from one call, which is why the
     * annotation marks it deprecated, and every call site compiles with a deprecation warning. The
     * same PresetAssignmentCommandBody type is sent to every command-processor URL, so the URL
     * class alone decides which assignment model the response is parsed into.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefCcolevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>>
    /**
     * The dimmed-level command processor returns its assignments as DimmedPresetAssignmentModel
     * items inside a MultipleDimmedLevelAssignmentDefinition page.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefDimmedlevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>>
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefReceptaclelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>>
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefShadelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>>
    /**
     * The shade-with-tilt and tilt-when-closed creates look alike but map to distinct definition
     * and model types, so their results cannot be swapped.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefShadelevelwithtiltassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>>
    /**
     * This overload returns ShadeLevelWithTiltWhenClosedPresetAssignmentModel items, which are a
     * separate type from the plain shade-with-tilt model of the previous create.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>>
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefSpectrumtuninglevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>>
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefSwitchedlevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>>
    /**
     * The tilt command processor returns ShadeWithTiltOnlyPresetAssignmentModel items, not a model
     * named after tilt assignment, so code matching on model types must expect this name.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefTiltassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>>
    /**
     * The white-tuning create is the last overload and follows the same paged shape as the others,
     * with WhiteTuningPresetAssignmentModel items in a
     * MultipleWhiteTuningLevelAssignmentDefinition page.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    suspend fun create(
        url: PresetHrefWhitetuninglevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ): Result<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>>

}
