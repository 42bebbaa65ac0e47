package com.hcl.clazz.info;

import com.hcl.clazz.info.visitors.ClassVisitorImpl;

import java.util.HashSet;

import org.objectweb.asm.Handle;
import org.objectweb.asm.Type;

/**
 * Parses out a class signature, adds to a HashSet<String> the complete class names and for primitive or basic types,
 * ignores these. The list of added or ignored class names are all class names that would be used as compile time
 * dependencies references.
 *
 */
public class ClassReferences {

    /**
     * Dotted class names, accumulated over every addClassCalled call. Nothing is ever removed.
     */
    private HashSet<String> m_classes_called = new HashSet<String>();

    public ClassReferences() {
    }

    public HashSet<String> getClassesCalled() {
        return m_classes_called;
    }

    /**
     * We expect that argument values to this method will follow the signature convention used in bytecode files.
     *
     * @param clazz
     *
     */
    public void addClassCalled(String clazz) {
        ClassVisitorImpl.printDebug("CLASS_REF_CHECKING", "", clazz, 5);
        if (clazz == null) {
            return;
        }

        // Single characters such as primitive descriptors, and strings with spaces, are skipped.
        if (clazz.length() <= 1 || clazz.contains(" ")) {
            return;
        }

        // Generic signatures are split by hand, and each class piece is passed back in
        // recursively. Only non-generic strings go to Type.getType.
        if (clazz.indexOf("<") != -1) {
            //then we have a generic type "<">
            StringBuilder sig = new StringBuilder();
            for (char c : clazz.toCharArray()) {
                switch (c) {
                    //these characters do not add anything for what we are looking for
                    //as dependent class names
                    case '+':
                    case '*':
                    case '(':
                    case ')':
                        break;
                    //a period stops the parsing of the signature
                    case '.':
                        // Nothing after the first '.' is collected, including a piece still
                        // buffered.
                        return;
                    //don't add as the first character in the sig
                    case '-':
                    case '[':
                        // When sig is not empty, this falls through to default, so a '-' or '['
                        // inside a piece is kept.
                        if (sig.length() == 0) {
                            break;
                        }
                    default:
                        // A primitive descriptor letter at the start of a piece is a complete
                        // type on its own, so it is not buffered with the following piece.
                        if (sig.length() == 0 && "BCDFIJSZV".indexOf(c) != -1) {
                            break;
                        }
                        sig.append(c);
                        break;
                    //despite the char for the type that has angle brackets, we will ignore it as a type
                    //this IL is hit for signatures that have a reference to a class that contains at least one
                    //generic param, e.g. SomeClass<String, Integer> but not for SomeClass which would generate the
                    //IL of SomeClass
                    case '<':
                    case '>':
                    //end of a signature section
                    case ';':
                        // Each piece is closed with ';' so the recursive call sees a descriptor.
                        // For example, "Ljava/util/List<Ljava/lang/String;>;" yields
                        // "Ljava/util/List;" at '<' and "Ljava/lang/String;" at the first ';'.
                        if (sig.length() > 0) {
                            sig.append(";");
                            addClassCalled(sig.toString());
                            sig.delete(0, sig.length());
                        }
                        break;
                    //end of a generic param name
                    case ':':
                        // Drops a type parameter name. In "<T:Ljava/lang/Object;>" the "T" is
                        // cleared here, and only "Ljava/lang/Object;" is added.
                        sig.delete(0, sig.length());
                        break;
                }
            }
        } else {
            Type t = null;
            try {
                // A parse failure leaves t null, and the raw string is then cleaned and checked as
                // a plain name.
                t = Type.getType(clazz);
            } catch (Exception e) {
                //not a parsable type, handled below as a plain name
            }

            if (t != null) {
                if (t.getSort() == Type.OBJECT) {
                    ClassVisitorImpl.printDebug("CLASS_REF_OBJECT", "", t, 5);
                    addClassCalled(t);
                } else if (t.getSort() == Type.ARRAY) {
                    ClassVisitorImpl.printDebug("CLASS_REF_ARRAY_INIT", "", t.getInternalName(), 5);
                    if (isValidType(t)) {
                        addClassCalled(t);
                        try {
                            ClassVisitorImpl.printDebug("CLASS_REF_ARRAY_ELEM_TYPE", "", t.getElementType(), 5);
                            addClassCalled(t.getElementType());
                        } catch (Exception e) {
                        }
                    }
                } else if (t.getSort() == Type.METHOD) {

                    ClassVisitorImpl.printDebug("CLASS_REF_METHOD", "", t, 5);

                    addClassCalled(t);

                    // Nested catches keep one failing argument from stopping the remaining
                    // arguments or the return type.
                    try {
                        try {
                            for (Type arg : t.getArgumentTypes()) {
                                try {
                                    ClassVisitorImpl.printDebug("CLASS_REF_METHOD_ARG", "", arg, 5);
                                    addClassCalled(arg);
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }
                        ClassVisitorImpl.printDebug("CLASS_REF_METHOD", "", t.getReturnType(), 5);
                        addClassCalled(t.getReturnType());
                    } catch (Exception e) {
                    }
                }
            } else {
                //check about adding this or not
                //for example when we parse out generics in a signature e.g. (Ljava/util/AbstractMap<,>;)
                //we use chars in between the semicolons and put them in that manner.
                String name = ClassInfo.getCleanClassName(clazz);
                if (isValidClassName(name)) {
                    m_classes_called.add(name);
                    ClassVisitorImpl.printDebug("CLASS_REF_ADDING_NON_TYPE", "", name, 5);
                }

            }
        }

    }

    public void addClassCalled(Handle h) {
        if (h == null) {
            return;
        }
        ClassVisitorImpl.printDebug("CLASS_REF_HANDLE_DESC", "", h.getDesc(), 5);
        addClassCalled(h.getDesc());
        ClassVisitorImpl.printDebug("CLASS_REF_HANDLE_OWBER", "", h.getOwner(), 5);
        addClassCalled(h.getOwner());
    }

    public void addClassCalled(String[] names) {
        if (names != null) {
            for (String s : names) {
                addClassCalled(s);
            }
        }
    }

    /**
     * Validates the descriptor from toString but records the cleaned internal name. Primitives and
     * arrays fail isValidClassName, so only object types are recorded.
     */
    public void addClassCalled(Type t) {
        if (t == null) {
            return;
        }
        ClassVisitorImpl.printDebug("CLASS_REF_PRE_ADD", "", t, 5);
        if (isValidClassName(t.toString())) {
            String name = ClassInfo.getCleanClassName(t.getInternalName());
            m_classes_called.add(name);
            ClassVisitorImpl.printDebug("CLASS_REF_ADDING", "", name, 5);
        }
    }

    /**
     * Keeps only the letters of the internal name and rejects exactly "TT", "TE" or "TL". For
     * example, "[TT;" gives "TT" and is rejected.
     */
    private boolean isValidType(Type t) {
        StringBuilder str = new StringBuilder();
        for (char c : t.getInternalName().toCharArray()) {
            if (Character.isLetter(c)) {
                str.append(c);
            }
        }
        return !str.toString().equals("TT") && !str.toString().equals("TE") && !str.toString().equals("TL");
    }

    /**
     * Rejects names that start with "(", "[" or "T", names of length one or less, and names
     * failing isValidType.
     */
    private boolean isValidClassName(String name) {

        //if type returns true and the name starts with ( then we should not add it
        //if it starts with a T as well then not to add
        //if the length <= 1 then don't add
        //if it is an array don't add
        if (isValidType(Type.getMethodType(name)) && !name.startsWith("(") && name.length() > 1 && !name.startsWith("[")
                && !name.startsWith("T")) {
            return true;
        }

        return false;
    }

}
