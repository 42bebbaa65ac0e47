package com.ibm.appscan.frameworks.highlevelapi;

/**
 * Stand-in for the framework-analysis host's handler base class. The host gives each handler its
 * input, asks isApplicable() and, if so, calls handleApp().
 */
public abstract class F4FHandler {

	private FrameworksInput m_input;

	public abstract void handleApp(F4FApp app, F4FActions actions);

	public abstract boolean isApplicable();

	public FrameworksInput getFrameworksInput() {
		return m_input;
	}

	public void setFrameworksInput(FrameworksInput input) {
		m_input = input;
	}
}
