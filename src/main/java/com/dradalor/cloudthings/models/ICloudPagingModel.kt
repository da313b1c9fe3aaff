/*
 * Lets paged models share a nullable continuation token that callers can read without knowing the
 * concrete type.
 */
package com.dradalor.cloudthings.models

interface ICloudPagingModel {
  val continuationToken: String?
}
