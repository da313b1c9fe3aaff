/*
 * Plain enum, not marked Serializable, of three transfer protocols with lowercase names.
 */
package com.dradalor.leap.data

enum class TransferProtocol {
    sftp,
    https,
    s3
}
