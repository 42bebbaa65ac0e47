package com.hcl.clazz.info;

import com.ibm.appscan.assessment.model.Finding;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Groups the FieldTrackers of one class. A data flow is valid for the class only when every
 * tracker accepts it.
 */
public class ClassFieldTracker {

    //the fully qualified name for the class
    private String m_class_name;

    private HashSet<String> m_fields;

    private ArrayList<FieldTracker> m_field_trackers;

    public ClassFieldTracker(String name) {
        m_class_name = name;
    }

    public void addFieldTracker(FieldTracker ft) {
        getFieldTrackers().add(ft);
    }

    public void addClassField(String field) {
        getClassFields().add(field);
    }

    /**
     * Created on first use, so callers never get null. The returned set is the live one, and
     * changes by the caller stay in it.
     */
    public HashSet<String> getClassFields() {
        if (m_fields == null) {
            m_fields = new HashSet<String>();
        }
        return m_fields;
    }

    public ArrayList<FieldTracker> getFieldTrackers() {
        if (m_field_trackers == null) {
            m_field_trackers = new ArrayList<FieldTracker>();
        }
        return m_field_trackers;
    }

    public String getClassName() {
        return m_class_name;
    }

    /**
     * Given a Finding as input we parse through all the Taints and ensure that the Finding follows all required
     * pieces in the FieldTracker lifecycle.
     * 
     * @param f
     * @return false if any FieldTracker of this class rejects the data flow
     */
    public boolean isValidDataFlow(Finding f) {
        // With no trackers, the loop never runs and every finding is accepted.
        for (FieldTracker ft : getFieldTrackers()) {
            if (!ft.allowsForDataFlow(f)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("Class:");
        ret.append(m_class_name);
        ret.append(System.lineSeparator());
        for (FieldTracker ft : getFieldTrackers()) {
            ret.append(ft.toString());
        }
        return ret.toString();
    }
}
