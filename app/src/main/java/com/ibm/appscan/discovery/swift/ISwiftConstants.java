/*
 * String keys shared by the Swift collector, its factory and its strategy for category, type and
 * extension group.
 */
package com.ibm.appscan.discovery.swift;

public interface ISwiftConstants {
	static final String CATEGORY_SWIFT = "category.swift";
	static final String SWIFT_COLLECTOR = "SwiftCollector";
	static final String SWIFT = "Swift";
	static final String SWIFT_EXTGROUP = "swift";
}
