/*
 * Stand-in for the Eclipse platform: the workspace.
 */
package org.eclipse.core.resources;

public interface IWorkspace {

	IWorkspaceRoot getRoot();
}
