/*
 * Shared keys that the AI collector, factory and strategy inherit by implementing this interface:
 * category, type names and extension group.
 */
package com.hcl.appscan.discovery.ai;

public interface IAIConstants {

    public static final String CATEGORY_AI = "category.ai";
    public static final String AI_COLLECTOR = "AICollector";
    public static final String AI_ASSETS = "AI-Assets";

    // Extension group for AI assets
    public static final String AI_EXTGROUP = "ai-assets";
}
