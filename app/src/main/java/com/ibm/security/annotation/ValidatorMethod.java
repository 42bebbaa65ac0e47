/*
 * Declares a method annotation whose single element lists argument names and is empty when
 * omitted.
 */
package com.ibm.security.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class retention records it in bytecode without exposing it to reflection at runtime.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface ValidatorMethod {
    /**
     * The argument names
     *
     * @return String []
     */
    String[] argumentNames() default {};
}
