/*
 * Holds the status code, header map and raw body bytes of one HTTP exchange, filled through
 * setters and read back as bytes, text, parsed JSON or a file on disk. The status starts at -1
 * until set, so isSuccess is false until a code from 200 to 299 is stored. Every body accessor
 * checks hasResponseBody first, so a null body gives null or, for the file variant, writes
 * nothing.
 */
package com.ibm.appscan.common.http;

import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.commons.json.JSON;
import org.apache.commons.json.JSONArtifact;
import org.apache.commons.json.JSONException;

public class HttpResponse{

    /**
     * -1 means no status has been stored; it lies outside 200..299, so isSuccess returns false.
     */
    private int                       responseCode    = -1;
    private Map<String, List<String>> responseHeaders;
    private byte[]                    content         = null;
    
    
    public int getResponseCode(){
        return responseCode;
    }
    
    public void setResponseCode(int status){
        responseCode = status;
    }

    public Map<String, List<String>> getResponseHeaders(){
        return responseHeaders;
    }
   
    public void setResponseHeaders(Map<String, List<String>> headers){
        responseHeaders = headers;
    }

    public String getHeaderField(String name){
        // Lookup uses the exact key and returns only the first value of a multi-valued header;
        // setResponseHeaders must have been called first, because the map is used directly.
        List<String> list = responseHeaders.containsKey(name) ? responseHeaders.get(name) : null;
        return list == null ? null : list.get(0);
    }
    
    public byte[] getResponseBody(){
        return content;
    }
    
    public void setResponseBody(byte[] content){
        this.content = content;
    }
    
    public String getResponseBodyAsString(){
        if(!hasResponseBody())
            return null;
        
        try{
            // Decodes as UTF-8; if that charset were reported unavailable, the platform default
            // below is used instead.
            return new String(content, "UTF-8"); //$NON-NLS-1$
        }catch(UnsupportedEncodingException e){}
        
        return new String(content);
    }
    
    public JSONArtifact getResponseBodyAsJSON() throws IOException, JSONException{
        if(!hasResponseBody())
            return null;
        
        return JSON.parse(getResponseBodyAsString());
    }
    
    @SuppressSecurityTrace
    public void getResponseBodyAsFile(File destination) throws IOException{
        if(!hasResponseBody())
            return;
        
        // Passing false truncates the file, so an existing destination is overwritten rather than
        // appended to.
        FileOutputStream out = new FileOutputStream(destination, false);
        try{
            out.write(content);
            out.flush();
        }finally{
            // Closing in finally releases the handle even when write throws; the exception still
            // propagates to the caller.
            out.close();
        }
    }
    
    public boolean hasResponseBody(){
        return content != null;
    }
    
    public boolean isSuccess(){
        int rc = getResponseCode();
        // Only 2xx counts: 204 gives true, while 304 or the unset -1 gives false.
        return rc >= 200 && rc < 300;
    }
}
