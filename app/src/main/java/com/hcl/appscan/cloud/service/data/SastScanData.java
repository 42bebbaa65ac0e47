package com.hcl.appscan.cloud.service.data;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Scan details built from the ScanDetails JSON response.
 */
public class SastScanData extends ScanData
{
    protected XMLGregorianCalendar createdAt;
    protected String irFileName;

    public SastScanData() { }

    /**
     * Every key read here must be present in the JSON. "appFileName" fills irFileName, and
     * configuration is not read, so it stays null.
     */
    public SastScanData(JSONObject json) throws JSONException, DatatypeConfigurationException
    {
    	createdAt = getDate(json.getString("createdAt"));
    	irFileName = json.getString("appFileName");
    	isInteractiveMode = json.getBoolean("isInteractiveMode");
    	isPSS = json.getBoolean("isPSS");
    	locale = json.getString("locale");
    	scanName = json.getString("scanName");
    	trial = json.getBoolean("trial");
    	
    	// Parameters are copied in the JSON object's key order, and every value is read as a
    	// string.
    	reportParameters = new ArrayOfKeyValueOfstringstring();
    	JSONObject reportParams = json.getJSONObject("reportParameters");
    	Iterator<String> keys = reportParams.keys();
    	while (keys.hasNext()) {
    		String key = keys.next();
    		ArrayOfKeyValueOfstringstring.KeyValueOfstringstring keyValue = new ArrayOfKeyValueOfstringstring.KeyValueOfstringstring();
    		keyValue.setKey(key);
    		keyValue.setValue(reportParams.getString(key));
    		reportParameters.getKeyValueOfstringstring().add(keyValue);
    	}
    }
    
    /**
     * Gets the value of the createdAt property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets the value of the createdAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreatedAt(XMLGregorianCalendar value) {
        this.createdAt = value;
    }

    /**
     * Gets the value of the irfileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIRFileName() {
        return irFileName;
    }

    /**
     * Sets the value of the irfileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIRFileName(String value) {
        irFileName = value;
    }
    
    /**
     * A value that already ends in Z is parsed unchanged. Any other value gets Z appended and must
     * then form a plain ISO instant.
     */
    private XMLGregorianCalendar getDate(String date) throws DatatypeConfigurationException {
    	// Dates without a trailing zone designator are treated as UTC.
    	if (!date.endsWith("Z")) {
    		date += "Z";
    	}
    	TemporalAccessor ta = DateTimeFormatter.ISO_INSTANT.parse(date);
    	Instant i = Instant.from(ta);
    	Date d = Date.from(i);
    	// The calendar uses the default time zone, so the XML calendar shows the local offset for
    	// the same instant.
    	GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(d);
        return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
    }
}
