/*
 * Declares a method annotation with one optional element, a list of argument names that defaults
 * to empty.
 */
package com.ibm.security.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class retention keeps it in bytecode, but runtime reflection cannot see it.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface CallbackMethod {
    /**
     * The argument names
     *
     * @return String []
     */
    String[] argumentNames() default {};
}
