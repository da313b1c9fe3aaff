package com.dradalor.bridgesetup.enums;

/**
 * The role the app asks for when it pairs with a bridge; sent by its name.
 */
public enum PairingRoleEnum {
    Admin,
    Installer
}
