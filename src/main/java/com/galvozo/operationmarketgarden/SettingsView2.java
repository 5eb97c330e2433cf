/*
 * Presents one button per game option, each labelled with the option's current value, and lets a
 * tap step that value and write it out. onCreate sets up a fullscreen, untitled window and may
 * reload stored values through persistence.loadSettings. It then inflates the layout, looks up
 * each button, registers this activity as its listener and builds its colour and label from the
 * shared statically imported fields. onClick finds the block whose id matches the tapped view and
 * advances that field: a two-state toggle, a counter that wraps, or a fixed step that wraps. It
 * then rebuilds that button's label with the same name helpers and ends with
 * persistence.saveSettings. Because the values live in static fields, other code reading them sees
 * a change as soon as onClick assigns it.
 */
package com.galvozo.operationmarketgarden;

import static com.galvozo.operationmarketgarden.GameGlobals.*;
import static com.galvozo.operationmarketgarden.SettingsStore.*;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galvozo.operationmarketgarden_demo.R;

/**
 * Settings screen. Each button shows one value from the statically imported SettingsStore
 * fields. A tap steps that value to its next state, rewrites the button's label and
 * saves it with settingsVersion. Every label is built twice, in onCreate from the stored value and in onClick
 * after a change, so both texts must be kept identical. White text means active and grey
 * (150,150,150) means off or default.
 */
public class SettingsView2 extends Activity implements View.OnClickListener {

	/**
	 * Each button field is assigned once in onCreate, which also registers this activity as its
	 * listener, so onClick can only run after all of them are set. onClick uses the view argument
	 * only for its id and reaches each button through its field.
	 */
	private Button failsafeBackupButton;
	private Button difficultyButton;
	private Button nightDarkenButton;
	private Button herocowardButton;
	private Button devnoteButton;
	private Button sendhofButton;
	private Button roundedDisplayButton;
	private Button hwaccButton;
	private Button immersivemodeButton;
	private Button unithistoryButton;
	private Button movingunselectedunitButton;
	private Button anyviewmintimeButton;
	private Button amoledButton;
	private Button aagunsButton;
	private Button allvpsButton;
	private Button bazookasButton;
	private Button mechoutoffuelButton;
	private Button airstrikeButton;
	private Button generalsButton;
	private Button reconflightButton;
	private Button drop82hillsButton;
	private Button vibratemoveButton;
	private Button polishDropButton;
	private Button stormsButton;
	private Button quotationsButton;
	private Button variationButton;
	private Button TMPButton;
	private Button shortenoutskirtsButton;
	private Button shortenwarstatusButton;
	private Button artilleryButton;
	private Button misclickButton;
	private Button volumebuttonButton;
	private Button vibratecombatButton;

	/**
	 * Maps a difficulty level by exact match on the six values -30, -20, -10, 10, 20 and 30; 0 and
	 * any other value, such as 15, fall through to NORMAL. onClick keeps a level on the tens grid
	 * only if it started there: a stored 15 steps to 25 (NORMAL), then 35 wraps to -30.
	 */
	private String getDifficultyName(int level)
	{
		String results = "NORMAL";
		
		if (level == -30)
		{
			results = "ULTRA EASY";
		}
		else 
		if (level == -20)
		{
			results = "VERY EASY";
		}
		else 
		if (level == -10)
		{
			results = "EASY";
		}
		else 
		if (level == 30)
		{
			results = "ULTRA HARD";
		}
		else 
		if (level == 20)
		{
			results = "VERY HARD";
		}
		else 
		if (level == 10)
		{
			results = "HARD";
		}
		
		return results;
		
	}

	/**
	 * A value of 1 or more reads EARLY, and 0 or a negative reads LATER. The result starts with a
	 * space, and the caller's prefix already ends in one, so the label shows two spaces after the
	 * colon.
	 */
	private String getDropTimingName(int dropTiming)
	{
		String result = "LATER";
		
		if (dropTiming >=1)
		{
			result = "EARLY";
		}
		
		return " " + result;
	}
	
	/**
	 * A value of 2 or more reads AMOLED, and 1, 0 or a negative reads LCD, matching the 1/2 toggle
	 * in onClick.
	 */
	private String getScreenTypeName(int screenType)
	{
		String result = "LCD";
		
		if (screenType >=2)
		{
			result = "AMOLED";
		}
		
		return result;
	}


	/**
	 * Returns a name for 1 to 5, with no leading space; 0, negatives and values above 5 all read
	 * OFF. The checks are separate ifs, but at most one can match because each tests a different
	 * value. The night, move-vibration and misclick counters cycle 0 to 5, so their 0 step shows
	 * OFF.
	 */
	private String getStrengthName(int val)
	{
		String result = "OFF";
		if (val==1)
		{
			result = "Weakest";
		}
		if (val==2)
		{
			result = "Weak";
		}
		if (val==3)
		{
			result = "Medium";
		}
		if (val==4)
		{
			result = "Strong";
		}
		if (val==5)
		{
			result = "Strongest";
		}
		return result;
	}
	
	/**
	 * Maps 1 and 2 to their actions and every other value to OFF. Each text begins with a space
	 * because the caller's prefix ends in a colon with no space after it.
	 */
	private String getVolumeButtonName(int val)
	{
		String result = " OFF";
		if (val==1) result = " Zoom in/out";
		if (val==2) result = " Select next unit";
	
		
		return result;
	}
	
