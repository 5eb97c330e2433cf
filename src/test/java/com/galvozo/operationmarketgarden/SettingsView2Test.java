/*
 * Checks SettingsView2 and the settings store together under Robolectric, simulating restarts by
 * resetting SettingsStore's public statics and GameGlobals while leaving settings.txt in the app's
 * files. Buttons are judged by label prefix and text colour, and taps go through performClick so
 * that the screen's own handlers change and save the values. Some tests write SettingsStore fields
 * or settings.txt directly to check range repair, version raising and the rejection of unreadable
 * files.
 */
package com.galvozo.operationmarketgarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galvozo.operationmarketgarden_demo.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsView2Test {

	private static final int WHITE = Color.argb(255, 255, 255, 255);
	private static final int GREY = Color.argb(255, 150, 150, 150);
	// The settings' initial values, as a new process has them.
	private static final Map<Field, Integer> DEFAULTS = new HashMap<>();

	static {
		try {
			// Every public field of SettingsStore is read once as a static int when this class
			// loads, before any test changes it; a non-static or non-int public field would make
			// this block throw.
			for (Field field : SettingsStore.class.getFields()) {
				DEFAULTS.put(field, field.getInt(null));
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	// Starts the app as a new process would: static state fresh, the app's files kept.
	private static SettingsView2 newStart() throws Exception {
		// Only statics are reset and the files stay, so setup() below loads whatever settings.txt
		// the previous step wrote.
		for (Map.Entry<Field, Integer> entry : DEFAULTS.entrySet()) {
			entry.getKey().setInt(null, entry.getValue());
		}
		GameGlobals.settingsLoaded = false;
		GameGlobals.settingsVersion = 0;
		GameGlobals.settingsFixes = 0;
		return Robolectric.buildActivity(SettingsView2.class).setup().get();
	}

	// Saves the fields as they are now under the given version, then starts the app again.
	private static SettingsView2 saveAndStart(SettingsView2 screen, int version) throws Exception {
		// settingsFixes is forced to 1 because saveSettings would otherwise write nothing.
		GameGlobals.settingsFixes = 1;
		GameGlobals.persistence.saveSettings(screen, version);
		return newStart();
	}

	private static void tap(SettingsView2 screen, int id, int times) {
		for (int i = 0; i < times; i++) {
			screen.findViewById(id).performClick();
		}
	}

	private static void assertButton(SettingsView2 screen, int id, int color, String labelStart) {
		Button button = screen.findViewById(id);
		// Only the label's opening part is compared; a label shorter than labelStart throws
		// StringIndexOutOfBoundsException instead of failing the assertion.
		assertEquals(labelStart, button.getText().toString().substring(0, labelStart.length()));
		assertEquals(color, button.getCurrentTextColor());
	}

	@Test
	public void startShowsTheDefaultsWhenThereIsNoSettingsFile() throws Exception {
		SettingsView2 screen = newStart();
		// The launcher intent must resolve to SettingsView2, and its window must be title-less and
		// fullscreen.
		Intent launch = screen.getPackageManager().getLaunchIntentForPackage(screen.getPackageName());
		assertEquals(SettingsView2.class.getName(), launch.getComponent().getClassName());
		assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		assertButton(screen, R.id.no_save_backup, WHITE, "+ Make a failsafe copy:  ON\n");
		assertButton(screen, R.id.herocowardunits, GREY, "+ Designate 0 Hero");
		assertButton(screen, R.id.anyviewmintime, WHITE, "+ Minimum time to show pop-up message: 800ms\n");
		assertButton(screen, R.id.generals, WHITE, "+ Generals: 100%\n");
		assertButton(screen, R.id.mechoutoffuel, GREY, "+ Mechanized units: Fuel issues: OFF\n");
		assertEquals(View.GONE, screen.findViewById(R.id.quotations).getVisibility());
		// 143 is the version a start with no settings file is expected to report.
		assertEquals(143, GameGlobals.settingsVersion);
	}

	@Test
	public void tapStepsTheSettingAndRedrawsItsButton() throws Exception {
		SettingsView2 screen = newStart();
		assertButton(screen, R.id.difficulty_level, GREY, "+ Difficulty Level: NORMAL\n");

		tap(screen, R.id.difficulty_level, 1);

		assertButton(screen, R.id.difficulty_level, WHITE, "+ Difficulty Level: HARD\n");
	}

	@Test
	public void everyShownSettingIsKeptForTheNextStart() throws Exception {
		SettingsView2 screen = newStart();
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.no_save_backup).getParent();
		Map<Integer, String> shown = new HashMap<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			Button button = (Button) list.getChildAt(i);
			// Only shown buttons are tapped and recorded, so hidden ones such as quotations stay
			// out of the comparison.
			if (button.isShown()) {
				button.performClick();
				shown.put(button.getId(), button.getText() + " " + button.getCurrentTextColor());
			}
		}
		assertEquals(32, shown.size());
		// No fixes left after the taps means each tap's change was already written, which the
		// restart below confirms.
		assertEquals(0, GameGlobals.settingsFixes);

		screen = newStart();

		for (Map.Entry<Integer, String> entry : shown.entrySet()) {
			Button button = screen.findViewById(entry.getKey());
			assertEquals(entry.getValue(), button.getText() + " " + button.getCurrentTextColor());
		}
	}

	@Test
	public void settingSetBackToItsDefaultStaysDefaultAtTheNextStart() throws Exception {
		SettingsView2 screen = newStart();
		// Two taps return the toggle to its default, and with every value at its default no
		// settings.txt is expected to remain.
		tap(screen, R.id.no_save_backup, 2);

		screen = newStart();

		assertButton(screen, R.id.no_save_backup, WHITE, "+ Make a failsafe copy:  ON\n");
		assertFalse(screen.getFileStreamPath("settings.txt").exists());
	}

	@Test
	public void outOfRangeValuesAreResetCountedAndWrittenBack() throws Exception {
		SettingsView2 screen = newStart();
		// Writing the fields directly skips the buttons, so the saved line reaches the load-time
		// range checks.
		SettingsStore.popupMinTime = 5000;
		SettingsStore.generalsPercent = 150;
		SettingsStore.failsafeBackup = 0;

		screen = saveAndStart(screen, 200);

		// Two fixes are expected: 5000 and 150 are reset to 800 and 100%, while failsafeBackup 0
		// loads as OFF and is kept.
		assertEquals(2, GameGlobals.settingsFixes);
		assertButton(screen, R.id.anyviewmintime, WHITE, "+ Minimum time to show pop-up message: 800ms\n");
		assertButton(screen, R.id.generals, WHITE, "+ Generals: 100%\n");
		assertButton(screen, R.id.no_save_backup, GREY, "+ Make a failsafe copy:  OFF\n");

		// Saving under the loaded version writes the repaired values back, so the next start finds
		// no fixes and keeps version 200.
		GameGlobals.persistence.saveSettings(screen, GameGlobals.settingsVersion);
		screen = newStart();

		assertEquals(0, GameGlobals.settingsFixes);
		assertEquals(200, GameGlobals.settingsVersion);
		assertButton(screen, R.id.no_save_backup, GREY, "+ Make a failsafe copy:  OFF\n");
	}

	@Test
	public void oldSaveVersionIsRaisedAndAnotherFormatOrACutLineLeavesTheDefaults() throws Exception {
		SettingsView2 screen = newStart();
		SettingsStore.failsafeBackup = 0;

		screen = saveAndStart(screen, 12);

		// A file saved as version 12 is expected to load as 56 with its values intact.
		assertEquals(56, GameGlobals.settingsVersion);
		assertButton(screen, R.id.no_save_backup, GREY, "+ Make a failsafe copy:  OFF\n");

		File file = screen.getFileStreamPath("settings.txt");
		String line = new String(Files.readAllBytes(file.toPath()));
		// Changing the leading 1015 field to 1014 makes the format unrecognised, so the expected
		// result is the defaults and version 143.
		Files.write(file.toPath(), line.replaceFirst("^1015\\|", "1014|").getBytes());
		screen = newStart();

		assertEquals(143, GameGlobals.settingsVersion);
		assertButton(screen, R.id.no_save_backup, WHITE, "+ Make a failsafe copy:  ON\n");

		// A line holding only format, version and one value counts as cut short and is ignored as
		// a whole.
		Files.write(file.toPath(), "1015|200|0|".getBytes());
		screen = newStart();

		assertEquals(143, GameGlobals.settingsVersion);
		assertButton(screen, R.id.no_save_backup, WHITE, "+ Make a failsafe copy:  ON\n");
	}

	@Test
	public void togglesCyclesAndSteppedValuesWrap() throws Exception {
		SettingsView2 screen = newStart();

		tap(screen, R.id.unithistory, 1);
		assertButton(screen, R.id.unithistory, WHITE, "+ Unit History:  ON\n");
		// ON is stored as 1 and OFF as -123, not 0.
		assertEquals(1, SettingsStore.unitHistory);
		tap(screen, R.id.unithistory, 1);
		assertButton(screen, R.id.unithistory, GREY, "+ Unit History:  OFF\n");
		assertEquals(-123, SettingsStore.unitHistory);

		// Five taps step fuel from OFF to Strongest, and a sixth wraps back to OFF.
		tap(screen, R.id.mechoutoffuel, 5);
		assertButton(screen, R.id.mechoutoffuel, WHITE, "+ Mechanized units: Fuel issues: Strongest\n");
		tap(screen, R.id.mechoutoffuel, 1);
		assertButton(screen, R.id.mechoutoffuel, GREY, "+ Mechanized units: Fuel issues: OFF\n");
		assertEquals(-123, SettingsStore.mechFuel);

		// Six taps take the popup time from 800 to 1400, and one more wraps it round to 600, below
		// the starting value.
		tap(screen, R.id.anyviewmintime, 6);
		assertEquals(1400, SettingsStore.popupMinTime);
		tap(screen, R.id.anyviewmintime, 1);
		assertButton(screen, R.id.anyviewmintime, WHITE, "+ Minimum time to show pop-up message: 600ms\n");
	}
}
