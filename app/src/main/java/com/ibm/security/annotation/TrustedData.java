/*
 * Declares a marker annotation without elements for parameters, fields, types and local variables,
 * retained in bytecode, not at runtime.
 */
package com.ibm.security.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.CLASS)
@SuppressWarnings("unused")
public @interface TrustedData {
}
