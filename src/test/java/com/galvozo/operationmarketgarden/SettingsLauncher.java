/*
 * Drives one SettingsView2 session under Robolectric from system properties, carrying settings.txt
 * between a host folder and the app's private files so that settings persist across separate runs.
 */
package com.galvozo.operationmarketgarden;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galvozo.operationmarketgarden_demo.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the device's part and no more. Robolectric stands in for the Android device and
 * the folder DIR for its storage. Not run by a plain mvn test; start it with
 * mvn -q test -Dtest=SettingsLauncher -Dtaps=aaguns,generals [-Ddevice=DIR]
 * Copies DIR/settings.txt into the app's files, starts SettingsView2, taps the buttons named by
 * their R.id names in order, prints every button, then puts the app's settings.txt back into DIR.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLauncher {

	@Test
	public void start() throws Exception {
		// Without -Ddevice the folder is target/device, relative to the run's working directory.
		File device = new File(System.getProperty("device", "target/device"));
		File stored = new File(device, "settings.txt");
		// This is where the app's own settings.txt lives, the same path the tests read after
		// saving.
		File own = RuntimeEnvironment.getApplication().getFileStreamPath("settings.txt");
		// With no stored copy nothing is copied, and the app starts from whatever its files
		// already hold.
		if (stored.isFile()) {
			Files.copy(stored.toPath(), own.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		SettingsView2 screen = Robolectric.buildActivity(SettingsView2.class).setup().get();
		// An empty taps property splits to one empty name, which maps to no view and is skipped
		// without a message.
		for (String tap : System.getProperty("taps", "").split(",")) {
			String name = tap.trim();
			// getIdentifier returns 0 for an unknown name, which is turned into null instead of
			// being passed to findViewById.
			int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
			View view = id == 0 ? null : screen.findViewById(id);
			// Only a shown Button is clicked; a hidden one, another view type or an unknown name
			// is reported instead.
			if (view instanceof Button && view.isShown()) {
				view.performClick();
			} else if (!name.isEmpty()) {
				System.out.println("no button to tap: " + name);
			}
		}

		// The list is found as the parent of no_save_backup, and the cast below assumes every
		// child of it is a Button.
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.no_save_backup).getParent();
		for (int i = 0; i < list.getChildCount(); i++) {
			Button button = (Button) list.getChildAt(i);
			// Any colour other than opaque white prints as grey.
			System.out.println(screen.getResources().getResourceEntryName(button.getId())
					+ (button.getCurrentTextColor() == Color.argb(255, 255, 255, 255) ? " white" : " grey")
					+ (button.getVisibility() == View.VISIBLE ? " shown: " : " gone: ") + button.getText());
		}

		device.mkdirs();
		if (own.isFile()) {
			Files.copy(own.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.out.println("settings.txt: " + new String(Files.readAllBytes(stored.toPath())));
		} else {
			stored.delete();
			System.out.println("settings.txt: none");
		}
	}
}
