package com.ibm.appscan.ica.model;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.ao.Sink;
import com.ibm.appscan.vdb.misc.VDBEnums;

/**
 * A classifier for the ICA sink problem.
 * 
 * Methods predicted as "sink" get a sink markup with default arguments
 * and a medium severity "validation required" vulnerability.
 */
public abstract class AbstractIcaSinkModel extends AbstractRemoteIcaModel
{		
	/**
	 * Only the "sink" label adds markup. If Sink construction throws BadMarkupException, the
	 * method gets neither the sink nor the comment.
	 */
	@Override
	void applyMarkup (Method m, String prediction) throws MarkupException
	{
		if( !prediction.equals( "sink" ) )
			return;

		try
		{
			Sink s = new Sink( "Vulnerability.Validation.Required", VDBEnums.SEVERITY.Medium, "default" );
			m.addActionObject(s);
			// Matches the "default" argument detail given to the Sink above.
			m.addComment( "Argument Details: default" );
		}
		catch( BadMarkupException e )
		{
		}
	}
}
