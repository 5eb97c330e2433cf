package com.galvozo.operationmarketgarden;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Settings live in public static fields shared by all instances, and are stored as one
 * "|"-separated line in settings.txt.
 */
public class SettingsStore {

	private final String fileName = "settings.txt";
	private final SaveFileHelper fileHelper = new SaveFileHelper();
	/**
	 * Written as the first field. A load ignores any file whose first field differs, so changing
	 * this number discards existing settings.
	 */
	private final int formatVersion = 1015;

	/**
	 * These initial values are the defaults. saveSettings compares against the same numbers to
	 * decide whether to skip writing, so both places must change together.
	 */
	public static int bgmVolume = 80;
	public static int sfxVolume = 2;
	public static int hintTimer = 77;
	public static int controlScheme = 1;
	public static int tutorialStep = 1;
	public static int musicMode = 1;
	public static int soundEnabled = 0;
	public static int vibrationEnabled = 1;
	public static int cameraDistance = 5;
	public static int gridSnap = 1;
	/**
	 * Has no initializer, so it starts at 0, which is the value the default check in saveSettings
	 * expects.
	 */
	public static int lastLevel;
	public static int screenMode = 0;
	public static int autoSave = 1;
	public static int hudStyle = 0;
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
	public static int pauseOnFocusLoss = 0;
	public static int reducedMotion = 0;
	public static int lastSlot = -2;
	public static int gameSpeed = 2;
	public static int moveMode = 1;
	public static int playerColor = 3;
	public static int maxLives = 4;
	public static int stageIndex = 5;
	public static int touchInput = 1;
	public static int tapToAct = 1;
	public static int vsyncOn = 0;
	public static int ambientSound = 1;
	public static int rotationLock = 3;
	public static int orientation = 2;
	public static int bannerMode = 1;
	public static int gestureMode = 0;
	public static int soundOnTap = 1;
	public static int buttonLayout = 1;
	public static int boardFlip = 1;
	public static int hintLimit = 2;
	public static int colorblindMode = 0;
	public static int invertY = 1;
	public static int colorMask = 255;
	public static int selectedTool = -1;
	public static int tutorialEnabled = 1;
	public static int cursorSize = 3;
	public static int dimBackground = 0;
	public static int autoRotate = 1;
	public static int tipLevel = 3;
	public static int vibrateMode = 1;
	public static int showGrid = 0;
	public static int timeLimit = 800;
	public static int roundTimeout = 900;
	public static int fogEnabled = 0;
	public static int uiScale = 28;
	public static int musicLoop = 1;
	public static int tapSound = 1;
	public static int resumeFlag = 1;
	public static int powerupTimer = 1;
	public static int comboCount = 0;
	public static int nightMode = 0;
	public static int scoreMultiplier = 0;
	public static int lastLevelKey = 0;
	public static int debugOverlay = 0;
	public static int hardcoreMode = 0;
	public static int lastInput = -123;
	public static int lastDepth = 0;
	public static int replayFlag = 0;
	public static int qualityLevel = 0;
	public static int fadeMode = -123;
	public static int rotationMode = 1;
	public static int glowOn = -123;
	public static int ambientVolume = 1;
	public static int brightness = 100;
	public static int startingHealth = 4;
	public static int shakeEnabled = 1;
	public static int quantity = 0;
	public static int hapticMode = 1;
	public static int reviveCount = 3;
	public static int trailEffect = 1;
	public static int gravityOn = 1;
	public static int rankOffset = 0;
	public static int soundEffectsOn = 1;
	public static int particleMode = 1;
	public static int difficultyScale = 5;
	public static int cheatFlag = 0;
	public static int pauseMenu = 1;
	public static int dumpFlag = -123;

	/**
	 * Only the first call reads the file. Later calls return GameGlobals.cachedSettings without
	 * touching the file or the fields. The flag is set before reading, so a failed read is not
	 * retried.
	 */
	public int loadSettings(Context context) {
		if (GameGlobals.settingsLoaded) {
			return GameGlobals.cachedSettings;
		}

		GameGlobals.settingsLoaded = true;
		// Returned, after the clamp pass, when the file is missing, has no version before the
		// first separator, or carries another format version.
		int saveVersion = 143;
		FileInputStream inputStream = null;

		try {
			// openFileInput throws FileNotFoundException, an IOException, when the file does not
			// exist. The catch below then leaves every field at its current value.
			inputStream = context.openFileInput(fileName);
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 4000);
				String data = bufferedReader.readLine();
				if (data != null) {
					int delimPos = data.indexOf("|", 0);
					// Requires at least one character before the first separator.
					if (delimPos > 0) {
						String versionStr = data.substring(0, delimPos);
						// A file written under another formatVersion is ignored entirely, leaving
						// every field at its current value.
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
		} catch (IOException | NumberFormatException | IndexOutOfBoundsException bufferedRead) {
			// Ignore
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException stream) {
					// Ignore.
				}
			}
		}

