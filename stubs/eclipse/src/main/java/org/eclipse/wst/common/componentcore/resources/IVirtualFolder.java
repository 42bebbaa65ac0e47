/*
 * Stand-in for the Eclipse platform: a folder of a web component as deployed.
 */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IResource;

public interface IVirtualFolder {

	/**
	 * @return	the project folder that the folder is deployed from
	 */
	IResource getUnderlyingFolder();
}
