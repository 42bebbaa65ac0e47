package com.hcl.appscan.cloud.service.data;

/**
 * Fields are boxed, so null means a value was never set. Unboxing a null Boolean into a boolean
 * throws NullPointerException.
 */
public class ScanData {
	/**
	 * The JSON constructor of SastScanData never fills configuration, so it stays null unless
	 * setConfiguration is called.
	 */
	protected String configuration;
    protected Boolean isInteractiveMode;
    protected Boolean isPSS;
    protected String locale;
    
    /**
     * This is null until it is set. The JSON constructor of SastScanData always creates it,
     * possibly with no entries.
     */
    protected ArrayOfKeyValueOfstringstring reportParameters;
    protected String scanName;
    /**
     * The JSON constructor sets isInteractiveMode, isPSS and trial from required boolean keys.
     * Instances made with the no-argument constructor leave them null.
     */
    protected Boolean trial;

    /**
     * Gets the value of the configuration property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfiguration() {
        return configuration;
    }

    /**
     * Sets the value of the configuration property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    
    public void setConfiguration(String value) {
        this.configuration = value;
    }

    /**
     * Gets the value of the isInteractiveMode property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsInteractiveMode() {
        return isInteractiveMode;
    }

    /**
     * Sets the value of the isInteractiveMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsInteractiveMode(Boolean value) {
        this.isInteractiveMode = value;
    }

    /**
     * Gets the value of the isPSS property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsPSS() {
        return isPSS;
    }

    /**
     * Sets the value of the isPSS property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsPSS(Boolean value) {
        this.isPSS = value;
    }

    /**
     * Gets the value of the locale property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Sets the value of the locale property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocale(String value) {
        this.locale = value;
    }

    /**
     * Gets the value of the reportParameters property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfKeyValueOfstringstring }
     *     
     */
    public ArrayOfKeyValueOfstringstring getReportParameters() {
        return reportParameters;
    }

    /**
     * Sets the value of the reportParameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfKeyValueOfstringstring }
     *     
     */
    public void setReportParameters(ArrayOfKeyValueOfstringstring value) {
        this.reportParameters = value;
    }

    /**
     * Gets the value of the scanName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScanName() {
        return scanName;
    }

    /**
     * Sets the value of the scanName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScanName(String value) {
        this.scanName = value;
    }

    /**
     * Gets the value of the trial property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isTrial() {
        return trial;
    }

    /**
     * Sets the value of the trial property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setTrial(Boolean value) {
        this.trial = value;
    }

}
