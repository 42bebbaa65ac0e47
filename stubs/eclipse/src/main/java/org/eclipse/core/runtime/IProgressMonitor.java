/*
 * Stand-in for the Eclipse platform: the progress monitor type of open(...). Callers pass null; the
 * stand-in reports no progress.
 */
package org.eclipse.core.runtime;

public interface IProgressMonitor {
}
