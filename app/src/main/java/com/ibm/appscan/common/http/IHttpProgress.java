/*
 * Callback that receives download progress as a percentage and is then reset or ended.
 */
package com.ibm.appscan.common.http;

public interface IHttpProgress {
    
    void setProgress(int percentReceived);
    void resetProgress();
    void endProgress();

}
