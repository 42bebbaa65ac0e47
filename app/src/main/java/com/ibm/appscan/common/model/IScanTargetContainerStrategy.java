package com.ibm.appscan.common.model;

/**
 * Marks a strategy whose targets are independent targets rather than children.
 */
public interface IScanTargetContainerStrategy {
}
