package com.hcl.clazz.info;

/**
 *
 * A holder for values that are used by at least two separate concerns of the application. For example: the ASM API
 * version, which can be chosen through the system property vdb.asm.api.version.
 */
public class Util {

    private final static String ASM_API_VERSION_ARG = "vdb.asm.api.version";

    /**
     * The default equals the value set for "ASM9". An absent or unrecognised vdb.asm.api.version
     * also gets it. It is set once when the class loads.
     */
    public static int ASM_API_VERSION = 589824;

    static {
        String ver = System.getProperty(ASM_API_VERSION_ARG, "ASM9");
        switch (ver) {
            case "ASM7":
                ASM_API_VERSION = 458752;
                break;
            case "ASM8":
                ASM_API_VERSION = 524288;
                break;
            case "ASM9":
                ASM_API_VERSION = 589824;
                break;
            default:
                ASM_API_VERSION = 589824;
        }

    }
}
