/*
 * Wraps the bytes of one compiled class and uses ASM to derive its name, package, private fields,
 * methods and referenced classes. The bytes come either from a file read in full at construction
 * or from an array the caller supplies. Each derived value is computed from those bytes on first
 * request and cached in a field. A name-only pass that skips method bodies supplies the class
 * name, which the full visitor pass needs before it can run. The original and JSP file locations
 * do not change the bytes or anything parsed from them.
 */
package com.hcl.clazz.info;

import com.hcl.clazz.info.visitors.ClassNameVisitorImpl;
import com.hcl.clazz.info.visitors.ClassVisitorImpl;
import com.ibm.appscan.common.utils.IOUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.objectweb.asm.ClassReader;

/**
 * This class represents an internal View of a class file from the perspective of this app.
 *
 */
public class ClassInfo {

    /**
     * Raw class bytes, used by every ASM parse and by save.
     */
    private byte[] m_data;

    private String m_class_name;

    private String m_package_name;

    /**
     * Cached referenced class names, built once by getDependentClasses.
     */
    private HashSet<String> m_dependent_classes;

    /**
     * Visitor from the single full parse, which getClassFields, getDependentClasses and getMethods
     * share.
     */
    private ClassVisitorImpl m_class_visitor;

    private ArrayList<MethodInfo> m_methods;

    /**
     * Absolute path of the file the bytes came from, unless setOriginalFileLocation replaces it.
     */
    private File m_original_file;

    /**
     * When set, getDataFromJspOrClassFile returns this file's content instead of the class bytes.
     */
    private File m_jsp_file;

    public ClassInfo(File file) throws IOException {
        m_original_file = file.getAbsoluteFile();
        // The whole file is copied into memory, and the stream is closed even if the read fails.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            IOUtil.write(file, out);
            m_data = out.toByteArray();
        } finally {
            IOUtil.close(out);
        }
    }

    /**
     * Overrides the location of the original file. It is used in combination with the method
     * {@link #setJspFileLocation(File)}
     * 
     * @param file
     */
    public void setOriginalFileLocation(File file) {
        m_original_file = file;
    }

    /**
     * Sets the jsp file whose contents are returned by {@link #getDataFromJspOrClassFile()}
     * 
     * @param jsp
     */
    public void setJspFileLocation(File jsp) {
        m_jsp_file = jsp;
    }

    public HashSet<String> getClassFields() {
        // Calling this runs the full visitor pass if it has not run yet.
        return getClassVisitor().getPrivateClassFields();
    }

    public ClassInfo(byte[] data, String path) {
        m_data = data;
        // The path is stored as given and is not made absolute, unlike in the File constructor.
        m_original_file = new File(path);
    }

    public File getOriginalFileLocation() {
        return m_original_file;
    }

    public void save(File base_dir) throws IOException {
        // The dotted class name becomes a directory path, so a.b.C under base_dir is written to
        // base_dir/a/b/C.class.
        File out = new File(
                base_dir + File.separator + getClassName().replace(".", File.separator) + ".class");
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        IOUtil.write(new ByteArrayInputStream(getData()), out);
    }

    public String getPackageName() {
        if (m_package_name == null) {
            // A name without a dot is its own package name, while a.b.C gives a.b.
            m_package_name = getClassName();
            if (getClassName().contains(".")) {
                m_package_name = getClassName().substring(0, getClassName().lastIndexOf("."));
            }
        }
        return m_package_name;
    }

    public byte[] getData() {
        return m_data;
    }

    public byte[] getDataFromJspOrClassFile() throws IOException {
        if (m_jsp_file != null) {
            ByteArrayOutputStream ret = new ByteArrayOutputStream();
            // The result is the class name bytes in the platform default charset, followed
            // directly by the JSP file bytes with no separator.
            ret.write(getClassName().getBytes());
            IOUtil.write(m_jsp_file, ret);
            return ret.toByteArray();
        } else {
            return getData();
        }
    }

    public String getClassName() {
        if (m_class_name == null) {
            // This lighter pass skips method bodies. It is separate from getClassVisitor because
            // that method needs the name before its own parse.
            ClassReader reader = new ClassReader(getData());
            ClassNameVisitorImpl cv = new ClassNameVisitorImpl(Util.ASM_API_VERSION);
            reader.accept(cv, ClassReader.SKIP_CODE);
            m_class_name = cv.getClassName();
        }

        return m_class_name;
    }

    public HashSet<String> getDependentClasses() {
        if (m_dependent_classes == null) {
            // The dependency set is copied and then loses the class itself, java.lang.String and
            // java.lang.Object.
            m_dependent_classes = new HashSet<String>(getClassVisitor().getDependencies());
            m_dependent_classes.remove(getClassName());
            m_dependent_classes.remove("java.lang.String");
            m_dependent_classes.remove("java.lang.Object");
        }
        return m_dependent_classes;
    }

    public ArrayList<MethodInfo> getMethods() {
        if (m_methods == null) {
            m_methods = new ArrayList<MethodInfo>(getClassVisitor().getMethods());
            // Sorting by full signature makes the order independent of the order of methods in the
            // class file.
            Collections.sort(m_methods, new Comparator<MethodInfo>() {
                @Override
                public int compare(MethodInfo o1, MethodInfo o2) {
                    return o1.getFullSignature().compareTo(o2.getFullSignature());
                }
            });
        }
        return m_methods;
    }

    private ClassVisitorImpl getClassVisitor() {

        if (m_class_visitor == null) {
            ClassReader reader = new ClassReader(getData());
            m_class_visitor = new ClassVisitorImpl(Util.ASM_API_VERSION, getClassName());
            //0 is ClassReader.SKIP_NOTHING
            reader.accept(m_class_visitor, 0);
        }

        return m_class_visitor;
    }

    /**
     * Turns descriptor-style names into dotted names. For example, [Ljava/lang/String; becomes
     * java.lang.String and Ljava/util/List; becomes java.util.List. A null name is returned as is.
     */
    public static String getCleanClassName(String name) {
        if (name == null) {
            return name;
        }
        name = name.replaceAll("/", ".");

        if (name.contains("[L")) {
            name = name.replaceAll("\\[L", "");
        }
        if (name.contains(")L")) {
            name = name.replaceAll("\\)L", "");
        }
        if (name.contains(";")) {
            name = name.replaceAll(";", "");
        }
        // The leading L is stripped only after the semicolons are removed, so L and ; pairs that
        // wrap a name both disappear.
        if (name.startsWith("L")) {
            name = name.substring(1);
        }
        if (name.startsWith("[")) {
            name = name.substring(1);
        }
        return name;
    }

}
