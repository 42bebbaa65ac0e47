package com.hcl.appscan.discovery.rpg;

/**
 * Implemented by the collector, factory and strategy so these names read unqualified.
 */
public interface IRPGConstants {
	
	public static final String CATEGORY_RPG = "category.rgp"; //$NON-NLS-1$
	public static final String RPG_COLLECTOR = "RPGCollector"; //$NON-NLS-1$
	public static final String RPG = "RPG"; //$NON-NLS-1$
	
	// extension group name
	public static final String RPG_EXTGROUP = "rpg"; //$NON-NLS-1$
}
