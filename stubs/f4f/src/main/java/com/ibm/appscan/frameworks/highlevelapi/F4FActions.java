package com.ibm.appscan.frameworks.highlevelapi;

/**
 * Stand-in for the framework-analysis host's actions object, through which a handler may report
 * what it found. Handlers here report nothing, so it has no members.
 */
public class F4FActions {
}
