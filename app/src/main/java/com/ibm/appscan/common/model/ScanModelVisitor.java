package com.ibm.appscan.common.model;

/**
 * Walks a scan model: {@link IScanModelVisitable#accept(ScanModelVisitor)} calls visit on the way
 * down and postVisit on the way back up. The visit methods do nothing unless overridden.
 */
public abstract class ScanModelVisitor {

	private boolean m_visitExcluded;

	/**
	 * A visitor that skips excluded targets.
	 */
	public ScanModelVisitor() {
		this(false);
	}

	/**
	 * @param visitExcluded true to visit excluded targets too
	 */
	public ScanModelVisitor(boolean visitExcluded) {
		m_visitExcluded = visitExcluded;
	}

	public boolean shouldVisitExcluded() {
		return m_visitExcluded;
	}

	/**
	 * Called by targets, which live in another package than this class.
	 */
	public void internalVisit(IScanTarget target) {
		visit(target);
	}

	public void internalPostVisit(IScanTarget target) {
		postVisit(target);
	}

	public void visit(IScan scan) {
	}

	public void postVisit(IScan scan) {
	}

	protected void visit(IScanTarget target) {
	}

	protected void postVisit(IScanTarget target) {
	}
}
