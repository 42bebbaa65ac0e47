/*
 * Stand-in for the Eclipse platform: a project's web component, described by its
 * .settings/org.eclipse.wst.common.component file, whose <wb-resource deploy-path="/" source-path=/>
 * gives the root folder (the web content).
 */
package org.eclipse.wst.common.componentcore;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.eclipse.core.internal.resources.WorkspaceRoot;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ComponentCore {

	private ComponentCore() {
	}

	/**
	 * @return	the project's component, which exists when the project has the component file; null
	 * 			when the project does not exist
	 */
	public static IVirtualComponent createComponent(IProject project) {
		if (!project.exists())
			return null;
		File folder = project.getLocation().toFile();
		File file = new File(folder, ".settings/org.eclipse.wst.common.component");
		return new IVirtualComponent() {
			@Override
			public boolean exists() {
				return file.isFile();
			}

			@Override
			public IVirtualFolder getRootFolder() {
				// The project folder itself when no resource is deployed to "/".
				String source = "";
				try {
					NodeList resources = WorkspaceRoot.read(file).getElementsByTagName("wb-resource");
					for (int i = 0; i < resources.getLength() && source.isEmpty(); i++) {
						Element resource = (Element) resources.item(i);
						if (resource.getAttribute("deploy-path").equals("/"))
							source = resource.getAttribute("source-path");
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				Path root = new Path(new File(folder, source).getPath());
				IResource underlying = () -> root;
				return () -> underlying;
			}
		};
	}
}