	/**
	 * 0 gives OFF, and 1 to 3 give the mode plus a second indented line explaining what sets the
	 * vibration length. Any other value, such as 4 or -1, yields ERROR, which onClick does not
	 * produce because it wraps after 3.
	 */
	private String getCombatVibrateName(int val)
	{
		String result = "ERROR";
		if (val==1)
		{
			result = " Strength\n   (Length: Strength of combatants)";
		}
		if (val==2)
		{
			result = " HPs\n   (Length: HPs your unit has left)";			
		}
		if (val==3)
		{
			result = " Result\n   (Length: Battle result, long=loss)";
		}
		
		if (val==0)
		{
			result = " OFF";
		}
		
		return result;
	}
	
	/**
	 * Anything below 1 reads OFF, so both 0 and the -123 marker display as OFF, while 1 reads ON.
	 * The leading space leaves two spaces after the label's colon.
	 */
	private String getOnOffName(int val)
	{
		String result = " ON";
		if (val<1)
		{
			result = " OFF";
		}
		
		return result;
	}
	
	@Override
	public void onClick(View view) {

		// This counter makes the save at the end of this method write. saveSettings clears it
		// again once the write works.
		settingsFixes++;
		
		// Each block below is a separate if rather than an else-if, but the resource ids differ,
		// so a single tap runs at most one block. A tap whose id matches no block still counts a
		// change and still reaches the save at the end.
		if (view.getId()==R.id.no_save_backup) {

			// A plain two-state toggle: 0 becomes 1, and any other value, not just 1, becomes 0.
			if (failsafeBackup == 0) {
				failsafeBackup = 1;
			} else {
				failsafeBackup = 0;
			}

			// White is set first and the grey override follows, so the text ends up grey exactly
			// when the value is 0. Most blocks repeat this two-step colour pattern with their own
			// off test.
			failsafeBackupButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (failsafeBackup == 0) {
				failsafeBackupButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			failsafeBackupButton.setText("+ Make a failsafe copy: " + getOnOffName(failsafeBackup) + "\n" 
												+ "   (of the current ongoing game)" + "\n" 
												+ "   (turn OFF for decade old devices)" + "\n" 
												+ "   (that are completely out of storage)");
			
		}

		// Same 0/1 toggle as the failsafe copy; any nonzero stored value is taken as ON and goes
		// to 0.
		if (view.getId()==R.id.rounded_display) {

			if (roundedDisplay == 0) {
				roundedDisplay = 1;
			} else {
				roundedDisplay = 0;
			}

			roundedDisplayButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (roundedDisplay == 0) {
				roundedDisplayButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			roundedDisplayButton.setText("+ Rounded Display: " + getOnOffName(roundedDisplay) + "\n" 
													+ "   (ON=pad status line text to prevent)" + "\n" 
													+ "   (it from being covered by a round corner)");
			
		}

		if (view.getId()==R.id.earlier_polish_drop) {

			// Any positive value goes to 0, and 0 or a negative goes to 1. The colour is not
			// touched here, so the button keeps the white that onCreate gave it in both states.
			if (polishDrop>0)
			{
				polishDrop = 0;//later
			}
			else
			{
				polishDrop = 1;
			} 
			
			polishDropButton.setText("+ Polish airborne drop: " + getDropTimingName(polishDrop)  + "\n" 
					+ "   (LATER: historically delayed by weather)" + "\n" 
					+ "   (EARLY: carry out earlier as planned)");			

		}

		if (view.getId()==R.id.herocowardunits) {

			// Counts 0, 1, 2, 3 and then wraps to 0. The raw number goes into the label, so a tap
			// from 1 shows "Designate 2 Hero & Coward Unit"; only 0 is grey.
			heroCowardUnits++;
			if (heroCowardUnits>3)
			{
				heroCowardUnits=0;
			}
			
			herocowardButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (heroCowardUnits < 1) {
				herocowardButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			herocowardButton.setText("+ Designate " + heroCowardUnits + " Hero & Coward Unit" + "\n" 
										+ "   (Hero=0-50% combat bonus, coward= penalty)" + "\n" 
										+ "   (Randomly chosen, ID secret, both sides)");

		}

		
		if (view.getId()==R.id.sendhof) {

			// Same 0/1 toggle; any nonzero value turns into 0.
			if (sendScores == 0) {
				sendScores = 1;
			} else {
				sendScores = 0;
			}

			sendhofButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (sendScores == 0) {
				sendhofButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			sendhofButton.setText("+ Send scores to online database: " + getOnOffName(sendScores) + "\n" + "   (OFF: your future scores won't be sent)" + "\n" + "   (or included in the listing of high scores)");
			
		}
		
		
		if (view.getId()==R.id.devnote) {

			// Same 0/1 toggle; grey only when the value is exactly 0.
			if (developerAlerts == 0) {
				developerAlerts = 1;
			} else {
				developerAlerts = 0;
			}

			devnoteButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (developerAlerts == 0) {
				devnoteButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			devnoteButton.setText("+ Show major developer alerts: " + getOnOffName(developerAlerts) + "\n"
										+ "   (OFF: do not use pop-up alerts to notify)" + "\n"
										+ "   (about critical bugs, new games, etc)");
			
		}
		
		
		if (view.getId()==R.id.nightdarken) {

			// Cycles 0 to 5 and wraps 5 back to 0. At 0 the text is grey and getStrengthName
			// returns OFF, and 1 to 5 show the strength names in white.
			nightDarken++;
			if (nightDarken>5)
			{
				nightDarken=0;
			}
			
			nightDarkenButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (nightDarken < 1) {
				nightDarkenButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			nightDarkenButton.setText("+ Night: Darken whole map: " + getStrengthName(nightDarken));
			
		}
		
		

		if (view.getId()==R.id.drop82hills) {

			// 0 becomes 1 and anything else becomes 0, so exactly one of the two label branches
			// below always runs after a tap. The colour is not touched here and stays white from
			// onCreate.
			if (drop82Hills == 0) {
				drop82Hills = 1;
			} else {
				drop82Hills = 0;
			}

			if (drop82Hills == 1) {
				drop82hillsButton.setText("+ Drop 82nd: Historical location" + "\n"
												+ "   (east of target bridge)");
			}
			if (drop82Hills == 0) {
				drop82hillsButton.setText("+ Drop 82nd: Closer to target bridge" + "\n"
												+ "   (riskier: rivers, bunkers)");
			}
			
		}

		// -123 marks an option that is switched off
		if (view.getId()==R.id.unithistory) {

			// Only the exact value -123 turns into 1; every other value, including 0 or 1, turns
			// into -123.
			if (unitHistory == -123) {
				unitHistory = 1;
			} else {
				unitHistory = -123;
			}

			// The grey test matches the toggle's own marker, -123, rather than 0.
			unithistoryButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (unitHistory == -123) {
				unithistoryButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			unithistoryButton.setText("+ Unit History: " + getOnOffName(unitHistory) + "\n"
											+ "   (OFF disables saving text history per unit)" + "\n"
											+ "   (if low on storage space turn OFF)");
			
		}
		
		
		if (view.getId()==R.id.airstrike) {

			// Same -123/1 toggle as unit history; the label has no second line.
			if (airstrike == -123) {
				airstrike = 1;
			} else {
				airstrike = -123;
			}

			airstrikeButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (airstrike == -123) {
				airstrikeButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			airstrikeButton.setText("+ Hawker Typhoons air strike: " + getOnOffName(airstrike));
			
		}
		
		if (view.getId()==R.id.reconflight) {

			// Same -123/1 toggle; getOnOffName shows -123 as OFF because it is below 1.
			if (reconFlights == -123) {
				reconFlights = 1;
			} else {
				reconFlights = -123;
			}

			reconflightButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (reconFlights == -123) {
				reconflightButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			reconflightButton.setText("+ Mustang Mk IV recon flights: " + getOnOffName(reconFlights));
			
		}
		
		if (view.getId()==R.id.generals) {

			// Steps by 10 and wraps past 100 to 0, so 90 goes to 100 and 100 goes to 0. A stored
			// value off the tens grid, such as 95, goes to 105 and then wraps to 0. Only 0 is
			// grey.
			generalsPercent+= 10;
			if (generalsPercent>100)
			{
				generalsPercent = 0;
			}
			generalsButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (generalsPercent < 1) {
				generalsButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			generalsButton.setText("+ Generals: " + generalsPercent + "%" + "\n"+ "   (% change of each one being in play)" + "\n"+ "   (once removed Generals cannot)" + "\n" + "   (be restored back in mid-game)" + "\n" + "   (and starting a new game is required)");

		}
		
		if (view.getId()==R.id.atguns) {

			// Same -123/1 toggle, wired to the view id atguns.
			if (bazookas == -123) {
				bazookas = 1;
			} else {
				bazookas = -123;
			}

			bazookasButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (bazookas == -123) {
				bazookasButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			bazookasButton.setText("+ Bazookas: " + getOnOffName(bazookas));
			
		}

		// cycles OFF (-123), then strengths 1 to 5
		if (view.getId()==R.id.mechoutoffuel) {

			// Turning -123 into 0 first makes the increment land on 1. A full trace is -123, 1, 2,
			// 3, 4, 5, then 5+1=6 is turned back into -123. The value 0 never lasts past a tap; a
			// stored 0 simply moves to 1.
			if (mechFuel==-123)
			{
				mechFuel=0;
			}
			mechFuel++;
			if (mechFuel==6)
			{
				mechFuel = -123;
			}

			mechoutoffuelButton.setTextColor(Color.argb(255, 255, 255, 255));

			// Colour and label each use their own -123 test. Both label branches produce the same
			// prefix; the OFF text is written out for -123, and 1 to 5 go through getStrengthName.
			if (mechFuel == -123) {
				mechoutoffuelButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			
			if (mechFuel == -123) {
				mechoutoffuelButton.setText("+ Mechanized units:" + " Fuel issues: OFF" + "\n"+ "   (tank/motorized units might lose MPs)" + "\n"+ "   (due to being low on fuel)");
			}
			if (mechFuel != -123) {
				mechoutoffuelButton.setText("+ Mechanized units: Fuel issues: " + getStrengthName(mechFuel) + "\n"+ "   (tank/motorized units might lose MPs)" + "\n"+ "   (due to being low on fuel)");
			}
		}

		if (view.getId()==R.id.aaguns) {

			// Same -123/1 toggle; label and grey test both key on -123.
			if (aaGuns == -123) {
				aaGuns = 1;
			} else {
				aaGuns = -123;
			}

			aagunsButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (aaGuns == -123) {
				aagunsButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			aagunsButton.setText("+ Anti-Aircraft Guns: " + getOnOffName(aaGuns));
			
		}

		if (view.getId()==R.id.allvps) {

			// Same -123/1 toggle; the two extra lines are fixed text and do not change with the
			// value.
			if (allVps == -123) {
				allVps = 1;
			} else {
				allVps = -123;
			}

			allvpsButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (allVps == -123) {
				allvpsButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			allvpsButton.setText("+ Victory after controlling ALL VPs: " + getOnOffName(allVps) + "\n"
					+ "   (Score saved to the Hall of Fame)" + "\n"
					+ "   (ONLY after seizing all cities)");
			
		}

		if (view.getId()==R.id.anyviewmintime) {

			// Steps by 100 ms and wraps from 1500 back to 600, so the values run 600 to 1400. A
			// stored value under 600, such as 300, climbs through 400 and 500 to 600. There is no
			// grey state, and the colour stays white.
			popupMinTime+= 100;
			if (popupMinTime>1400)
			{
				popupMinTime = 600;
			}
			
			anyviewmintimeButton.setText("+ Minimum time to show pop-up message: " + popupMinTime +"ms" + "\n"
												+ "   (increase if you discard messages)" + "\n"
												+ "   (too quickly once they pop up)");
			
		}

		if (view.getId()==R.id.allowmovingunselectedunit) {

			// Same 0/1 toggle; any nonzero value goes to 0.
			if (allowMove == 0) {
				allowMove = 1;
			} else {
				allowMove = 0;
			}

			movingunselectedunitButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (allowMove == 0) {
				movingunselectedunitButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			movingunselectedunitButton.setText("+ Allow moving of NON-selected unit: " + getOnOffName(allowMove) + "\n"
														+ "   (swipe starting from over)" + "\n" + "   (a non-selected unit moves it)");
			
		}

		
		if (view.getId()==R.id.artillery) {

			// Same -123/1 toggle; the extra lines of the label are fixed text.
			if (artillery == -123) {
				artillery = 1;
			} else {
				artillery = -123;
			}

			artilleryButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (artillery == -123) {
				artilleryButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			artilleryButton.setText("+ Artillery: " + getOnOffName(artillery) 
											+ "\n" + "   (once removed artillery cannot)"
											+ "\n" + "   (be restored back in mid-game)" 
											+ "\n" + "   (and starting a new game is required)" 
											+ "\n" + "   (AI artillery is not removed)");
			
		}

		if (view.getId()==R.id.TMP) {

			// 0 becomes 1 and any other value becomes 0. The grey test uses < 1 instead of == 0,
			// which gives the same result for the two values this toggle produces.
			if (tmpSystem == 0) {
				tmpSystem = 1;
			} else {
				tmpSystem = 0;
			}

			TMPButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (tmpSystem < 1) {
				TMPButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			TMPButton.setText("+ TMP system: " + getOnOffName(tmpSystem) + "\n" 
									 + "   (switch for TMP-component: tactical)" + "\n"
									 + "   (routes, move points, locations)" + "\n"
									 + "   (starting a new game is required)");	
			
		}
		

		if (view.getId()==R.id.amoled) {

			// Anything below 2 becomes 2, and 2 or above becomes 1. A stored 0, which reads LCD,
			// therefore jumps straight to 2 (AMOLED) on the first tap. There is no colour change.
			if (screenType < 2) {
				screenType = 2;
			} else {
				screenType = 1;
			}
			
			amoledButton.setText("+ My Screen Is: " + getScreenTypeName(screenType) + "\n" + "   (cannot be detected, set manually)");
			
		}
		
		
		if (view.getId()==R.id.quotations) {

			// Cycles 0 and 1 by counting up and wrapping past 1. onCreate hides this button with
			// GONE, so a user tap does not reach this block while it stays hidden.
			quotations++;
			if (quotations>1)
			{
				quotations=0;
			}
			
			quotationsButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (quotations < 1) {
				quotationsButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			quotationsButton.setText("+ Quotations: " + getOnOffName(quotations) + "\n"
											 + "   (added at the end of various dialogs)" + "\n" 
											 + "   (in total 1400 military-history quotes)");
			
		}
		
		
		if (view.getId()==R.id.immersivemode) {

			// Same 0/1 toggle, with the grey test written as < 1.
			if (immersiveMode == 0) {
				immersiveMode = 1;
			} else {
				immersiveMode = 0;
			}

			immersivemodeButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (immersiveMode < 1) {
				immersivemodeButton.setTextColor(Color
						.argb(255, 150, 150, 150));
			}
			immersivemodeButton.setText("+ Immersive Mode: " + getOnOffName(immersiveMode) + "\n" + "   (hides back, home, etc buttons)");
			
		}

		if (view.getId()==R.id.variation) {

			// Cycles 0 to 3 and wraps to 0. The number is printed after "+/-", so the value 2
			// shows "+/-2", and 0 shows "+/-0" in grey.
			unitVariation++;
			if (unitVariation>3)
			{
				unitVariation=0;
			}
			
			variationButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (unitVariation < 1) {
				variationButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			variationButton.setText("+ Variation of Units:" + " +/-" + unitVariation + "\n"
									 + "   (randomize initial location)" + "\n" 
									 + "   (of units by +/- X hexagons)" + "\n" 
									 + "   (overlaps possible: both sides share hex)");
			
		}
		
		if (view.getId()==R.id.vibratemove) {

			// Cycles 0 to 5 like the night darkening, with names from getStrengthName.
			vibrateMove++;
			if (vibrateMove>5)
			{
				vibrateMove = 0;
			}
			vibratemoveButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (vibrateMove < 1) {
				vibratemoveButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			vibratemoveButton.setText("+ Vibrate when moving unit: " + getStrengthName(vibrateMove));
			
		}

		if (view.getId()==R.id.storms) {

			// Same 0/1 toggle; grey when below 1.
			if (storms == 0) {
				storms = 1;
			} else {
				storms = 0;
			}

			stormsButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (storms < 1) {
				stormsButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			stormsButton.setText("+ Storms: " + getOnOffName(storms) + "\n" + "   (Move Into: 66% change of losing 1 MP)" + "\n" + "   (Turn begins, in storm: varied MP loss)");
			
		}
		
		if (view.getId()==R.id.hwacc) {

			// Same 0/1 toggle; grey when below 1.
			if (hardwareAcceleration == 0) {
				hardwareAcceleration = 1;
			} else {
				hardwareAcceleration = 0;
			}

			hwaccButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (hardwareAcceleration < 1) {
				hwaccButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			hwaccButton.setText("+ Hardware Acceleration: " + getOnOffName(hardwareAcceleration) + "\n" + "   (faster, but can cause issues)");
			
		}
		
		if (view.getId()==R.id.difficulty_level) {

			// Steps by 10 and wraps past 30 to -30, giving the cycle 0, 10, 20, 30, -30, -20, -10,
			// 0. Grey is tied to exactly 0, the NORMAL step, and getDifficultyName supplies the
			// name.
			difficultyLevel+= 10;
			if (difficultyLevel>30)
			{
				difficultyLevel = -30;
			}
			
			difficultyButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (difficultyLevel == 0) {
				difficultyButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			difficultyButton.setText("+ Difficulty Level: " + getDifficultyName(difficultyLevel)  + "\n"
					+ "   (only applies to new games)" + "\n"
					+ "   (started after any changes made)" + "\n"
					+ "   (level on War Status is real if mismatch)");			

		}
		

		if (view.getId()==R.id.shortenoutskirts) {

			// Here 1 becomes 0 and any other value becomes 1, the reverse test of the 0-based
			// toggles above, so a stray value such as 2 turns ON.
			if (shortenOutskirts == 1) {
				shortenOutskirts = 0;
			} else {
				shortenOutskirts = 1;
			}

			shortenoutskirtsButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (shortenOutskirts < 1) {
				shortenoutskirtsButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			shortenoutskirtsButton.setText("+ Abbreviate Location: " + getOnOffName(shortenOutskirts) + "\n" + "   ('on the outskirts of'='near', 'North'='N')");
			
		}
		
		if (view.getId()==R.id.shortenwarstatus) {

			// Same 1-based toggle as the location abbreviation: 1 becomes 0 and anything else
			// becomes 1.
			if (shortenWarStatus == 1) {
				shortenWarStatus = 0;
			} else {
				shortenWarStatus = 1;
			}

			shortenwarstatusButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (shortenWarStatus < 1) {
				shortenwarstatusButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			shortenwarstatusButton.setText("+ Abbreviate Units in War Status: " + getOnOffName(shortenWarStatus) + "\n" + "   (Infantry=Inf, Division=Div, etc)");
			
		}
		
		if (view.getId()==R.id.misclick) {

			// Cycles 0 to 5 and wraps, named by getStrengthName; 0 is grey and reads OFF.
			ignoreMisclick++;
			if (ignoreMisclick>5)
			{
				ignoreMisclick = 0;
			}
			
			misclickButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (ignoreMisclick < 1) {
				misclickButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			misclickButton.setText("+ Ignore tap between hexagons: " + getStrengthName(ignoreMisclick) + "\n"
					+ "   (also ignore tap near next-rel buttons)" + "\n"
					+ "   (prevents accidental mistouches)");			

		}
		
		
		if (view.getId()==R.id.volumebutton) {

			// Cycles 0, 1, 2 and wraps; getVolumeButtonName turns 0 into OFF, 1 into zoom and 2
			// into next-unit selection.
			volumeButtons++;
			if (volumeButtons>2)
			{
				volumeButtons=0;
			}
			
			volumebuttonButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (volumeButtons < 1) {
				volumebuttonButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			volumebuttonButton.setText("+ Volume buttons:" + getVolumeButtonName(volumeButtons)
									+ "\n" + "   (options: zoom, select next unit, off)");			
			
		}
		
		if (view.getId()==R.id.vibratecombat) {

			// Cycles 0 to 3 and wraps, so getCombatVibrateName only ever sees values it names; 0
			// is grey.
			vibrateCombat++;
			if (vibrateCombat>3)
			{
				vibrateCombat = 0;
			}
			
			vibratecombatButton.setTextColor(Color.argb(255, 255, 255, 255));

			if (vibrateCombat < 1) {
				vibratecombatButton.setTextColor(Color.argb(255, 150, 150, 150));
			}
			vibratecombatButton.setText("+ Vibrate during combat:" + getCombatVibrateName(vibrateCombat));
			
		}
		
		
		
		// Runs after every tap, whether or not a block matched, and passes the settingsVersion
		// that onCreate got from loadSettings.
		persistence.saveSettings(this, settingsVersion);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Android accepts window feature requests only before content is added, so this call has
		// to come before setContentView, and is placed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The fullscreen flag hides the status bar for this window while the screen is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		// Stored settings are loaded only while settingsFixes is below 1. loadSettings reads the
		// file on its first call only; later calls hand back settingsVersion and keep the values in
		// memory, which onClick has already saved.
		if (settingsFixes < 1) {
			settingsVersion = persistence.loadSettings(this);
		}

		// The layout is inflated only after the optional load, so every label built below reflects
		// the values currently in memory.
		setContentView(R.layout.settingsview2);

		// findViewById infers Button from the field type. If the id pointed to a different view
		// class, the assignment would fail with a ClassCastException.
		failsafeBackupButton = findViewById(R.id.no_save_backup);
		failsafeBackupButton.setOnClickListener(this);

		failsafeBackupButton.setTextColor(Color.argb(255, 255, 255, 255));

		// Same colour rule as the toggle in onClick: white, overridden to grey when the value is
		// 0.
		if (failsafeBackup == 0) {
			failsafeBackupButton.setTextColor(Color
					.argb(255, 150, 150, 150));
		}
		failsafeBackupButton.setText("+ Make a failsafe copy: " + getOnOffName(failsafeBackup) + "\n" 
											+ "   (of the current ongoing game)" + "\n" 
											+ "   (turn OFF for decade old devices)" + "\n" 
											+ "   (that are completely out of storage)");

		roundedDisplayButton = findViewById(R.id.rounded_display);
		roundedDisplayButton.setOnClickListener(this);

		roundedDisplayButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (roundedDisplay == 0) {
			roundedDisplayButton.setTextColor(Color
					.argb(255, 150, 150, 150));
		}
		roundedDisplayButton.setText("+ Rounded Display: " + getOnOffName(roundedDisplay) + "\n" 
												+ "   (ON=pad status line text to prevent)" + "\n" 
												+ "   (it from being covered by a round corner)");

		// The count is printed as a raw number; a stored value outside 0 to 3 is shown as it is
		// until the next tap wraps it.
		herocowardButton = findViewById(R.id.herocowardunits);
		herocowardButton.setOnClickListener(this);
		herocowardButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		if (heroCowardUnits < 1) {
			herocowardButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		herocowardButton.setText("+ Designate " + heroCowardUnits + " Hero & Coward Unit" + "\n" 
									+ "   (Hero=0-50% combat bonus, coward= penalty)" + "\n" 
									+ "   (Randomly chosen, ID secret, both sides)");

		// Set to white with no grey override, matching onClick, which never changes this button's
		// colour.
		polishDropButton = findViewById(R.id.earlier_polish_drop);
		polishDropButton.setOnClickListener(this);
		polishDropButton.setTextColor(Color.argb(255, 255, 255, 255));		
		polishDropButton.setText("+ Polish airborne drop: " +getDropTimingName(polishDrop) + "\n" 
									+ "   (LATER: historically delayed by weather)" + "\n" 
									+ "   (EARLY: carry out earlier as planned)");

		sendhofButton = findViewById(R.id.sendhof);
		sendhofButton.setOnClickListener(this);

		sendhofButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (sendScores == 0) {
			sendhofButton.setTextColor(Color
					.argb(255, 150, 150, 150));
		}
		sendhofButton.setText("+ Send scores to online database: " + getOnOffName(sendScores) + "\n" + "   (OFF: your future scores won't be sent)" + "\n" + "   (or included in the listing of high scores)");

		
		// The grey test here is < 1; onClick keeps the value in 0 to 5, so it matches the OFF text
		// from getStrengthName.
		nightDarkenButton = findViewById(R.id.nightdarken);
		nightDarkenButton.setOnClickListener(this);
		nightDarkenButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		if (nightDarken<1)
		{
			nightDarkenButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		nightDarkenButton.setText("+ Night: Darken whole map: " + getStrengthName(nightDarken));

		devnoteButton = findViewById(R.id.devnote);
		devnoteButton.setOnClickListener(this);

		devnoteButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (developerAlerts == 0) {
			devnoteButton.setTextColor(Color
					.argb(255, 150, 150, 150));
		}
		devnoteButton.setText("+ Show major developer alerts: " + getOnOffName(developerAlerts) + "\n" + "   (OFF: do not use pop-up alerts to notify)" + "\n" + "   (about critical bugs, new games, etc)");

		// The colour stays white in both states.
		drop82hillsButton = findViewById(R.id.drop82hills);
		drop82hillsButton.setOnClickListener(this);
		drop82hillsButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		// Only 0 and 1 get a label. For any other stored value neither branch runs, and the button
		// keeps its text from the layout until the first tap sets it to 0.
		if (drop82Hills == 1) {
			drop82hillsButton.setText("+ Drop 82nd: Historical location" + "\n"
											+ "   (east of target bridge)");
		}
		if (drop82Hills == 0) {
			drop82hillsButton.setText("+ Drop 82nd: Closer to target bridge" + "\n"
											+ "   (riskier: rivers, bunkers)");
		}

		// For the -123 options, grey appears only for -123 itself. A stored 0 would be white but
		// still read OFF, because getOnOffName treats every value below 1 as OFF.
		aagunsButton = findViewById(R.id.aaguns);
		aagunsButton.setOnClickListener(this);
		aagunsButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		if (aaGuns == -123) {
			aagunsButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		aagunsButton.setText("+ Anti-Aircraft Guns: " + getOnOffName(aaGuns));
		

		airstrikeButton = findViewById(R.id.airstrike);
		airstrikeButton.setOnClickListener(this);
		airstrikeButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		if (airstrike == -123) {
			airstrikeButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		airstrikeButton.setText("+ Hawker Typhoons air strike: " + getOnOffName(airstrike));
		

		reconflightButton = findViewById(R.id.reconflight);
		reconflightButton.setOnClickListener(this);
		reconflightButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		if (reconFlights == -123) {
			reconflightButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		reconflightButton.setText("+ Mustang Mk IV recon flights: " + getOnOffName(reconFlights));
		

		bazookasButton = findViewById(R.id.atguns);
		bazookasButton.setOnClickListener(this);
		bazookasButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		if (bazookas == -123) {
			bazookasButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		bazookasButton.setText("+ Bazookas: " + getOnOffName(bazookas));
		

		// The colour and the two label branches test -123 separately. A stored 0 passes the second
		// test and getStrengthName shows it as OFF, in white.
		mechoutoffuelButton = findViewById(R.id.mechoutoffuel);
		mechoutoffuelButton.setOnClickListener(this);
		mechoutoffuelButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		if (mechFuel == -123) {
			mechoutoffuelButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		
		if (mechFuel == -123) {
			mechoutoffuelButton.setText("+ Mechanized units:" + " Fuel issues: OFF" + "\n"+ "   (tank/motorized units might lose MPs)" + "\n"+ "   (due to being low on fuel)");
		}
		if (mechFuel != -123) {
			mechoutoffuelButton.setText("+ Mechanized units: Fuel issues: " + getStrengthName(mechFuel) + "\n"+ "   (tank/motorized units might lose MPs)" + "\n"+ "   (due to being low on fuel)");
		}

		allvpsButton = findViewById(R.id.allvps);
		allvpsButton.setOnClickListener(this);
		allvpsButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		if (allVps == -123) {
			allvpsButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		allvpsButton.setText("+ Victory after controlling ALL VPs: " + getOnOffName(allVps) + "\n"
								+ "   (Score saved to the Hall of Fame)" + "\n"
								+ "   (ONLY after seizing all cities)");

		movingunselectedunitButton = findViewById(R.id.allowmovingunselectedunit);
		movingunselectedunitButton.setOnClickListener(this);
		movingunselectedunitButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (allowMove == 0) {
			movingunselectedunitButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		movingunselectedunitButton.setText("+ Allow moving of NON-selected unit: " + getOnOffName(allowMove) + "\n"
											+ "   (swipe starting from over)" + "\n" + "   (a non-selected unit moves it)");

		// There is no off state, so the text is always white and shows the raw number of
		// milliseconds.
		anyviewmintimeButton = findViewById(R.id.anyviewmintime);
		anyviewmintimeButton.setOnClickListener(this);
		anyviewmintimeButton.setTextColor(Color.argb(255, 255, 255, 255));

		anyviewmintimeButton.setText("+ Minimum time to show pop-up message: " + popupMinTime +"ms" + "\n"
				+ "   (increase if you discard messages)" + "\n"
				+ "   (too quickly once they pop up)");

		
		amoledButton = findViewById(R.id.amoled);
		amoledButton.setOnClickListener(this);

		// Always white; the label alone shows LCD or AMOLED.
		amoledButton.setTextColor(Color.argb(255, 255, 255, 255));

		amoledButton.setText("+ My Screen Is: " + getScreenTypeName(screenType) + "\n" + "   (cannot be detected, set manually)");
		

		unithistoryButton = findViewById(R.id.unithistory);
		unithistoryButton.setOnClickListener(this);

		unithistoryButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (unitHistory == -123) {
			unithistoryButton.setTextColor(Color
					.argb(255, 150, 150, 150));
		}
		unithistoryButton.setText("+ Unit History: " + getOnOffName(unitHistory) + "\n"
										+ "   (OFF disables saving text history per unit)" + "\n"
										+ "   (if low on storage space turn OFF)");

		immersivemodeButton = findViewById(R.id.immersivemode);
		immersivemodeButton.setOnClickListener(this);
		immersivemodeButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (immersiveMode < 1) {
			immersivemodeButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		immersivemodeButton.setText("+ Immersive Mode: " + getOnOffName(immersiveMode) + "\n" + "   (hides back, home, etc buttons)");

		vibratemoveButton = findViewById(R.id.vibratemove);
		vibratemoveButton.setOnClickListener(this);

		vibratemoveButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (vibrateMove < 1) {
			vibratemoveButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		vibratemoveButton.setText("+ Vibrate when moving unit: " + getStrengthName(vibrateMove));

		// Only 0 is grey; any positive percentage is white and printed with a % sign, e.g.
		// "Generals: 40%".
		generalsButton = findViewById(R.id.generals);
		generalsButton.setOnClickListener(this);

		generalsButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (generalsPercent < 1) {
			generalsButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		generalsButton.setText("+ Generals: " + generalsPercent + "%" + "\n"+ "   (% change of each one being in play)" + "\n"+ "   (once removed Generals cannot)" + "\n" + "   (be restored back in mid-game)" + "\n" + "   (and starting a new game is required)");

		hwaccButton = findViewById(R.id.hwacc);
		hwaccButton.setOnClickListener(this);

		hwaccButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (hardwareAcceleration < 1) {
			hwaccButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		hwaccButton.setText("+ Hardware Acceleration: " + getOnOffName(hardwareAcceleration) + "\n" + "   (faster, but can cause issues)");

		// Grey only for exactly 0; any other value, including an off-grid one that
		// getDifficultyName reads as NORMAL, stays white.
		difficultyButton = findViewById(R.id.difficulty_level);
		difficultyButton.setOnClickListener(this);

		difficultyButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (difficultyLevel==0) {
			difficultyButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		difficultyButton.setText("+ Difficulty Level: " + getDifficultyName(difficultyLevel)  + "\n"
								+ "   (only applies to new games)" + "\n"
								+ "   (started after any changes made)" + "\n"
								+ "   (level on War Status is real if mismatch)");

		// Same 0 to 5 scale and grey rule as night darkening and move vibration.
		misclickButton = findViewById(R.id.misclick);
		misclickButton.setOnClickListener(this);
		misclickButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		if (ignoreMisclick < 1) {
			misclickButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		misclickButton.setText("+ Ignore tap between hexagons: " + getStrengthName(ignoreMisclick) + "\n"
								+ "   (also ignore tap near next-rel buttons)" + "\n"
								+ "   (prevents accidental mistouches)");
		
		
		// getVolumeButtonName reads anything other than 1 or 2 as OFF, but only values below 1
		// turn grey.
		volumebuttonButton = findViewById(R.id.volumebutton);
		volumebuttonButton.setOnClickListener(this);

		volumebuttonButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (volumeButtons < 1) {
			volumebuttonButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		volumebuttonButton.setText("+ Volume buttons:" + getVolumeButtonName(volumeButtons)
								+ "\n" + "   (options: zoom, select next unit, off)");
		

		// The label and listener are still set up even though the next lines hide the button, so
		// showing it again needs no further wiring.
		quotationsButton = findViewById(R.id.quotations);
		quotationsButton.setOnClickListener(this);

		quotationsButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (quotations < 1) {
			quotationsButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		quotationsButton.setText("+ Quotations: " + getOnOffName(quotations) + "\n"
								 + "   (added at the end of various dialogs)" + "\n" 
								 + "   (in total 1400 military-history quotes)");
		// GONE also frees the button's space in the layout, not only its visibility, and the value
		// in quotations is left unchanged.
		quotationsButton.setVisibility(View.GONE);

		variationButton = findViewById(R.id.variation);
		variationButton.setOnClickListener(this);

		variationButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (unitVariation < 1) {
			variationButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		variationButton.setText("+ Variation of Units:" + " +/-" + unitVariation + "\n"
								 + "   (randomize initial location)" + "\n" 
								 + "   (of units by +/- X hexagons)" + "\n" 
								 + "   (overlaps possible: both sides share hex)");
		
		stormsButton = findViewById(R.id.storms);
		stormsButton.setOnClickListener(this);

		stormsButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (storms < 1) {
			stormsButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		stormsButton.setText("+ Storms: " + getOnOffName(storms) + "\n" + "   (Move Into: 66% change of losing 1 MP)" + "\n" + "   (Turn begins, in storm: varied MP loss)");
		
		// A stored value above 3 would show ERROR in white here, because only values below 1 turn
		// grey.
		vibratecombatButton = findViewById(R.id.vibratecombat);
		vibratecombatButton.setOnClickListener(this);

		vibratecombatButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (vibrateCombat < 1) {
			vibratecombatButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		vibratecombatButton.setText("+ Vibrate during combat:" + getCombatVibrateName(vibrateCombat));
		//0=off, 1=Length: Strength of combatants, 2=Length: HPs your unit has left, 3=Length: Battle result, long=loss

		TMPButton = findViewById(R.id.TMP);
		// Registered like the others; the label notes that a change takes effect only in a new
		// game.
		TMPButton.setOnClickListener(this);

		TMPButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (tmpSystem < 1) {
			TMPButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		TMPButton.setText("+ TMP system: " + getOnOffName(tmpSystem) + "\n" 
								 + "   (switch for TMP-component: tactical)" + "\n"
								 + "   (routes, move points, locations)" + "\n"
								 + "   (starting a new game is required)");
		
		shortenwarstatusButton = findViewById(R.id.shortenwarstatus);
		shortenwarstatusButton.setOnClickListener(this);

		shortenwarstatusButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (shortenWarStatus < 1) {
			shortenwarstatusButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		shortenwarstatusButton.setText("+ Abbreviate Units in War Status: " + getOnOffName(shortenWarStatus) + "\n" + "   (Infantry=Inf, Division=Div, etc)");
		
		// This option and the next both use the 1-based toggle in onClick, while the grey test
		// here is < 1.
		shortenoutskirtsButton = findViewById(R.id.shortenoutskirts);
		shortenoutskirtsButton.setOnClickListener(this);

		shortenoutskirtsButton.setTextColor(Color.argb(255, 255, 255, 255));

		if (shortenOutskirts < 1) {
			shortenoutskirtsButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		shortenoutskirtsButton.setText("+ Abbreviate Location: " + getOnOffName(shortenOutskirts) + "\n" + "   ('on the outskirts of'='near', 'North'='N')");
		
		artilleryButton = findViewById(R.id.artillery);
		artilleryButton.setOnClickListener(this);
		artilleryButton.setTextColor(Color.argb(255, 255, 255, 255));
		
		// Same -123 colour rule as the other -123 options. This is the last label built, and
		// onCreate then returns with every button wired to onClick.
		if (artillery == -123) {
			artilleryButton.setTextColor(Color.argb(255, 150, 150, 150));
		}
		artilleryButton.setText("+ Artillery: " + getOnOffName(artillery) 
										+ "\n" + "   (once removed artillery cannot)"
										+ "\n" + "   (be restored back in mid-game)" 
										+ "\n" + "   (and starting a new game is required)" 
										+ "\n" + "   (AI artillery is not removed)");
	}
}
