package com.hcl.clazz.info;

import java.io.File;
import java.io.IOException;

public class SlicerClassInfo extends ClassInfo {

    //flag marking whether this class has been used
    private boolean m_used = false;

    public SlicerClassInfo(File file) throws IOException {
        super(file);
    }

    /**
     * The flag only moves from false to true; nothing here resets it.
     */
    public void setUsed() {
        m_used = true;
    }

    public boolean isUsed() {
        return m_used;
    }

}
