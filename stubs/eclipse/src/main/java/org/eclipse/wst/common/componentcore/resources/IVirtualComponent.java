/*
 * Stand-in for the Eclipse platform: the web component of a project.
 */
package org.eclipse.wst.common.componentcore.resources;

public interface IVirtualComponent {

	boolean exists();

	/**
	 * @return	the folder deployed as the component's root
	 */
	IVirtualFolder getRootFolder();
}
