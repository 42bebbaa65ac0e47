package com.ibm.appscan.common.model.utils;

import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.model.ITransformable;

import java.io.File;
import java.io.IOException;

/**
 * A suite of utility methods for managing {@link ITransformable} states.
 *
 */
public class StateUtil {
		
	/**
	 * Update the state marker.
	 * 
	 * @param workingDirectory The location to use to determine where the state marker should go.
	 * @param target The target to use to compute the state.
	 */
	public static void updateStateMarker(File workingDirectory, IScanTarget target) {
		// The marker file is created when the target's state is TRANSFORMED and removed for any
		// other state.
		File transformed = new File(workingDirectory, ".transformed"); //$NON-NLS-1$
		if (target.getState() == ITransformable.State.TRANSFORMED) {
			if (!transformed.exists()) {
				try {
					transformed.createNewFile();
				} catch (IOException e) {
					// A failure to create the marker is logged instead of thrown, so the caller
					// continues without the marker.
					target.getScan().getLogManager().log(new Message(e));
				}
			}
		} else {
			if(transformed.exists()) {
				transformed.delete();
			}
		}
	}
}
