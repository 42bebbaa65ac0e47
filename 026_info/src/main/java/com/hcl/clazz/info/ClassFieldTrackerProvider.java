/*
 * Builds and reads a JSON description of which methods write and which read each private field of
 * analysed classes. On the writing side, addClassInfoFieldTracking turns each ClassInfo into a
 * class entry, and saveClassFieldTrackerJson writes those entries out. On the reading side, a file
 * given to the constructor is parsed into ClassFieldTracker objects, and isValidDataFlow checks
 * findings against them. Both sides use the keys name, class_fields and vars, and each var holds
 * field, in and out. The parsed trackers and the in and out method sets are each built on first
 * request and then cached.
 */
package com.hcl.clazz.info;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.common.Language;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.provider.method.MethodProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

public class ClassFieldTrackerProvider {

    /**
     * JSON file that trackers are read from. It is null after the no-argument constructor, and
     * then the tracker list stays empty.
     */
    private File m_vars_json;

    /**
     * Root object written by saveClassFieldTrackerJson. It is created on first use with the single
     * key classes.
     */
    private JSONObject m_json;

    /**
     * Class entries gathered by addClassInfoFieldTracking, one for each accepted ClassInfo, in
     * call order.
     */
    private ArrayList<JSONObject> m_classes = new ArrayList<JSONObject>();

    /**
     * Union of the in method signatures of all field trackers. It is filled on the first
     * getInMethods call and not rebuilt afterwards.
     */
    private HashSet<String> m_in_methods;

    /**
     * Union of the out method signatures, cached the same way by getOutMethods.
     */
    private HashSet<String> m_out_methods;

    /**
     * Null until the first getClassFieldTrackers call, after which it is an empty or filled list
     * that is reused.
     */
    private ArrayList<ClassFieldTracker> m_class_field_trackers;

    public ClassFieldTrackerProvider() {

    }

    /**
     * The file is parsed here, so a malformed file makes the constructor throw instead of the
     * first finding check.
     */
    public ClassFieldTrackerProvider(File vars_json) throws FileNotFoundException, JSONException {
        m_vars_json = vars_json;
        getClassFieldTrackers();
    }

    private JSONObject getJsonRoot() throws JSONException {
        if (m_json == null) {
            m_json = new JSONObject();
            m_json.put("classes", m_classes);
        }
        return m_json;
    }

    /**
     * Ensures valid data flow of the finding against all class field trackers.
     * 
     * @param finding
     * @return true if the finding has no trace or every class field tracker accepts it
     * @throws JSONException
     * @throws FileNotFoundException
     */
    public boolean isValidDataFlow(Finding finding) throws FileNotFoundException, JSONException {
        // A finding without a trace has no taints to inspect, so it is accepted. This also keeps
        // FieldTracker from reading the taint list of a null trace.
        if (finding.getTrace() == null) {
            return true;
        }
        // Every class tracker must accept the finding, and the first rejection ends the loop. An
        // empty tracker list, from no file or a missing file, accepts every finding.
        for (ClassFieldTracker cft : getClassFieldTrackers()) {
            if (!cft.isValidDataFlow(finding)) {
                return false;
            }
        }
        return true;
    }

    public ArrayList<ClassFieldTracker> getClassFieldTrackers() throws JSONException, FileNotFoundException {
        if (m_class_field_trackers == null) {
            m_class_field_trackers = new ArrayList<ClassFieldTracker>();
            // A null or nonexistent file leaves the list empty. That empty list is cached, so
            // later calls do not look for the file again.
            if (null != m_vars_json && m_vars_json.exists()) {
                FileInputStream fis = new FileInputStream(m_vars_json);
                JSONObject json;
                try {
                    json = new JSONObject(fis);
                } finally {
                    // The stream is closed even when the JSON fails to parse.
                    IOUtil.close(fis);
                }
                for (Object o : json.getJSONArray("classes")) {
                    JSONObject clazz = (JSONObject) o;
                    // Null entries, and entries without a name, are skipped together with their
                    // class_fields and vars.
                    if (clazz == null || !clazz.containsKey("name")) {
                        continue;
                    }
                    ClassFieldTracker cft = new ClassFieldTracker(clazz.getString("name"));
                    m_class_field_trackers.add(cft);
                    for (Object class_field : clazz.getJSONArray("class_fields")) {
                        cft.addClassField(class_field.toString());
                    }
                    for (Object vars : clazz.getJSONArray("vars")) {
                        // Each vars object becomes one FieldTracker, whose in and out arrays
                        // become its method signature sets.
                        FieldTracker ft = new FieldTracker(((JSONObject) vars).getString("field"));
                        for (Object in : ((JSONObject) vars).getJSONArray("in")) {
                            ft.addInMethod(in.toString());
                        }
                        for (Object out : ((JSONObject) vars).getJSONArray("out")) {
                            ft.addOutMethod(out.toString());
                        }
                        cft.addFieldTracker(ft);
                    }
                }
            }
        }
        return m_class_field_trackers;
    }

