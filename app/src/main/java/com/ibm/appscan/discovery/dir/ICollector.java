package com.ibm.appscan.discovery.dir;

/**
 * Keeps the files of one kind met while a directory is crawled. Implementations extend
 * {@link BaseCollector}.
 */
public interface ICollector {
}
