/*
 * Holds process-wide static settings state: whether settings.txt was read, its version, the count
 * of unsaved fixes, and the one shared SettingsStore.
 */
package com.galvozo.operationmarketgarden;

/**
 * State shared by the whole app for as long as its process lives.
 */
public class GameGlobals {

	// Set by the first loadSettings call, which alone reads settings.txt.
	public static boolean settingsLoaded;
	// The version loadSettings returned, handed back by its later calls and saved with the settings.
	public static int settingsVersion;
	// Fixes and taps not yet saved. saveSettings writes only while it is at least 1.
	public static int settingsFixes;
	public static SettingsStore persistence = new SettingsStore();
}