		return clampLoadedSettings(saveVersion);
	}

	/**
	 * Writes only when settingsFixes is at least 1, and resets it to 0 after a write that worked.
	 * currentVersion is stored as the second field, which loadSettings later returns.
	 */
	public void saveSettings(Context context, int currentVersion) {
		if (GameGlobals.settingsFixes < 1) {
			return;
		}

		// Skips the write when every field still equals its declared initial value, and removes
		// the file instead, so the next load keeps the defaults. settingsFixes is then left
		// unchanged, so the next call repeats this check. A new field must be added here as well,
		// or a state that differs only in that field is not saved.
		if (tapToAct == 1
				&& stageIndex == 5
				&& playerColor == 3
				&& gameSpeed == 2
				&& reducedMotion == 0
				&& frameRate == 5
				&& languageIndex == 0
				&& difficulty == 1
				&& fullscreen == 1
				&& showScore == 1
				&& musicLoop == 1
				&& hudStyle == 0
				&& screenMode == 0
				&& vibrationEnabled == 1
				&& gridSnap == 1
				&& lastLevelKey == 0
				&& debugOverlay == 0
				&& powerupTimer == 1
				&& resumeFlag == 1
				&& uiScale == 28
				&& scoreMultiplier == 0
				&& tapSound == 1
				&& comboCount == 0
				&& nightMode == 0
				&& roundTimeout == 900
				&& hardcoreMode == 0
				&& lastDepth == 0
				&& qualityLevel == 0
				&& rotationMode == 1
				&& ambientVolume == 1
				&& startingHealth == 4
				&& quantity == 0
				&& reviveCount == 3
				&& gravityOn == 1
				&& soundEffectsOn == 1
				&& difficultyScale == 5
				&& pauseMenu == 1
				&& bgmVolume == 80
				&& hintTimer == 77
				&& tutorialStep == 1
				&& soundEnabled == 0
				&& cameraDistance == 5
				&& lastLevel == 0
				&& autoSave == 1
				&& showTimer == 1
				&& showHints == 1
				&& highlightMode == 0
				&& animationsOn == 1
				&& unlockedLevels == 0
				&& pauseOnFocusLoss == 0
				&& lastSlot == -2
				&& moveMode == 1
				&& maxLives == 4
				&& touchInput == 1
				&& vsyncOn == 0
				&& ambientSound == 1
				&& rotationLock == 3
				&& orientation == 2
				&& bannerMode == 1
				&& gestureMode == 0
				&& soundOnTap == 1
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
				&& autoRotate == 1
				&& tipLevel == 3
				&& vibrateMode == 1
				&& showGrid == 0
				&& timeLimit == 800
				&& fogEnabled == 0
				&& lastInput == -123
				&& replayFlag == 0
				&& fadeMode == -123
				&& glowOn == -123
				&& brightness == 100
				&& shakeEnabled == 1
				&& hapticMode == 1
				&& trailEffect == 1
				&& rankOffset == 0
				&& particleMode == 1
				&& cheatFlag == 0
				&& dumpFlag == -123
				&& sfxVolume == 2
				&& controlScheme == 1
				&& musicMode == 1) {
			fileHelper.deleteFile(context, fileName);
			return;
		}

		OutputStreamWriter outputStreamWriter = null;

		try {
			// MODE_PRIVATE replaces any existing contents of the file rather than appending to
			// them.
			outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));

			String b1 = currentVersion + "|";
			String b2 = resumeFlag + "|";
			String b3 = tapSound + "|";
			String b4 = animationsOn + "|";
			String b5 = uiScale + "|";
			String b6 = lastSlot + "|";
			String b7 = nightMode + "|";
			String b8 = touchInput + "|";
			String b9 = moveMode + "|";
			String b10 = unlockedLevels + "|";
			String b11 = autoSave + "|";
			String b12 = roundTimeout + "|";
			String b13 = ambientSound + "|";
			String b14 = startingHealth + "|";
			String b15 = quantity + "|";
			String b16 = reviveCount + "|";
			String b17 = bgmVolume + "|";
			String b18 = pauseMenu + "|";
			String b19 = tutorialStep + "|";
			String b20 = highlightMode + "|";
			String b21 = shakeEnabled + "|";
			String b22 = boardFlip + "|";
			String b23 = hintTimer + "|";
			String b24 = difficultyScale + "|";
			String b25 = powerupTimer + "|";
			String b26 = comboCount + "|";
			String b27 = rotationLock + "|";
			String b28 = soundEffectsOn + "|";
			String b29 = hapticMode + "|";
			String b30 = cheatFlag + "|";
			String b31 = rankOffset + "|";
			String b32 = pauseOnFocusLoss + "|";
			String b33 = gravityOn + "|";
			String b34 = orientation + "|";
			String b35 = lastLevel + "|";
			String b36 = musicLoop + "|";
			String b37 = scoreMultiplier + "|";
			String b38 = invertY + "|";
			String b39 = dumpFlag + "|";
			String b40 = maxLives + "|";
			String b41 = cameraDistance + "|";
			String b42 = lastDepth + "|";
			String b43 = lastLevelKey + "|";
			String b44 = debugOverlay + "|";
			String b45 = hardcoreMode + "|";
			String b46 = soundEnabled + "|";
			String b47 = vsyncOn + "|";
			String b48 = qualityLevel + "|";
			String b49 = colorblindMode + "|";
			String b50 = colorMask + "|";
			String b51 = hintLimit + "|";
			String b52 = bannerMode + "|";
			String b53 = sfxVolume + "|";
			String b54 = selectedTool + "|";
			String b55 = tutorialEnabled + "|";
			String b56 = cursorSize + "|";
			String b57 = dimBackground + "|";
			String b58 = autoRotate + "|";
			String b59 = showTimer + "|";
			String b60 = showHints + "|";
			String b61 = tipLevel + "|";
			String b62 = timeLimit + "|";
			String b63 = fogEnabled + "|";
			String b64 = lastInput + "|";
			String b65 = replayFlag + "|";
			String b66 = fadeMode + "|";
			String b67 = glowOn + "|";
			String b68 = vibrateMode + "|";
			String b69 = rotationMode + "|";
			String b70 = gestureMode + "|";
			String b71 = brightness + "|";
			String b72 = trailEffect + "|";
			String b73 = showGrid + "|";
			String b74 = soundOnTap + "|";
			String b75 = buttonLayout + "|";
			String b76 = ambientVolume + "|";
			String b77 = particleMode + "|";
			String b78 = controlScheme + "|";
			String b79 = musicMode + "|";
			String b80 = vibrationEnabled + "|";
			String b81 = gridSnap + "|";
			String b82 = screenMode + "|";
			String b83 = hudStyle + "|";
			String b84 = showScore + "|";
			String b85 = fullscreen + "|";
			String b86 = difficulty + "|";
			String b87 = languageIndex + "|";
			String b88 = frameRate + "|";
			String b89 = reducedMotion + "|";
			String b90 = gameSpeed + "|";
			String b91 = playerColor + "|";
			String b92 = stageIndex + "|";
			String b93 = tapToAct + "|";
			// Field order and the position of every "87|" filler must match readSaveFields
			// exactly, because the reader finds fields only by counting separators. The 30
			// trailing fillers are never read back. Every value, including the last, is followed
			// by "|", so each field has a terminator.
			outputStreamWriter.write(formatVersion + "|" + b1 + b2 + b3 + b4 + b5 + "87|" + b6 + b7 + b8 + b9 + b10
					+ b11 + b12 + b13 + b14 + b15 + b16 + b17 + b18 + b19 + b20 + b21 + b22 + b23
					+ b24 + b25 + b26 + b27 + b28 + b29 + b30 + b31 + b32 + b33 + "87|" + b34 + b35 + b36 + b37
					+ "87|87|" + b38 + b39 + b40 + b41 + b42 + b43 + b44 + b45 + b46 + b47 + b48 + b49 + b50 + b51
					+ b52 + b53 + b54 + b55 + b56 + b57 + b58 + b59 + b60 + b61 + b62 + b63 + b64 + b65
					+ b66 + b67 + b68 + b69 + b70 + b71 + b72 + b73 + b74 + b75 + b76 + b77 + b78 + b79
					+ b80 + b81 + b82 + b83 + b84 + b85 + b86 + b87 + b88 + b89 + b90 + b91 + b92 + b93
					+ "87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|");
			// Flushed here, so that a write that fails, for example on a full storage, is caught.
			outputStreamWriter.flush();

		} catch (IOException fileNotFound) {
			// settingsFixes is kept, so the next call writes again.
			return;
		} finally {
			if (outputStreamWriter != null) {
				try {
					outputStreamWriter.flush();
					outputStreamWriter.close();
				} catch (IOException stream) {
					// Ignore.
				}
			}
		}

		// Reached only after a write that worked.
		GameGlobals.settingsFixes = 0;
	}

	// Reads the pipe-separated fields from the save line into the static variables.
	private int readSaveFields(String data, int versionEnd) {
		int saveVersion;
		// pos marks the start of the current field and sep the separator ending it, and each step
		// moves pos past sep. versionEnd is the first separator, so the first field read here is
		// the currentVersion that saveSettings wrote.
		int pos = versionEnd + 1;
		int sep = data.indexOf("|", pos);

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

		// Skips the "87" filler field written after uiScale. The filler value is never parsed.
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
		ambientSound = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		startingHealth = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		quantity = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		reviveCount = Integer.parseInt(data.substring(pos, sep));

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
		comboCount = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		rotationLock = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		soundEffectsOn = Integer.parseInt(data.substring(pos, sep));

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
		pauseOnFocusLoss = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		gravityOn = Integer.parseInt(data.substring(pos, sep));

		// Skips the single "87" filler written after gravityOn.
		pos = data.indexOf("|", sep + 1) + 1;
		sep = data.indexOf("|", pos);
		orientation = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		lastLevel = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		musicLoop = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		scoreMultiplier = Integer.parseInt(data.substring(pos, sep));

		// These two lines skip the pair of "87" fillers written after scoreMultiplier.
		pos = data.indexOf("|", sep + 1) + 1;
		pos = data.indexOf("|", pos) + 1;
		sep = data.indexOf("|", pos);
		invertY = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		dumpFlag = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		maxLives = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		cameraDistance = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		lastDepth = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		lastLevelKey = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		debugOverlay = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		hardcoreMode = Integer.parseInt(data.substring(pos, sep));

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		soundEnabled = Integer.parseInt(data.substring(pos, sep));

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
		// From bannerMode onward, each field is assigned only when a terminating separator is
		// found. Otherwise the variable keeps its current value.
		if (sep > 0) {
			bannerMode = Integer.parseInt(data.substring(pos, sep));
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
			autoRotate = Integer.parseInt(data.substring(pos, sep));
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
			timeLimit = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			fogEnabled = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			lastInput = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			replayFlag = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			fadeMode = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			glowOn = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			vibrateMode = Integer.parseInt(data.substring(pos, sep));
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
			brightness = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			trailEffect = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			showGrid = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			soundOnTap = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			buttonLayout = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			ambientVolume = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			particleMode = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			controlScheme = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			musicMode = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			vibrationEnabled = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			gridSnap = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			screenMode = Integer.parseInt(data.substring(pos, sep));
		}

		pos = sep + 1;
		sep = data.indexOf("|", pos);
		if (sep > 0) {
			hudStyle = Integer.parseInt(data.substring(pos, sep));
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
			reducedMotion = Integer.parseInt(data.substring(pos, sep));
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
			tapToAct = Integer.parseInt(data.substring(pos, sep));
		}

		return saveVersion;
	}

	// Resets out-of-range settings to defaults, counting most fixes, and returns the effective save version.
	private int clampLoadedSettings(int saveVersion) {
		// Runs after every first load, including when the file was missing or had another format
		// version, so the initial values must themselves pass these checks. Fields not checked
		// here are accepted exactly as read.
		if (tapToAct < 0 || tapToAct > 1) {
			tapToAct = 1;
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

		if (reducedMotion < 0 || reducedMotion > 1) {
			reducedMotion = 0;
			GameGlobals.settingsFixes++;
		}

		if (frameRate < 0 || frameRate > 9) {
			frameRate = 5;
			GameGlobals.settingsFixes++;
		}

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

		if (fadeMode != -123 && fadeMode != 1 && fadeMode != 2 && fadeMode != 3 && fadeMode != 4 && fadeMode != 5) {
			fadeMode = -123;
			GameGlobals.settingsFixes++;
		}

		if (showScore < 0 || showScore > 1) {
			showScore = 1;
			GameGlobals.settingsFixes++;
		}

		if (hudStyle < 0 || hudStyle > 1) {
			hudStyle = 0;
			GameGlobals.settingsFixes++;
		}

		if (screenMode < 0 || screenMode > 3) {
			screenMode = 0;
			GameGlobals.settingsFixes++;
		}

		if (vibrationEnabled < 0 || vibrationEnabled > 1) {
			vibrationEnabled = 1;
			GameGlobals.settingsFixes++;
		}

		if (gridSnap < 0 || gridSnap > 1) {
			gridSnap = 1;
			GameGlobals.settingsFixes++;
		}

		if (musicMode != 1 && musicMode != -123) {
			musicMode = 1;
			GameGlobals.settingsFixes++;
		}

		if (controlScheme < 0 || controlScheme > 5) {
			controlScheme = 1;
			GameGlobals.settingsFixes++;
		}

		if (sfxVolume < 0 || sfxVolume > 5) {
			sfxVolume = 2;
			GameGlobals.settingsFixes++;
		}

		if (dumpFlag != 1 && dumpFlag != -123) {
			dumpFlag = -123;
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

		if (ambientVolume != 1 && ambientVolume != 0) {
			ambientVolume = 1;
			GameGlobals.settingsFixes++;
		}

		if (buttonLayout != 1 && buttonLayout != 2 && buttonLayout != 3 && buttonLayout != 4 && buttonLayout != 5 && buttonLayout != 0) {
			buttonLayout = 1;
			GameGlobals.settingsFixes++;
		}

		if (soundOnTap != 1 && soundOnTap != -123) {
			soundOnTap = 1;
			GameGlobals.settingsFixes++;
		}

		// This reset does not increment settingsFixes, so an out-of-range showGrid on its own does
		// not make saveSettings write.
		if (showGrid != 0 && showGrid != 1) {
			showGrid = 0;
		}

		if (rankOffset < -2 || rankOffset > 3) {
			rankOffset = 0;
			GameGlobals.settingsFixes++;
		}

		if (trailEffect != -123 && trailEffect != 1) {
			trailEffect = 1;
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

		// Together with the next check, negatives become 0, and 1 or anything above 100 becomes
		// 100. The values 0 and 2 through 100 are kept. For example, -5 becomes 0 and 150 becomes
		// 100.
		if (brightness < 0) {
			brightness = 0;
			GameGlobals.settingsFixes++;
		}

		if (brightness == 1 || brightness > 100) {
			brightness = 100;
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

		if (vibrateMode != -123 && vibrateMode != 1) {
			vibrateMode = 1;
			GameGlobals.settingsFixes++;
		}

		if (glowOn != -123 && glowOn != 1) {
			glowOn = -123;
			GameGlobals.settingsFixes++;
		}

		if (lastInput != -123 && lastInput != 1) {
			lastInput = -123;
			GameGlobals.settingsFixes++;
		}

		if (timeLimit < 600 || timeLimit > 1400) {
			timeLimit = 800;
			GameGlobals.settingsFixes++;
		}

		if (fogEnabled < 0 || fogEnabled > 1) {
			fogEnabled = 0;
			GameGlobals.settingsFixes++;
		}

		if (tipLevel < 1 || tipLevel > 5) {
			tipLevel = 3;
			GameGlobals.settingsFixes++;
		}

		if (autoRotate < 0 || autoRotate > 1) {
			autoRotate = 1;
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

		if (bannerMode != 1 && bannerMode != -123) {
			bannerMode = 1;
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

		if (hintLimit < 1 || hintLimit > 3) {
			hintLimit = 2;
			GameGlobals.settingsFixes++;
		}

		if (boardFlip < 0 || boardFlip > 1) {
			boardFlip = 1;
			GameGlobals.settingsFixes++;
		}

		if (orientation < 1 || orientation > 2) {
			orientation = 2;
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

		if (soundEnabled < 0 || soundEnabled > 1) {
			soundEnabled = 0;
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

		// Values above 9 are divided by 10 before the range check below. For example, 30 becomes 3
		// and is kept, while 80 becomes 8 and is then reset to 5, counting two fixes. With the two
		// checks in the other order, 30 would be reset to 5.
		if (difficultyScale > 9) {
			difficultyScale = difficultyScale / 10;
			GameGlobals.settingsFixes++;
		}

		if (difficultyScale < 1 || difficultyScale > 5) {
			difficultyScale = 5;
			GameGlobals.settingsFixes++;
		}

		// Raises lower versions to 56. The 143 used when no valid file was read passes through
		// unchanged.
		if (saveVersion < 56) {
			saveVersion = 56;
		}

		// lastDepth is always zeroed after loading, whatever the file held, and this is not
		// counted as a fix.
		lastDepth = 0;

		return saveVersion;
	}
}
