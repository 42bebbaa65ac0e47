package com.ibm.appscan.common.model.validation;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTargetMinProxy;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * An adapter to provide a validation framework which can be used to process scan files
 * using multiple threads. This is intended to support IScanTargetValidator instances
 * which perform CPU intensive analysis and result error reporting.
 *
 */
public abstract class ThreadedTargetValidator implements IScanTargetValidator {
    /** Number of threads to use for processing all files. */
    private static final int NUM_WORKER_THREADS = 10;
    /** Max amount of time for all threads to process files. */
    private static final int TIMEOUT_SECONDS = 180;

    /** Extra amount of time to allow after the timeout before we give up. */
    private static final int RECOVERY_SECONDS = 60;
    
    /** Files to process. */
    private Collection<File> m_files;
    /** The proxy passed in */
    private IScanTargetMinProxy m_proxy;
    /** The list of validation issues. */
    private Map<File, Collection<IValidationIssue>> m_issuesMap;
    
    /**
     * Create a new ThreadValidator.
     * 
     * @param scan_files The files which comprise the scan.
     * @param proxy The IManagedScan instance.
     */
    public ThreadedTargetValidator(Set<IScanFile> scan_files, IScanTargetMinProxy proxy) {
        // Scan files are reduced to a set of File, so entries with the same file are validated
        // once.
        this(getFilesFromScanFiles(scan_files), proxy);
    }
    
    /**
     * Create a new ThreadValidator with a list of files (instead of a completed list
     * of scan files).
     * 
     * @param files The files which comprise the scan.
     * @param proxy The IManagedScan instance.
     */
    public ThreadedTargetValidator(Collection<File> files, IScanTargetMinProxy proxy) {
        m_files = files;
        m_proxy = proxy;
        // Filled by worker tasks through addValidationIssues and read after the pool has been
        // waited on.
        m_issuesMap = new HashMap<File, Collection<IValidationIssue>>();
    }
    
    /* 
     * @see com.ibm.appscan.common.model.validation.IScanTargetValidator#validate(com.ibm.appscan.common.IProgress)
     */
    @Override
    public Collection<IValidationIssue> validate(IProgress progress)  {
        // setup runs outside the try block, so if it throws, cleanup is not called. Once setup has
        // succeeded, cleanup always runs.
        setup();
        Collection<IValidationIssue> issues = new HashSet<IValidationIssue>();
        
        try {
            // Each file becomes one task, with at most ten running at once.
            ExecutorService pool = Executors.newFixedThreadPool(NUM_WORKER_THREADS);

            for(File scanFile : m_files) {
                // getWorkerThread is called on the calling thread. Only the returned Runnable runs
                // in the pool.
                Runnable worker = getWorkerThread(scanFile);
                pool.execute(worker);
            }

            // No new tasks are accepted after this, but tasks already queued still run.
            pool.shutdown();

            try {
                // Waits up to 180 seconds for all tasks, then interrupts them and waits up to 60
                // more, about 240 seconds in the worst case. Only files whose workers have
                // reported by then contribute issues.
                if(!pool.awaitTermination(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    m_proxy.getLogManager().log(new Message(Message.INFO, Messages.getMessage("validation.timeout", TIMEOUT_SECONDS))); //$NON-NLS-1$
                    pool.shutdownNow(); // Cancel currently executing tasks
                    if(!pool.awaitTermination(RECOVERY_SECONDS, TimeUnit.SECONDS)) {
                        m_proxy.getLogManager().log(new Message(Message.ERROR, Messages.getMessage("error.threads.terminate"))); //$NON-NLS-1$
                    }
                }
            } catch (InterruptedException ie) {
                m_proxy.getLogManager().log(new Message(Messages.getMessage("error.threads.terminate"), ie)); //$NON-NLS-1$
                pool.shutdownNow(); 
            }

            // Each issue is logged at level 1 and collected into a HashSet, so issues that are
            // equal are returned only once.
            synchronized(this) {
                for(File scanFile : m_issuesMap.keySet()) {
                    for(IValidationIssue issue : m_issuesMap.get(scanFile)) {
                        m_proxy.getLogManager().log(new Message(Message.INFO, issue.getIssueText()));
                        issues.add(issue);
                    }
                }
            }
        } finally {
            cleanup();
        }

        return issues;
    }
    
    /**
     * Called once per validate call, before any worker is created.
     */
    protected abstract void setup();

    /**
     * Called from a finally block, even when validation throws, provided setup completed.
     */
    protected abstract void cleanup();
    
    /**
     * Get the worker thread for this implementation of ThreadValidator. The worker
     * thread processes a single file.
     * 
     * @param f The file to be processed.
     * @return The worker thread which will processes the file.
     */
    protected abstract Runnable getWorkerThread(File f);

    /**
     * Gets the IScanTargetMinProxy instance passed in to the constructor.
     * @return The IScanTargetMinProxy instance passed in to the constructor.
     */
    protected IScanTargetMinProxy getProxy() {
        return m_proxy;
    }
    
    /**
     * Log a class synchronized message on behalf of a worker thread.
     * @param message The message to report.
     */
    protected synchronized void logMessage(Message message) {
        m_proxy.getLogManager().log(message);
    }
    
    /**
     * Forward processed issues to the instance responsible for returning them
     * with the API.
     * @param processedFile The file the issues were found in.
     * @param issues The issues found in the file.
     */
    protected synchronized void addValidationIssues(File processedFile, Collection<IValidationIssue> issues) {
        // A later call for the same file replaces the earlier issues, so a worker should report
        // all of a file's issues in one call.
        m_issuesMap.put(processedFile, issues);
    }
    
    private static Collection<File> getFilesFromScanFiles(Collection<IScanFile> scan_files) {
        HashSet<File> files = new HashSet<File>();
        for(IScanFile sf : scan_files) {
            files.add(sf.getFile());
        }
        
        return files;
    }
}
