/*
 * Routes methods through three models: .NET methods go to one sink model and all others go to
 * another, then each method that has sinks goes to the vulnerability model, so that last step
 * relies on the sinks the first two attach.
 */
package com.ibm.appscan.ica.model;

import com.hcl.appscan.common.error.ComponentException;
import com.ibm.appscan.common.Language;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.method.Method;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class IcaSinkPipeline implements IIcaModel
{
	IcaSinkDotnetModel m_dotnet;
	IcaSinkModel m_sink;
	IcaSinkVulnModel m_vuln;
	
	public IcaSinkPipeline( IcaSinkDotnetModel dotnet, IcaSinkModel sink, IcaSinkVulnModel vuln )
	{
		m_dotnet = dotnet;
		m_sink = sink;
		m_vuln = vuln;
	}
	
	@Override
	public void predict(Collection<Method> methods) throws IfaException, ComponentException 
	{
		Map<Boolean, List<Method>> mapIsDotnet = methods.stream().collect(Collectors.partitioningBy( m -> m.getLang() == Language.LANGUAGE.DOT_NET ));
		List<Method> sinksForVuln = new ArrayList<>();
		List<Method> dotnetMethods = mapIsDotnet.get( true );
		if( dotnetMethods != null && !dotnetMethods.isEmpty() )
		{
			m_dotnet.predict( dotnetMethods );
			// Filtering runs after predict so newly added sinks count; for example, 1 .NET method
			// plus 2 others, two of them ending with sinks, sends those two to m_vuln.
			sinksForVuln.addAll( dotnetMethods.stream().filter(m -> !m.getSinks().isEmpty()).collect( Collectors.toList() ) );
		}
		List<Method> otherMethods = mapIsDotnet.get( false );
		if( otherMethods != null && !otherMethods.isEmpty() )
		{
			m_sink.predict( otherMethods );
			sinksForVuln.addAll( otherMethods.stream().filter( m -> !m.getSinks().isEmpty() ).collect( Collectors.toList() ) );
		}
		
		// Skipped when no method has sinks.
		if( !sinksForVuln.isEmpty() )
			m_vuln.predict( sinksForVuln  );
	}
}
