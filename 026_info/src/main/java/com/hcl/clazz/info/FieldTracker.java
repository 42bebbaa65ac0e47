package com.hcl.clazz.info;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.assessment.model.Taint;

import java.util.HashSet;

/**
 * Holds, for one field, the full signatures of the methods that write it (in) and read it (out).
 */
public class FieldTracker {

    private String m_field_name;

    //these are fully qualified method signatures
    private HashSet<String> m_in_methods = new HashSet<String>();

    private HashSet<String> m_out_methods = new HashSet<String>();

    public FieldTracker(String name) {
        m_field_name = name;
    }

    public String getFieldName() {
        return m_field_name;
    }

    public HashSet<String> getInMethods() {
        return m_in_methods;
    }

    public HashSet<String> getOutMethods() {
        return m_out_methods;
    }

    public void addInMethod(String method_signature) {
        m_in_methods.add(method_signature);
    }

    public void addOutMethod(String method_signature) {
        m_out_methods.add(method_signature);
    }

    /**
     * Uses the Taint list of the Finding's Trace to decide whether the data flow should be allowed. If a Taint for
     * this field passes through an in method, then a later Taint must pass through an out method.
     * 
     * The sequence that passes though multiple class fields is a result of calling this method for multiple
     * FieldTracker objects
     * 
     * @param finding
     * @return false if the field is set through an in method but never read through an out method afterwards
     */
    public boolean allowsForDataFlow(Finding finding) {
        boolean has_proper_out_method = false;
        String arg_name = null;
        // Requires a non-null trace. ClassFieldTrackerProvider.isValidDataFlow checks this before
        // calling.
        for (Taint t : finding.getTrace().getTaintList()) {
            // A match needs both the site signature and the taint name equal to the field. Once
            // set, arg_name stays set, so only out methods at or after the first in match count. A
            // site in both sets satisfies both on the same taint.
            if (m_in_methods.contains(t.getSite().getSignature()) && m_field_name.equals(t.getName())) {
                arg_name = t.getName();
            }
            if (arg_name != null && m_out_methods.contains(t.getSite().getSignature())) {
                has_proper_out_method = true;
            }
        }

        // With no in match, this tracker does not apply and the flow is allowed.
        if (arg_name != null) {
            if (has_proper_out_method) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append(m_field_name);
        ret.append(System.lineSeparator());
        ret.append("In:");
        ret.append(System.lineSeparator());
        for (String in : m_in_methods) {
            ret.append("\t");
            ret.append(in);
            ret.append(System.lineSeparator());
        }
        ret.append("Out:");
        ret.append(System.lineSeparator());
        for (String out : m_out_methods) {
            ret.append("\t");
            ret.append(out);
            ret.append(System.lineSeparator());
        }
        return ret.toString();
    }
}
