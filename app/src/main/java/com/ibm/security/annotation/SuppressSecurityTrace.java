/*
 * Declares an element-free method annotation kept in class files but not visible through runtime
 * reflection.
 */
package com.ibm.security.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface SuppressSecurityTrace {
}
