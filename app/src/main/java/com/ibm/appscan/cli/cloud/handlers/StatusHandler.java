/*
 * Prints the status of a scan's latest execution to the console, after checking the login token,
 * and reports problems through a progress adapter set on each call.
 */
package com.ibm.appscan.cli.cloud.handlers;

import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.StringUtil;

import java.io.IOException;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

public class StatusHandler extends SAHandler {
	public void status(String scanID)  throws AppScanException{
		doStatus(StringUtil.getCleanUuid(scanID));
	}
	
	private void doStatus(String jobID){
		

		// Without this, the inherited request methods would report errors to a NullProgress.
		setProgressAdapter(new ProgressAdapter());
		
		try {
			// A failed token check also returns true and already reports its own message, so the
			// scan is not queried.
			if(isTokenExpired()){
				return;
			}

			// Null means a non-200/201 response; a 400 is already reported as an invalid job ID.
			JSONObject content = getScanDetails(jobID);
			if(null!= content) {
				if(content.keySet().contains("Message")){ // $NON-NLS-1$
					Message errorMessage = new Message(Message.ERROR, content.getString("Message")); //$NON-NLS-1$
					getProgressAdapter().setStatus(errorMessage);
				} else {
					JSONObject latestExecution = (JSONObject)content.get("LatestExecution"); //$NON-NLS-1$
					// A missing or empty LatestExecution prints nothing.
					if(null!= latestExecution && !latestExecution.isEmpty()){

						CommonCLICore.getIOConsole().print(latestExecution.getString("Status")); //$NON-NLS-1$
						
            		}
				}
			}
		} catch (JSONException e) {
			// JSON and I/O failures become error messages instead of propagating to the caller.
			getProgressAdapter().setStatus(new Message(e));
		} catch (IOException e) {
			getProgressAdapter().setStatus(new Message(e));
		}
	}

}
