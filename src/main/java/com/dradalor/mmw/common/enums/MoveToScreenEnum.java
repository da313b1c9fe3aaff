/*
 * Names the screens the app can be sent to, from splash and welcome to settings.
 */
package com.dradalor.mmw.common.enums;

public enum MoveToScreenEnum {
    HomeScreen,
    WelcomeScreen,
    SetupBridgeScreen,
    CategoryScreen,
    SettingsScreen,
    LegalInfoScreen,
    SplashScreen,
    SelectHomeScreen,
    ProDashboard,
    AreaHierarchyScreen
}