    /**
     * @return the in methods from all the field trackers in this
     */
    public HashSet<String> getInMethods() throws FileNotFoundException, JSONException {
        // Built from the trackers present at the first call. A signature shared by several fields
        // or classes is stored once.
        if (m_in_methods == null) {
            m_in_methods = new HashSet<String>();
            for (ClassFieldTracker t : getClassFieldTrackers()) {
                for (FieldTracker ft : t.getFieldTrackers()) {
                    m_in_methods.addAll(ft.getInMethods());
                }
            }
        }
        return m_in_methods;
    }

    /**
     * @return the out methods from all the field trackers in this
     */
    public HashSet<String> getOutMethods() throws FileNotFoundException, JSONException {
        if (m_out_methods == null) {
            m_out_methods = new HashSet<String>();
            for (ClassFieldTracker t : getClassFieldTrackers()) {
                for (FieldTracker ft : t.getFieldTrackers()) {
                    m_out_methods.addAll(ft.getOutMethods());
                }
            }
        }
        return m_out_methods;
    }

    public void addClassInfoFieldTracking(ClassInfo ci) throws JSONException, VDBException {

        // A null ClassInfo, or one whose class name could not be read, adds no entry.
        if (ci == null || ci.getClassName() == null) {
            return;
        }

        JSONObject clazz = new JSONObject();
        clazz.put("name", ci.getClassName());
        clazz.put("class_fields", ci.getClassFields());

        ArrayList<JSONObject> field_trackers_json = new ArrayList<JSONObject>();
        // Maps each private field name to the methods that refer to it.
        HashMap<String, ArrayList<MethodInfo>> methods = new HashMap<String, ArrayList<MethodInfo>>();

        //find all the methods that have private class vars in them
        for (MethodInfo mi : ci.getMethods()) {

            for (String s : mi.getClassFieldsPresent()) {

                // Only fields that getClassFields reports for this class are tracked, and other
                // fields a method touches are ignored.
                if (ci.getClassFields().contains(s)) {

                    if (!methods.containsKey(s)) {
                        methods.put(s, new ArrayList<MethodInfo>());
                    }

                    methods.get(s).add(mi);

                }

            }
        }
        // A private field that no method refers to gets no vars entry, though it is still listed
        // under class_fields.
        for (String field : methods.keySet()) {
            ArrayList<String> ins = new ArrayList<String>();
            ArrayList<String> outs = new ArrayList<String>();
            for (MethodInfo mi : methods.get(field)) {
                Method m = MethodProvider.getMethod(mi.getFullSignature(), Language.LANGUAGE.JAVA);
                // Constructors and setters count as writers of the field (in), and every other
                // method that refers to it counts as a reader (out). For example, a field count
                // used by the constructor and by getCount gives in=[constructor signature] and
                // out=[getCount signature].
                if (m.isConstructor() || m.isSetter()) {
                    ins.add(m.getSignature());
                } else {
                    outs.add(m.getSignature());
                }
            }
            JSONObject ft_json = new JSONObject();
            ft_json.put("field", field);
            ft_json.put("in", ins);
            ft_json.put("out", outs);
            field_trackers_json.add(ft_json);
        }

        clazz.put("vars", field_trackers_json);

        // The entry is only gathered here; no file is written until saveClassFieldTrackerJson.
        m_classes.add(clazz);

    }

    public void saveClassFieldTrackerJson(File out) throws JSONException, VDBException, IOException {
        // Writes the root with its classes key to out, so it should follow the
        // addClassInfoFieldTracking calls it is meant to include.
        IOUtil.write(getJsonRoot().toString(true), out);
    }

}
