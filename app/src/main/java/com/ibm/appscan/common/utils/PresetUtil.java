package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;

import java.io.File;
import java.io.IOException;

/**
 * Utility methods for manipulating scan_speed and preset_hint properties.
 *
 */
public class PresetUtil {

	private final static String PRESET_HINT = "preset_hint"; //$NON-NLS-1$
	private final static String SCAN_SPEED = "scan_speed"; //$NON-NLS-1$
	private final static String PRESET_HINT_EXT = ".presethint"; //$NON-NLS-1$
	private final static String PRESET_SURFACE  = "surface";//$NON-NLS-1$
	private final static String PRESET_SIMPLE   = "simple";//$NON-NLS-1$
	private final static String PRESET_MINIMAL  = "minimal";//$NON-NLS-1$
	private final static String PRESET_BALANCED = "balanced";//$NON-NLS-1$
	private final static String PRESET_STANDARD = "standard";//$NON-NLS-1$
	private final static String PRESET_THOROUGH = "thorough";//$NON-NLS-1$
	
	/** Check either preset_hint or scan_speed. 
	 * Order of precedence:
	 * <ol>	
	 * <li> preset_hint system property
	 * <li> scan_speed system property 
	 * <li> preset_hint property
	 **/
	public static void checkPresetHint(File directory) throws IOException {
		String presetHint = System.getProperty(PRESET_HINT);
		if (presetHint == null) {
			presetHint = System.getProperty(SCAN_SPEED);
		}
		if (presetHint == null || presetHint.trim().equals("")) { //$NON-NLS-1$
			//If the preset hint is not provided in system properties, use the configured value, defaulting to Standard
			presetHint = CommonCore.getConfiguration().getSettingValue(PRESET_HINT, PRESET_STANDARD);
		}
		if(mapPresetHint(presetHint)!=null){
			new File(directory, mapPresetHint(presetHint) + PRESET_HINT_EXT).createNewFile();
		}
	}
	
	/**
	 * Get the current preset_hint.  
	 * @param directory the directory containing the presethint file
	 * @return the current preset_hint
	 */
	public static String getPresetHint(File directory) {
		String result = null;
		if (new File(directory, PRESET_SURFACE + PRESET_HINT_EXT).isFile()) {
			result = PRESET_SURFACE;
		} else if (new File(directory, PRESET_MINIMAL + PRESET_HINT_EXT).isFile()) {
			result = PRESET_MINIMAL;
		} else if (new File(directory, PRESET_STANDARD + PRESET_HINT_EXT).isFile()) {
			result = PRESET_STANDARD;
		} else if (new File(directory, PRESET_THOROUGH + PRESET_HINT_EXT).isFile()){
			result = PRESET_THOROUGH;
		}
		return result;
	}
	
	/**
	 * Map the preset_hint from properties/system property to a preset name
	 * @param speed_input the preset_hint or scan_speed value
	 * @return the updated preset_hint, or null if the value has no mapping
	 */
	public static String mapPresetHint(String speed_input){
			
			if(PRESET_SIMPLE.equalsIgnoreCase(speed_input) || PRESET_SURFACE.equalsIgnoreCase(speed_input))
				return PRESET_SURFACE;
			if(PRESET_BALANCED.equalsIgnoreCase(speed_input) || PRESET_MINIMAL.equalsIgnoreCase(speed_input))
				return PRESET_MINIMAL;
			if(PRESET_STANDARD.equalsIgnoreCase(speed_input))
				return PRESET_STANDARD;
			if(PRESET_THOROUGH.equalsIgnoreCase(speed_input)){
				return PRESET_THOROUGH;
			}
			return null;
	}
	
}
