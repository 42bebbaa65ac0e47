package com.ibm.appscan.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A Setting instance is an encapsulation of a setting name, value, and optional description.
 * 
 */

public class Setting implements ISetting {
    
    private static final String NAME = "name"; //$NON-NLS-1$
    private static final String VALUE = "value"; //$NON-NLS-1$
    private static final String DESCRIPTION = "description"; //$NON-NLS-1$
    private static final String DISPLAY_NAME = "display_name"; //$NON-NLS-1$
    /**
     * All four fields live in this single map under fixed keys. getProperties returns this same
     * map, so puts made through it change what the getters return.
     */
    private HashMap<String, String> m_attributes = new HashMap<String, String>();
    
    /**
     * Construct a Setting with the given name and value.
     * 
     * @param name The name of the setting.
     * @param value The value of the setting.
     */
    public Setting(String name, String value) {
        // The description and display name default to empty strings, not null.
        this(name, value, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public Setting(String name, String value, String description, String displayName) { 
        m_attributes.put(NAME, name);
        m_attributes.put(VALUE, value);
        m_attributes.put(DESCRIPTION, description);
        m_attributes.put(DISPLAY_NAME, displayName);
    }
    
    @Override
    public String getName() {
        return m_attributes.get(NAME);
    }

    @Override
    public String getDescription() {
        return m_attributes.get(DESCRIPTION);
    }

    @Override
    public String getDisplayName() {
        return m_attributes.get(DISPLAY_NAME);
    }

    @Override
    public String getValue() {
        return m_attributes.get(VALUE);
    }
    
    @Override
    public void setValue(String value) {
        m_attributes.put(VALUE, value);
    }

    @Override
    public Map<String, String> getProperties() {
        // This is the live backing map, not a copy.
        return m_attributes;
    }
}
