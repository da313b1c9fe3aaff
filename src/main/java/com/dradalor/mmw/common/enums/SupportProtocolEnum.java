/*
 * Two protocol constants, sftp and scp, whose lowercase names valueOf matches exactly.
 */
package com.dradalor.mmw.common.enums;

public enum SupportProtocolEnum {
    sftp, 
    scp
}
