/*
 * Declares a marker annotation with no elements for parameters, fields, types and local variables,
 * stored in class files only.
 */
package com.ibm.security.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.CLASS)
@SuppressWarnings("unused")
public @interface SanitizedData {
}
