/*
 * Converts sizes into whole track counts and into storage costs. Each cost method reads a per-MB
 * rate for disk, tape or HSM from the SpacedProperties preferences on every call, with 0.05, 0.02
 * and 0.03 as defaults. It multiplies, then rounds the product to two decimals by formatting it
 * and parsing it back. The String and Long overloads only turn their argument into a Double and
 * delegate. The convertToCpMB methods first pass the value through Utilities.convertToMB, while
 * the convertMBToCpMB methods apply the rate to the value as given.
 */
package com.pelmelio.spacefinder.util;

import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.util.Utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SFUtilities
{
	/**
	 * Constructor for SFUtilities.
	 */
	public SFUtilities()
	{
		super();
	}

	/**
	 * The given MB in whole tracks of 56664 bytes (the default track geometry,
	 * a 3390), a partial track dropped as the TRM track counts do.
	 */
	public static Double convertMBToTracks(Double mb)
	{
		// Example: 1 MB is 1048576 bytes, 1048576 / 56664 is about 18.5, and the floor gives 18.0;
		// a null argument throws NullPointerException.
		return new Double(Math.floor(mb.doubleValue() * 1024 * 1024 / 56664));
	}

	/**
	 * new Double(String) throws NumberFormatException for text that is not a number and
	 * NullPointerException for null, before any preference is read.
	 */
	public static Double convertToCpMBDisk(String cpuTime)
	{
		return convertToCpMBDisk(new Double(cpuTime));
	}

	public static Double convertToCpMBTape(String cpuTime)
	{
		return convertToCpMBTape(new Double(cpuTime));
	}

	public static Double convertToCpMBHSM(String cpuTime)
	{
		return convertToCpMBHSM(new Double(cpuTime));
	}

	public static Double convertMBToCpMBDisk(String cpuTime)
	{
		return convertMBToCpMBDisk(new Double(cpuTime));
	}

	public static Double convertMBToCpMBTape(String cpuTime)
	{
		return convertMBToCpMBTape(new Double(cpuTime));
	}

	public static Double convertMBToCpMBHSM(String cpuTime)
	{
		return convertMBToCpMBHSM(new Double(cpuTime));

	}

	/**
	 * The Long is widened to double, so values above 2^53 lose precision; a null argument throws
	 * NullPointerException.
	 */
	public static Double convertToCpMBDisk(Long cpuTime)
	{
		return convertToCpMBDisk(new Double(cpuTime.doubleValue()));
	}

	public static Double convertToCpMBTape(Long cpuTime)
	{
		return convertToCpMBTape(new Double(cpuTime.doubleValue()));
	}

	public static Double convertToCpMBHSM(Long cpuTime)
	{
		return convertToCpMBHSM(new Double(cpuTime.doubleValue()));
	}

	public static Double convertMBToCpMBDisk(Long cpuTime)
	{
		return convertMBToCpMBDisk(new Double(cpuTime.doubleValue()));
	}

	public static Double convertMBToCpMBTape(Long cpuTime)
	{
		return convertMBToCpMBTape(new Double(cpuTime.doubleValue()));
	}

	public static Double convertMBToCpMBHSM(Long cpuTime)
	{
		return convertMBToCpMBHSM(new Double(cpuTime.doubleValue()));
	}

	public static Double convertMBToCpMBDisk(Double cpuTime)
	{
		double perMBCube = Double.parseDouble("0.05");  // default value
		String costPerMBPreference =((SpacedProperties) (ServiceMgr.getService(SpacedProperties.class.getName())))
			.getPreference
			(
				"PreferencesDlg_SpaceFinder_Module_Section",
				"PreferencesDlg_System_Section",
				"PreferencesDlg_Cost_Per_MB_Disk"
			);
		// The rate is read on every call, so a changed preference applies at once; a stored value
		// that is not a number makes parseDouble throw NumberFormatException, which reaches the
		// caller.
		if (null != costPerMBPreference)
			perMBCube = Double.parseDouble(costPerMBPreference); // get value from preference
		
		// Rounds to exactly two fraction digits before parsing back, formatting with a period as
		// the decimal separator so Double.valueOf accepts the text in any locale.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		// Example: 10 MB at 0.05 gives 0.5, which is formatted as ".50" because "#" prints no
		// leading zero and is parsed back to 0.5; 123 MB at 0.02 gives 2.46. DecimalFormat rounds
		// half-even by default.
		return (Double.valueOf(df.format(cpuTime.doubleValue() * perMBCube)));
	}

	/**
	 * Same steps as convertMBToCpMBDisk(Double), with the tape rate preference and 0.02 as its
	 * default.
	 */
	public static Double convertMBToCpMBTape(Double cpuTime)
	{
		double perMBCube = Double.parseDouble("0.02");
		String costPerMBPreference =((SpacedProperties) (ServiceMgr.getService(SpacedProperties.class.getName())))
			.getPreference
			(
				"PreferencesDlg_SpaceFinder_Module_Section",
				"PreferencesDlg_System_Section",
				"PreferencesDlg_Cost_Per_MB_Tape"
			);
		if (null != costPerMBPreference)
			perMBCube = Double.parseDouble(costPerMBPreference);
			
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		return (Double.valueOf(df.format(cpuTime.doubleValue() * perMBCube)));
	}

	/**
	 * Same steps as convertMBToCpMBDisk(Double), with the HSM rate preference and 0.03 as its
	 * default.
	 */
	public static Double convertMBToCpMBHSM(Double cpuTime)
	{
		double perMBCube = Double.parseDouble("0.03");
		String costPerMBPreference =((SpacedProperties) (ServiceMgr.getService(SpacedProperties.class.getName())))
			.getPreference
			(
				"PreferencesDlg_SpaceFinder_Module_Section",
				"PreferencesDlg_System_Section",
				"PreferencesDlg_Cost_Per_MB_HSM"
			);
		if (null != costPerMBPreference)
			perMBCube = Double.parseDouble(costPerMBPreference);
			
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		return (Double.valueOf(df.format(cpuTime.doubleValue() * perMBCube)));
	}

	/**
	 * Like convertMBToCpMBDisk(Double), except that the value goes through Utilities.convertToMB
	 * first and the rate is applied to that result.
	 */
	public static Double convertToCpMBDisk(Double cpuTime)
	{
		double perMBCube = Double.parseDouble("0.05");  // default value
		String costPerMBPreference =((SpacedProperties) (ServiceMgr.getService(SpacedProperties.class.getName())))
			.getPreference
			(
				"PreferencesDlg_SpaceFinder_Module_Section",
				"PreferencesDlg_System_Section",
				"PreferencesDlg_Cost_Per_MB_Disk"
			);
		if (null != costPerMBPreference)
			perMBCube = Double.parseDouble(costPerMBPreference); // get value from preference
		
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		return (Double.valueOf(df.format((Utilities.convertToMB(cpuTime)).doubleValue() * perMBCube)));
	}

	/**
	 * Tape counterpart of convertToCpMBDisk(Double): Utilities.convertToMB first, then the tape
	 * rate, defaulting to 0.02.
	 */
	public static Double convertToCpMBTape(Double cpuTime)
	{
		double perMBCube = Double.parseDouble("0.02");
		String costPerMBPreference =((SpacedProperties) (ServiceMgr.getService(SpacedProperties.class.getName())))
			.getPreference
			(
				"PreferencesDlg_SpaceFinder_Module_Section",
				"PreferencesDlg_System_Section",
				"PreferencesDlg_Cost_Per_MB_Tape"
			);
		if (null != costPerMBPreference)
			perMBCube = Double.parseDouble(costPerMBPreference);
			
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		return (Double.valueOf(df.format((Utilities.convertToMB(cpuTime)).doubleValue() * perMBCube)));
	}

	/**
	 * HSM counterpart of convertToCpMBDisk(Double): Utilities.convertToMB first, then the HSM
	 * rate, defaulting to 0.03.
	 */
	public static Double convertToCpMBHSM(Double cpuTime)
	{
		double perMBCube = Double.parseDouble("0.03");
		String costPerMBPreference =((SpacedProperties) (ServiceMgr.getService(SpacedProperties.class.getName())))
			.getPreference
			(
				"PreferencesDlg_SpaceFinder_Module_Section",
				"PreferencesDlg_System_Section",
				"PreferencesDlg_Cost_Per_MB_HSM"
			);
		if (null != costPerMBPreference)
			perMBCube = Double.parseDouble(costPerMBPreference);
			
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		return (Double.valueOf(df.format((Utilities.convertToMB(cpuTime)).doubleValue() * perMBCube)));
	}
}
