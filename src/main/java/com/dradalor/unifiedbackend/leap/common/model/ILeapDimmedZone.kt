/*
 * Marker type for dimmable zones; it adds no members beyond ILeapZone.
 */
package com.dradalor.unifiedbackend.leap.common.model

interface ILeapDimmedZone : ILeapZone
