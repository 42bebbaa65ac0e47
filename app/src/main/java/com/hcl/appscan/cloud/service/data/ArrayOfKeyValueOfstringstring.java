package com.hcl.appscan.cloud.service.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The report parameters of a scan: a list of string key/value pairs.
 */
public class ArrayOfKeyValueOfstringstring
{
    protected List<KeyValueOfstringstring> keyValueOfstringstring;

    /**
     * Gets the live list of pairs; entries are added to it directly.
     */
    public List<KeyValueOfstringstring> getKeyValueOfstringstring() {
        if (keyValueOfstringstring == null) {
            keyValueOfstringstring = new ArrayList<KeyValueOfstringstring>();
        }
        return keyValueOfstringstring;
    }

    public static class KeyValueOfstringstring
    {
        protected String key;
        protected String value;

        public void setKey(String value) {
            this.key = value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
