package com.ibm.appscan.common.model;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;
import java.util.Set;

/**
 * A strategy specific to both a type of scan target and scan operation.
 *
 */
public abstract class ScanTargetStrategy implements IScanTargetBase {

    /**
     * Stays null until setStagingProvider is called, and both getStagingDirectory overloads use it
     * without a null check, so the provider must be set first.
     */
    private IStagingProvider m_provider;
    /**
     * Stays null until setParent is called.
     */
    private ScanTargetStrategy m_parent = null;

    public void setStagingProvider(IStagingProvider provider) {
        m_provider = provider;
    }
    
    @Override
    public final File getStagingDirectory(boolean create) {
        return m_provider.getStagingDirectory(create);
    }
    
    @Override
    public final File getStagingDirectory(boolean create, String scanLabel) {
        return m_provider.getStagingDirectory(create, scanLabel);
    }
    
    /* 
     * Get the language type for this strategy.
     * 
     */
    @Override
    public String getLanguageType() {
        // The base strategy reports no language type, so callers of this default must handle null.
        return null;
    }

    /**
     * Set the parent strategy of this strategy object.
     * 
     * @param parent	the parent strategy of this strategy object.
     */
    public void setParent(ScanTargetStrategy parent) {
    	m_parent = parent;
    }
    
    /**
     * Return the parent strategy of this strategy object.
     * 
     * @return the parent strategy of this strategy object.
     */
    public ScanTargetStrategy getParent() {
    	return m_parent;
    }
    
    /**
     * Override and return true if this strategy specifically handles includes and excludes
     * during scan file discovery.
     * 
     * @return false unless overridden by sub-classes. 
     */
    public boolean handlesIncludesExcludes() {
        return false;
    }
    
    /**
     * If a strategy handles includes/excludes by itself, it may need to adjust the pattern
     * to reflect the current scan target. This method is called before scan collection such
     * that the strategy may alter the pattern (if necessary) before it is applied.
     * 
     * @param ip The original include/exclude pattern.
     * @return The pattern as it should appear to find files under the target. The default
     * implementation returns the pattern unchanged. 
     */
    public StringPattern getAdjustedPattern(StringPattern ip) {
        return ip;
    }
        
    /**
     * Find the scan targets which are directly under the specified parent directory.
     * 
     * @param proxy Provides access to the {@link IManagedScan} implementation in order to add/remove.
     * @param progress Progress of the operation.
     */
    public abstract void findScanTargets(IScanTargetProxy proxy, IProgress progress);
    
    /**
     * Stage the scan target in preparation for finding scan files. The default (stand-alone)
     * implementation does nothing and returns true. Some scan targets may be packaged
     * in such a way as to require unpacking.
     * 
     * @param proxy Access to the {@link IManagedScan} properties.
     * @param progress Reports progress.
     * @return True if the target was properly staged, false otherwise.
     */
    protected boolean stageScanTarget(IScanTargetMinProxy proxy, IProgress progress) {
        return true;
    }
    
    /**
     * Build a scan target immediately prior to scan file discovery. This is necessary for some
     * compiled languages which require compilation.
     * The default (stand-alone) implementation does nothing and returns true.
     * 
     * @param proxy Access to the {@link IManagedScan} properties.
     * @param progress Reports progress.
     * @return True if the target was properly built, false otherwise.
     */
    protected boolean buildScanTarget(IScanTargetMinProxy proxy, IProgress progress) {
        return true;
    }
    
    /**
     * After the scan files have been discovered and before {@link #getNameSpaces} is called,
     * the scan target may be validated so that issues with compile errors may be detected.
     * @param proxy Access to the {@link IManagedScan} properties. 
     * @param files Access the scan files discovered during build.
     */
    protected void validateScanTarget(IScanTargetMinProxy proxy, IProgress progress, Set<IScanFile> files) {
    }
    
    /**
     * Provides the strategy with an opportunity to extract and save namespace information.
     * @param files Access to the scan files discovered during build.
     */
    protected void getNameSpaces(IScanTargetMinProxy proxy, Set<IScanFile> files) {    
    }
    
    /**
     * Find the set of valid scan files contained in the strategy's scan target.
     * All includes/excludes are specified at the scan operation level.
     * 
     * @param proxy Access to the {@link IManagedScan} properties.
     * @param progress Reports progress.
     * @return The valid files.
     */
    protected abstract Set<IScanFile> findScanFiles(IScanTargetMinProxy proxy, IProgress progress);
    
    /**
     * Find the set of valid scan files contained in the strategy's scan target.
     * All includes/excludes are specified at the scan operation level.
     * 
     * @param proxy Access to the {@link IManagedScan} properties.
     * @param progress Reports progress.
     * @return The valid files, or null if staging or building failed.
     */
    public final Set<IScanFile> getScanFiles(IScanTargetMinProxy proxy, IProgress progress) {
        Set<IScanFile> files;
        
        // The steps run in a fixed order: stage, build, find files, validate, extract namespaces.
        // Building is not attempted if staging fails, and files are not searched for if building
        // fails.
        if(stageScanTarget(proxy, progress)) {
            if(buildScanTarget(proxy, progress)) {
                files = findScanFiles(proxy, progress);
                // Validation runs only during a dry run and only for targets that are not
                // excluded. Namespace extraction below runs in every case.
                if(SystemUtil.isDryRun()) {
                    // Excluded targets are not validated locally.
                    if(!proxy.isExcludedTarget()) {
                        validateScanTarget(proxy, progress, files);
                    }
                }
                // This comes after validation, as validateScanTarget documents that it runs before
                // getNameSpaces.
                getNameSpaces(proxy, files);
                return files;
            }
        }
        
        // Null, rather than an empty set, tells the caller that staging or building failed.
        return null;
    }
    
    public boolean collectsScanFiles() {
    	return false;
    }
    
    /*
	 * @see com.ibm.appscan.common.model.IScanTargetBase#getStrategyClass()
	 */
    @Override
    public String getStrategyClass() {
        // This is the runtime class name, so each subclass reports its own fully qualified name
        // without overriding this method.
        return getClass().getName();
    }
    
    /**
     * A convenience method which executes the logic of include/exclude filters.
     * 
     * @param file The string to match.
     * @param includes The set of includes (may be empty but not null).
     * @param excludes The set of excludes (may be empty but not null).
     * @return Returns true iff the item should be added to the master list: when includes
     * are present the item must match one of them, and it must not match any exclude.
     */
    protected boolean shouldAddFile(String file, Set<StringPattern> includes, Set<StringPattern> excludes) {
        boolean addFile = true;
        
        // Excludes always win over includes. With includes {"*.java"} and excludes {"Test*"},
        // "src/Foo.java" is added, but "src/TestFoo.java" and "a.xml" are not. Passing a null set
        // throws NullPointerException.
        if(includes.isEmpty() && excludes.isEmpty()) { // Simplest case
            addFile = true;
        } else if(includes.isEmpty()) { // There were no includes.
            addFile = !matchFound(file, excludes);
        } else {    // There were includes.
            addFile = matchFound(file, includes) && !matchFound(file, excludes);
        }
        
        return addFile;
    }
    
    /**
     * Checks to see if a file path matches one of specified patterns.
     * @param file The file name to check.
     * @param patterns A set of patterns to check against.
     * @return True if the file matches at least one pattern, else false.
     */
    private boolean matchFound(String file, Set<StringPattern> patterns) {
        // The scan stops at the first matching pattern. An empty set never matches.
        for(StringPattern pattern : patterns) {
            if(pattern.matches(file)) {
                return true;
            }
        }
        
        return false;
    }
}
