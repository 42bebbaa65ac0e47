/*
 * Reads only the class name from a class file stream, using an ASM pass that skips method bodies,
 * and caches it after the first read.
 */
package com.hcl.clazz.info;

import com.hcl.clazz.info.visitors.ClassNameVisitorImpl;

import java.io.IOException;
import java.io.InputStream;

import org.objectweb.asm.ClassReader;

public class ClassNameVisitor {

    private InputStream m_stream;

    private String m_class_name;

    public ClassNameVisitor(InputStream stream) {
        m_stream = stream;
    }

    public String getClassName() throws IOException {
        if (m_class_name == null) {
            // The stream is consumed on the first call, so it must start at the class data, and it
            // is not read again afterwards.
            ClassReader reader = new ClassReader(m_stream);
            ClassNameVisitorImpl cv = new ClassNameVisitorImpl(Util.ASM_API_VERSION);
            reader.accept(cv, ClassReader.SKIP_CODE);
            m_class_name = cv.getClassName();
        }

        return m_class_name;
    }
}
