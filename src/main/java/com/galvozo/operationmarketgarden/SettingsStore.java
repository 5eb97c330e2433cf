/*
 * Holds game settings in public static int fields and stores them as one pipe-separated line in a
 * private app file. loadSettings does its work once, guarded by GameGlobals.settingsLoaded: it
 * reads that line, and only when the leading format number matches does readSaveFields copy each
 * field, by position, into the statics. clampLoadedSettings then puts out-of-range values back in
 * range and adds each counted correction to GameGlobals.settingsFixes. saveSettings writes only
 * while that counter is at least 1, using the same positional order plus literal filler fields, or
 * deletes the file when the checked fields all hold their initial values. The writer and the
 * reader each spell out the field order by hand, so the two must be kept in step.
 */
package com.galvozo.operationmarketgarden;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Instance fields are only the file name, the helper and the format number. The settings
 * themselves are static, so every instance and every caller reads and writes one shared set of
 * values, with no locking.
 */
public class SettingsStore {

	/**
	 * Bare name in the app's private storage, opened through openFileInput and openFileOutput;
	 * saveSettings removes it through fileHelper when the settings are all at their initial
	 * values.
	 */
	private final String fileName = "settings.txt";
	private final SaveFileHelper fileHelper = new SaveFileHelper();
	/**
	 * Must equal the first field of the stored line exactly. A stored line with any other number
	 * is ignored as a whole, so no field is read from it and every setting keeps its initializer.
	 */
	private final int formatVersion = 1015;

	/**
	 * Each initializer is the value kept when no usable file exists. saveSettings compares against
	 * the same numbers written as literals, so a default changed here but not there makes an
	 * all-defaults state get written to the file instead of deleted.
	 */
	public static int bgmVolume = 80;
	public static int sfxVolume = 2;
	public static int hintTimer = 77;
	public static int nightDarken = 1;
	public static int tutorialStep = 1;
	public static int musicMode = 1;
	public static int storms = 0;
	public static int sendScores = 1;
	public static int cameraDistance = 5;
	public static int developerAlerts = 1;
	/**
	 * No initializer, so it starts at 0, the value the default check in saveSettings expects.
	 */
	public static int unitVariation;
	public static int heroCowardUnits = 0;
	public static int autoSave = 1;
	public static int polishDrop = 0;
	public static int showTimer = 1;
	public static int showScore = 1;
	public static int showHints = 1;
	public static int fullscreen = 1;
	public static int highlightMode = 0;
	public static int difficulty = 1;
	public static int animationsOn = 1;
	public static int languageIndex = 0;
	public static int unlockedLevels = 0;
	public static int frameRate = 5;
	public static int difficultyLevel = 0;
	public static int roundedDisplay = 0;
	/**
	 * clampLoadedSettings has no check for this field, so any integer read from the file is kept,
	 * negative values included.
	 */
	public static int lastSlot = -2;
	public static int gameSpeed = 2;
	public static int moveMode = 1;
	public static int playerColor = 3;
	public static int maxLives = 4;
	public static int stageIndex = 5;
	public static int touchInput = 1;
	public static int failsafeBackup = 1;
	public static int vsyncOn = 0;
	public static int hardwareAcceleration = 1;
	public static int rotationLock = 3;
	public static int screenType = 2;
	public static int artillery = 1;
	public static int gestureMode = 0;
	public static int aaGuns = 1;
	public static int buttonLayout = 1;
	public static int boardFlip = 1;
	public static int hintLimit = 2;
	public static int colorblindMode = 0;
	public static int invertY = 1;
	/**
	 * Also unchecked on load, so a stored value outside 0 to 255 is kept as read.
	 */
	public static int colorMask = 255;
	public static int selectedTool = -1;
	public static int tutorialEnabled = 1;
	public static int cursorSize = 3;
	public static int dimBackground = 0;
	public static int tmpSystem = 1;
	public static int tipLevel = 3;
	public static int reconFlights = 1;
	public static int showGrid = 0;
	/**
	 * On load only 600 to 1400 pass; a stored 500 becomes 800 and counts as a fix.
	 */
	public static int popupMinTime = 800;
	public static int roundTimeout = 900;
	public static int allowMove = 0;
	public static int uiScale = 28;
	public static int musicLoop = 1;
	public static int tapSound = 1;
	public static int resumeFlag = 1;
	public static int powerupTimer = 1;
	public static int volumeButtons = 0;
	public static int nightMode = 0;
	public static int scoreMultiplier = 0;
	public static int shortenWarStatus = 0;
	public static int shortenOutskirts = 0;
	public static int immersiveMode = 0;
	/**
	 * clampLoadedSettings accepts only -123 or 1 here and resets anything else to -123. bazookas
	 * and unitHistory follow the same two-value rule, and mechFuel also accepts 2 to 5.
	 */
	public static int allVps = -123;
	public static int quotations = 0;
	public static int replayFlag = 0;
	public static int qualityLevel = 0;
	public static int mechFuel = -123;
	public static int rotationMode = 1;
	public static int bazookas = -123;
	public static int drop82Hills = 1;
	public static int generalsPercent = 100;
	public static int startingHealth = 4;
	public static int shakeEnabled = 1;
	public static int quantity = 0;
	public static int hapticMode = 1;
	public static int vibrateCombat = 3;
	public static int airstrike = 1;
	public static int vibrateMove = 1;
	public static int rankOffset = 0;
	public static int ignoreMisclick = 1;
	public static int particleMode = 1;
	public static int difficultyScale = 5;
	public static int cheatFlag = 0;
	public static int pauseMenu = 1;
	public static int unitHistory = -123;

