package com.hcl.clazz.info;

import com.ibm.appscan.common.Language;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.provider.method.MethodProvider;

import java.lang.reflect.Modifier;
import java.util.HashSet;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * This class provides data and methods from a Method based on what the underlying VDB Method provides. We create a
 * wrapper for this class so we can make the call directly from the ClassVisitor.
 */
public class MethodInfo {

    private Method m_method;

    private HashSet<String> m_class_fields_present;

    /**
     * Treated as public, with no generic signature and no exceptions.
     */
    public MethodInfo(String class_name, String name, String desc) throws BadMarkupException, VDBException {
        this(class_name, Opcodes.ACC_PUBLIC, name, desc, null, new String[] {});
    }

    /**
     * Resolves the VDB Method from a built signature, then tags it with modifier properties from
     * access.
     */
    public MethodInfo(String class_name, int access, String name, String desc, String signature, String[] exceptions)
            throws BadMarkupException, VDBException {

        //<class_name>.<method_name>(<params>):<return>
        m_method = MethodProvider.getMethod(MethodInfo.calculateFullSignature(class_name, name, desc),
                Language.LANGUAGE.JAVA);

        // The java.lang.reflect.Modifier bits for public, private, protected and static equal the
        // class file access flags, so they apply to ASM access values. Package protected means
        // none of private, protected or public is set.
        if ((Modifier.PRIVATE & access) == Modifier.PRIVATE) {
            getMethod().addProperty("Attribute.Modifier.Private");
        } else if (((Modifier.PROTECTED & access) != Modifier.PROTECTED)
                && ((Modifier.PUBLIC & access) != Modifier.PUBLIC)) {
            //package protected
            getMethod().addProperty("Attribute.Modifier.PackageProtected");
        }

        if ((Modifier.STATIC & access) == Modifier.STATIC) {
            getMethod().addProperty("Attribute.Modifier.Static");
        }

        if ((Opcodes.ACC_INTERFACE & access) == Opcodes.ACC_INTERFACE) {
            getMethod().addProperty("Attribute.Modifier.Interface");
        }
    }

    public Method getMethod() {
        return m_method;
    }

    /**
     * This value will always be returned in the manner <class name>.<method name>(<params>):<return value> with the
     * parameter types separated by semicolons.
     * 
     * @return the full method signature
     */
    public String getFullSignature() {
        return getMethod().getSignature();
    }

    /**
     * <class_name>.<method_name>(<paramType>;<paramType>):<return_type>
     * 
     * @param class_name
     * @param name
     * @param desc
     * @return the full method signature
     */
    private static String calculateFullSignature(String class_name, String name, String desc) {
        // For example, ("com.a.B", "run", "(ILjava/lang/String;)V") gives
        // "com.a.B.run(int;java.lang.String):void".
        StringBuilder ret = new StringBuilder();

        ret.append(class_name);
        ret.append(".");
        ret.append(name);
        ret.append("(");

        int args = 0;

        for (Type t : Type.getArgumentTypes(desc)) {
            ret.append(MethodInfo.getTypeString(t));
            ret.append(";");
            args++;
        }

        //if at least one argument then delete the last semicolon
        if (args > 0) {
            // Removes the trailing separator. A method with no arguments gives "()".
            ret.deleteCharAt(ret.length() - 1);
        }

        ret.append(")");

        ret.append(":");
        ret.append(MethodInfo.getTypeString(Type.getReturnType(desc)));

        return ret.toString();
    }

    private static String getTypeString(Type t) {
        switch (t.getSort()) {
            case Type.ARRAY:
                try {
                    // Appends "[]" once per dimension. For three dimensions, "%03d" of 0 is "000",
                    // and each "0" becomes "[]", so int[][][] gives "int[][][]".
                    return MethodInfo.getTypeString(t.getElementType())
                            + String.format("%0" + t.getDimensions() + "d", 0).replace("0", "[]");
                } catch (Exception e) {
                    return "";
                }
            case Type.BOOLEAN:
                return "boolean";
            case Type.BYTE:
                return "byte";
            case Type.CHAR:
                return "char";
            case Type.DOUBLE:
                return "double";
            case Type.FLOAT:
                return "float";
            case Type.INT:
                return "int";
            case Type.LONG:
                return "long";
            case Type.OBJECT:
                // Dotted name from ASM.
                return t.getClassName().toString();
            case Type.SHORT:
                return "short";
            case Type.VOID:
                return "void";
            default:
                return "HHH"; //unexpected type sort
        }
    }

    /**
     * Empty until callers fill it. addClassInfoFieldTracking reads it to find which private fields
     * a method touches.
     */
    public HashSet<String> getClassFieldsPresent() {
        if (m_class_fields_present == null) {
            m_class_fields_present = new HashSet<String>();
        }
        return m_class_fields_present;
    }

    public String getMethodName() {
        return getMethod().getSimpleMethodName();
    }

}