	/**
	 * Only the first call reads the file. Later calls return GameGlobals.settingsVersion without
	 * touching the file or the fields. The flag is set before reading, so a failed read is not
	 * retried.
	 */
	public int loadSettings(Context context) {
		if (GameGlobals.settingsLoaded) {
			return GameGlobals.settingsVersion;
		}

		GameGlobals.settingsLoaded = true;
		// Returned, after the clamp, when the file is missing, empty, unreadable or carries
		// another format number. At 143 it is already above the floor of 56 and passes through
		// unchanged.
		int saveVersion = 143;
		FileInputStream inputStream = null;

		try {
			// A missing file makes openFileInput throw FileNotFoundException, an IOException, so a
			// first run lands in the catch with every setting at its initializer.
			inputStream = context.openFileInput(fileName);
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				// Only the first line is read, because saveSettings writes the whole state as a
				// single line with no line break.
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 4000);
				String data = bufferedReader.readLine();
				if (data != null) {
					// For "1015|143|1|..." delimPos is 4 and versionStr is "1015". A line that
					// starts with "|" gives 0, and one with no "|" gives -1; both are skipped.
					int delimPos = data.indexOf("|", 0);
					if (delimPos > 0) {
						String versionStr = data.substring(0, delimPos);
						// Non-numeric version text throws NumberFormatException, which is caught
						// below with the same result as a mismatch: no field is read.
						if (Integer.parseInt(versionStr) == formatVersion) {
							// A non-numeric field raises NumberFormatException, and a missing
							// separator in an unguarded field, as in a line cut short by a failed
							// write, raises StringIndexOutOfBoundsException. Both are caught below,
							// so the clamp pass still runs, and earlier fields keep the values read.
							saveVersion = readSaveFields(data, delimPos);
						}
					}
				}
			}
		} catch (IOException | NumberFormatException | IndexOutOfBoundsException e) {
			// Ignore
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
		}

		// Runs on every first call, whatever happened above, so values from the file and the
		// initializers pass through the same checks. The initializers all pass those checks
		// unchanged, so a run with no file adds no fixes.
		return clampLoadedSettings(saveVersion);
	}

	/**
	 * Writes only when settingsFixes is at least 1, and resets it to 0 after a write that worked.
	 * currentVersion is stored as the second field, which loadSettings later returns.
	 */
	public void saveSettings(Context context, int currentVersion) {
		// clampLoadedSettings raises settingsFixes once for each counted correction, so a load
		// that corrected a value makes the next call write it. A field changed anywhere else is
		// written by this method only while settingsFixes is at least 1.
		if (GameGlobals.settingsFixes < 1) {
			return;
		}

		// Skips the write when every field still equals its declared initial value, and removes
		// the file instead, so the next load keeps the defaults. settingsFixes is then left
		// unchanged, so the next call repeats this check. A new field must be added here as well,
		// or a state that differs only in that field is not saved.
		if (failsafeBackup == 1
				&& stageIndex == 5
				&& playerColor == 3
				&& gameSpeed == 2
				&& roundedDisplay == 0
				&& frameRate == 5
				&& languageIndex == 0
				&& difficulty == 1
				&& fullscreen == 1
				&& showScore == 1
				&& musicLoop == 1
				&& polishDrop == 0
				&& heroCowardUnits == 0
				&& sendScores == 1
				&& developerAlerts == 1
				&& shortenWarStatus == 0
				&& shortenOutskirts == 0
				&& powerupTimer == 1
				&& resumeFlag == 1
				&& uiScale == 28
				&& scoreMultiplier == 0
				&& tapSound == 1
				&& volumeButtons == 0
				&& nightMode == 0
				&& roundTimeout == 900
				&& immersiveMode == 0
				&& quotations == 0
				&& qualityLevel == 0
				&& rotationMode == 1
				&& drop82Hills == 1
				&& startingHealth == 4
				&& quantity == 0
				&& vibrateCombat == 3
				&& vibrateMove == 1
				&& ignoreMisclick == 1
				&& difficultyScale == 5
				&& pauseMenu == 1
				&& bgmVolume == 80
				&& hintTimer == 77
				&& tutorialStep == 1
				&& storms == 0
				&& cameraDistance == 5
				&& unitVariation == 0
				&& autoSave == 1
				&& showTimer == 1
				&& showHints == 1
				&& highlightMode == 0
				&& animationsOn == 1
				&& unlockedLevels == 0
				&& difficultyLevel == 0
				&& lastSlot == -2
				&& moveMode == 1
				&& maxLives == 4
				&& touchInput == 1
				&& vsyncOn == 0
				&& hardwareAcceleration == 1
				&& rotationLock == 3
				&& screenType == 2
				&& artillery == 1
				&& gestureMode == 0
				&& aaGuns == 1
				&& buttonLayout == 1
				&& boardFlip == 1
				&& hintLimit == 2
				&& colorblindMode == 0
				&& invertY == 1
				&& colorMask == 255
				&& selectedTool == -1
				&& tutorialEnabled == 1
				&& cursorSize == 3
				&& dimBackground == 0
				&& tmpSystem == 1
				&& tipLevel == 3
				&& reconFlights == 1
				&& showGrid == 0
				&& popupMinTime == 800
				&& allowMove == 0
				&& allVps == -123
				&& replayFlag == 0
				&& mechFuel == -123
				&& bazookas == -123
				&& generalsPercent == 100
				&& shakeEnabled == 1
				&& hapticMode == 1
				&& airstrike == 1
				&& rankOffset == 0
				&& particleMode == 1
				&& cheatFlag == 0
				&& unitHistory == -123
				&& sfxVolume == 2
				&& nightDarken == 1
				&& musicMode == 1) {
			fileHelper.deleteFile(context, fileName);
			return;
		}

		OutputStreamWriter outputStreamWriter = null;

		try {
			// MODE_PRIVATE replaces any existing file rather than appending, so the new line is
			// the only line the next load reads.
			outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));

			// Positions, not names, carry the meaning. readSaveFields reads the values back in
			// exactly this order. It skips the literal "87" fillers after uiScale and after
			// vibrateMove, and the two after scoreMultiplier, and it stops at failsafeBackup. A
			// new field must sit at the same position in both methods. With the initial values for
			// these fields and currentVersion 143, the line begins "1015|143|1|1|1|28|87|-2|".
			outputStreamWriter.write(formatVersion + "|" + currentVersion + "|" + resumeFlag + "|"
					+ tapSound + "|" + animationsOn + "|" + uiScale + "|" + "87|" + lastSlot + "|"
					+ nightMode + "|" + touchInput + "|" + moveMode + "|" + unlockedLevels + "|"
					+ autoSave + "|" + roundTimeout + "|" + hardwareAcceleration + "|"
					+ startingHealth + "|" + quantity + "|" + vibrateCombat + "|" + bgmVolume + "|"
					+ pauseMenu + "|" + tutorialStep + "|" + highlightMode + "|"
					+ shakeEnabled + "|" + boardFlip + "|" + hintTimer + "|" + difficultyScale + "|"
					+ powerupTimer + "|" + volumeButtons + "|" + rotationLock + "|"
					+ ignoreMisclick + "|" + hapticMode + "|" + cheatFlag + "|" + rankOffset + "|"
					+ difficultyLevel + "|" + vibrateMove + "|" + "87|" + screenType + "|"
					+ unitVariation + "|" + musicLoop + "|" + scoreMultiplier + "|" + "87|87|"
					+ invertY + "|" + unitHistory + "|" + maxLives + "|" + cameraDistance + "|"
					+ quotations + "|" + shortenWarStatus + "|" + shortenOutskirts + "|"
					+ immersiveMode + "|" + storms + "|" + vsyncOn + "|" + qualityLevel + "|"
					+ colorblindMode + "|" + colorMask + "|" + hintLimit + "|" + artillery + "|"
					+ sfxVolume + "|" + selectedTool + "|" + tutorialEnabled + "|"
					+ cursorSize + "|" + dimBackground + "|" + tmpSystem + "|" + showTimer + "|"
					+ showHints + "|" + tipLevel + "|" + popupMinTime + "|" + allowMove + "|"
					+ allVps + "|" + replayFlag + "|" + mechFuel + "|" + bazookas + "|"
					+ reconFlights + "|" + rotationMode + "|" + gestureMode + "|"
					+ generalsPercent + "|" + airstrike + "|" + showGrid + "|" + aaGuns + "|"
					+ buttonLayout + "|" + drop82Hills + "|" + particleMode + "|"
					+ nightDarken + "|" + musicMode + "|" + sendScores + "|" + developerAlerts + "|"
					+ heroCowardUnits + "|" + polishDrop + "|" + showScore + "|" + fullscreen + "|"
					+ difficulty + "|" + languageIndex + "|" + frameRate + "|"
					+ roundedDisplay + "|" + gameSpeed + "|" + playerColor + "|" + stageIndex + "|"
					+ failsafeBackup + "|"
					+ "87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|");
			// Flushed here, so that a write that fails, for example on a full storage, is caught.
			outputStreamWriter.flush();

		} catch (IOException e) {
			// settingsFixes is kept, so the next call writes again.
			return;
		} finally {
			// Also runs after the catch's return, so the stream is closed on failure too. A null
			// writer means openFileOutput itself failed. An exception here is ignored and does not
			// stop settingsFixes from being reset after a flush that worked.
			if (outputStreamWriter != null) {
				try {
					outputStreamWriter.flush();
					outputStreamWriter.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
		}

		// Reached only after a write that worked.
		GameGlobals.settingsFixes = 0;
	}

	// Reads the pipe-separated fields from the save line into the static variables.
	private int readSaveFields(String data, int versionEnd) {
		// pos and sep walk the line. Each field is data[pos, sep), and pos then moves just past
		// sep. For "1015|143|1|..." versionEnd is 4, so pos is 5, sep is 8, saveVersion is 143,
		// and the next field starts at 9.
		int saveVersion;
		int pos = versionEnd + 1;
		int sep = data.indexOf("|", pos);

		// This is the currentVersion argument that saveSettings wrote. It is returned unclamped,
		// and clampLoadedSettings later raises it to at least 56.
		saveVersion = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		resumeFlag = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		tapSound = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		animationsOn = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		uiScale = Integer.parseInt(data.substring(pos, sep));

		// Skips the "87" filler after uiScale. sep is the separator that ends uiScale, the next
		// "|" ends the filler, and one past that is where lastSlot starts.
		pos = data.indexOf("|", sep + 1) + 1;
		sep = data.indexOf("|", pos);
		lastSlot = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		nightMode = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		touchInput = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		moveMode = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		unlockedLevels = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		autoSave = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		roundTimeout = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		hardwareAcceleration = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		startingHealth = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		quantity = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		vibrateCombat = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		bgmVolume = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		pauseMenu = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		tutorialStep = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		highlightMode = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		shakeEnabled = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		boardFlip = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		hintTimer = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		difficultyScale = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		powerupTimer = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		volumeButtons = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		rotationLock = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		ignoreMisclick = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		hapticMode = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		cheatFlag = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		rankOffset = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		difficultyLevel = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		vibrateMove = Integer.parseInt(data.substring(pos, sep));

		// Skips the single "87" filler written after vibrateMove.
		pos = data.indexOf("|", sep + 1) + 1;
		sep = data.indexOf("|", pos);
		screenType = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		unitVariation = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		musicLoop = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		scoreMultiplier = Integer.parseInt(data.substring(pos, sep));

		// Two fillers follow scoreMultiplier, so the skip is done twice before invertY is read.
		pos = data.indexOf("|", sep + 1) + 1;
		pos = data.indexOf("|", pos) + 1;
		sep = data.indexOf("|", pos);
		invertY = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		unitHistory = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		maxLives = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		cameraDistance = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		quotations = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		shortenWarStatus = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		shortenOutskirts = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		immersiveMode = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		storms = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		vsyncOn = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		qualityLevel = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		colorblindMode = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		colorMask = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		hintLimit = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		// From artillery onward, each field is assigned only when a terminating separator is
		// found. Otherwise the variable keeps its current value.
		if (sep > 0) {
			artillery = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			sfxVolume = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			selectedTool = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			tutorialEnabled = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			cursorSize = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			dimBackground = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			tmpSystem = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			showTimer = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			showHints = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			tipLevel = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			popupMinTime = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			allowMove = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			allVps = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			replayFlag = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			mechFuel = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			bazookas = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			reconFlights = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			rotationMode = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			gestureMode = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			generalsPercent = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			airstrike = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			showGrid = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			aaGuns = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			buttonLayout = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			drop82Hills = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			particleMode = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			nightDarken = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			musicMode = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			sendScores = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			developerAlerts = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			heroCowardUnits = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			polishDrop = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			showScore = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			fullscreen = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			difficulty = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			languageIndex = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			frameRate = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			roundedDisplay = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			gameSpeed = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			playerColor = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			stageIndex = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			// Last field read. The run of "87" fillers after it in the line is left unparsed.
			failsafeBackup = Integer.parseInt(data.substring(pos, sep));
		}

		return saveVersion;
	}

	// Resets out-of-range settings to defaults, counting most fixes, and returns the effective save version.
	private int clampLoadedSettings(int saveVersion) {
		// Each check tests one field against its allowed values and, when outside, mostly resets
		// it to its initializer and adds one to settingsFixes. The checks are independent of each
		// other, except the pairs for generalsPercent and difficultyScale, where the order of the
		// two checks matters.
		if (failsafeBackup < 0 || failsafeBackup > 1) {
			failsafeBackup = 1;
			GameGlobals.settingsFixes++;
		}

		if (stageIndex < 0 || stageIndex > 7) {
			stageIndex = 5;
			GameGlobals.settingsFixes++;
		}

		if (playerColor < 0 || playerColor > 5) {
			playerColor = 3;
			GameGlobals.settingsFixes++;
		}

		if (gameSpeed < 0 || gameSpeed > 5) {
			gameSpeed = 2;
			GameGlobals.settingsFixes++;
		}

		if (roundedDisplay < 0 || roundedDisplay > 1) {
			roundedDisplay = 0;
			GameGlobals.settingsFixes++;
		}

		if (frameRate < 0 || frameRate > 9) {
			frameRate = 5;
			GameGlobals.settingsFixes++;
		}

		// Only 0 to 2 pass; a stored 3 becomes 0.
		if (languageIndex < 0 || languageIndex > 2) {
			languageIndex = 0;
			GameGlobals.settingsFixes++;
		}

		if (difficulty < 0 || difficulty > 4) {
			difficulty = 1;
			GameGlobals.settingsFixes++;
		}

		if (fullscreen < 0 || fullscreen > 3) {
			fullscreen = 1;
			GameGlobals.settingsFixes++;
		}

		// Accepts -123 and 1 to 5; a stored 0 or 6 becomes -123.
		if (mechFuel != -123 && mechFuel != 1 && mechFuel != 2 && mechFuel != 3 && mechFuel != 4 && mechFuel != 5) {
			mechFuel = -123;
			GameGlobals.settingsFixes++;
		}

		if (showScore < 0 || showScore > 1) {
			showScore = 1;
			GameGlobals.settingsFixes++;
		}

		if (polishDrop < 0 || polishDrop > 1) {
			polishDrop = 0;
			GameGlobals.settingsFixes++;
		}

		if (heroCowardUnits < 0 || heroCowardUnits > 3) {
			heroCowardUnits = 0;
			GameGlobals.settingsFixes++;
		}

		if (sendScores < 0 || sendScores > 1) {
			sendScores = 1;
			GameGlobals.settingsFixes++;
		}

		if (developerAlerts < 0 || developerAlerts > 1) {
			developerAlerts = 1;
			GameGlobals.settingsFixes++;
		}

		// Only 1 or -123 pass, and anything else becomes 1. particleMode, aaGuns, airstrike,
		// hapticMode, shakeEnabled, reconFlights and artillery use the same rule with the same
		// reset value.
		if (musicMode != 1 && musicMode != -123) {
			musicMode = 1;
			GameGlobals.settingsFixes++;
		}

		if (nightDarken < 0 || nightDarken > 5) {
			nightDarken = 1;
			GameGlobals.settingsFixes++;
		}

		if (sfxVolume < 0 || sfxVolume > 5) {
			sfxVolume = 2;
			GameGlobals.settingsFixes++;
		}

		if (unitHistory != 1 && unitHistory != -123) {
			unitHistory = -123;
			GameGlobals.settingsFixes++;
		}

		if (cheatFlag != 1 && cheatFlag != 0) {
			cheatFlag = 0;
			GameGlobals.settingsFixes++;
		}

		if (particleMode != 1 && particleMode != -123) {
			particleMode = 1;
			GameGlobals.settingsFixes++;
		}

		if (drop82Hills != 1 && drop82Hills != 0) {
			drop82Hills = 1;
			GameGlobals.settingsFixes++;
		}

		// Accepts 0 to 5, written out value by value; a stored 6 becomes 1.
		if (buttonLayout != 1 && buttonLayout != 2 && buttonLayout != 3 && buttonLayout != 4 && buttonLayout != 5 && buttonLayout != 0) {
			buttonLayout = 1;
			GameGlobals.settingsFixes++;
		}

		if (aaGuns != 1 && aaGuns != -123) {
			aaGuns = 1;
			GameGlobals.settingsFixes++;
		}

		// This reset is not counted, so a corrected showGrid alone does not make saveSettings
		// write the corrected value back.
		if (showGrid != 0 && showGrid != 1) {
			showGrid = 0;
		}

		// Allows -2 to 3; a stored -3 or 4 becomes 0.
		if (rankOffset < -2 || rankOffset > 3) {
			rankOffset = 0;
			GameGlobals.settingsFixes++;
		}

		if (airstrike != -123 && airstrike != 1) {
			airstrike = 1;
			GameGlobals.settingsFixes++;
		}

		if (hapticMode != 1 && hapticMode != -123) {
			hapticMode = 1;
			GameGlobals.settingsFixes++;
		}

		if (shakeEnabled != 1 && shakeEnabled != -123) {
			shakeEnabled = 1;
			GameGlobals.settingsFixes++;
		}

		// Together with the next check, this keeps generalsPercent at 0 or in 2 to 100, and maps a
		// stored 1 to 100. A stored -5 becomes 0 with one fix, then passes the second check. A
		// stored 150 or 1 becomes 100 with one fix.
		if (generalsPercent < 0) {
			generalsPercent = 0;
			GameGlobals.settingsFixes++;
		}

		if (generalsPercent == 1 || generalsPercent > 100) {
			generalsPercent = 100;
			GameGlobals.settingsFixes++;
		}

		if (gestureMode < 0 || gestureMode > 2) {
			gestureMode = 0;
			GameGlobals.settingsFixes++;
		}

		if (rotationMode < 0 || rotationMode > 2) {
			rotationMode = 1;
			GameGlobals.settingsFixes++;
		}

		if (reconFlights != -123 && reconFlights != 1) {
			reconFlights = 1;
			GameGlobals.settingsFixes++;
		}

		if (bazookas != -123 && bazookas != 1) {
			bazookas = -123;
			GameGlobals.settingsFixes++;
		}

		if (allVps != -123 && allVps != 1) {
			allVps = -123;
			GameGlobals.settingsFixes++;
		}

		// Both bounds are inclusive, so 600 and 1400 are kept and 1401 becomes 800.
		if (popupMinTime < 600 || popupMinTime > 1400) {
			popupMinTime = 800;
			GameGlobals.settingsFixes++;
		}

		if (allowMove < 0 || allowMove > 1) {
			allowMove = 0;
			GameGlobals.settingsFixes++;
		}

		// Lower bound is 1, not 0, so a stored 0 becomes 3.
		if (tipLevel < 1 || tipLevel > 5) {
			tipLevel = 3;
			GameGlobals.settingsFixes++;
		}

		if (tmpSystem < 0 || tmpSystem > 1) {
			tmpSystem = 1;
			GameGlobals.settingsFixes++;
		}

		if (dimBackground < 0 || dimBackground > 1) {
			dimBackground = 0;
			GameGlobals.settingsFixes++;
		}

		if (cursorSize < 0 || cursorSize > 5) {
			cursorSize = 3;
			GameGlobals.settingsFixes++;
		}

		if (artillery != 1 && artillery != -123) {
			artillery = 1;
			GameGlobals.settingsFixes++;
		}

		if (invertY < 0 || invertY > 1) {
			invertY = 1;
			GameGlobals.settingsFixes++;
		}

		if (colorblindMode < 0 || colorblindMode > 1) {
			colorblindMode = 0;
			GameGlobals.settingsFixes++;
		}

		// Only 1 to 3 pass; a stored 0 becomes 2.
		if (hintLimit < 1 || hintLimit > 3) {
			hintLimit = 2;
			GameGlobals.settingsFixes++;
		}

		if (boardFlip < 0 || boardFlip > 1) {
			boardFlip = 1;
			GameGlobals.settingsFixes++;
		}

		// Only 1 or 2 pass; a stored 0 becomes 2.
		if (screenType < 1 || screenType > 2) {
			screenType = 2;
			GameGlobals.settingsFixes++;
		}

		if (qualityLevel < 0 || qualityLevel > 5) {
			qualityLevel = 0;
			GameGlobals.settingsFixes++;
		}

		if (vsyncOn < 0 || vsyncOn > 1) {
			vsyncOn = 0;
			GameGlobals.settingsFixes++;
		}

		if (storms < 0 || storms > 1) {
			storms = 0;
			GameGlobals.settingsFixes++;
		}

		if (tutorialStep < 0 || tutorialStep > 1) {
			tutorialStep = 1;
			GameGlobals.settingsFixes++;
		}

		if (animationsOn < 0 || animationsOn > 1) {
			animationsOn = 1;
			GameGlobals.settingsFixes++;
		}

		// A value above 9 is first divided by 10 with integer division, then range-checked. A
		// stored 30 becomes 3 with one fix. A stored 80 becomes 8, fails the 1 to 5 check and ends
		// at 5 with two fixes. A stored 0 or a negative goes straight to 5.
		if (difficultyScale > 9) {
			difficultyScale = difficultyScale / 10;
			GameGlobals.settingsFixes++;
		}

		if (difficultyScale < 1 || difficultyScale > 5) {
			difficultyScale = 5;
			GameGlobals.settingsFixes++;
		}

		// Not counted as a fix. A stored 12 is returned as 56, and the fallback 143 stays 143.
		if (saveVersion < 56) {
			saveVersion = 56;
		}

		// quotations is always zeroed after loading, whatever the file held, and this is not
		// counted as a fix.
		quotations = 0;

		return saveVersion;
	}
}
