package com.ibm.appscan.ica.markup;

import com.ibm.appscan.common.Language;
import com.ibm.appscan.common.utils.functional.Lazy;
import com.ibm.appscan.exclude.ExclusionProvider;
import com.ibm.appscan.exclude.exclusions.ExclusionException;
import com.ibm.appscan.ica.markup.trainer.binary.BinaryMarkupTrainer;
import com.ibm.appscan.ica.markup.trainer.binary.SinkBinaryTrainer;
import com.ibm.appscan.ica.markup.trainer.binary.SourceBinaryTrainer;
import com.ibm.appscan.ica.markup.trainer.binary.TaintBinaryTrainer;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.data.Vdb;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.exception.VDBGeneralException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.provider.VdbProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Optional;

public class MarkupRunner
{
	Lazy<BinaryMarkupTrainer> m_sourceTrainer	= Lazy.of(SourceBinaryTrainer::new);
	Lazy<BinaryMarkupTrainer> m_taintTrainer	= Lazy.of(TaintBinaryTrainer::new);
	Lazy<BinaryMarkupTrainer> m_sinkTrainer		= Lazy.of(SinkBinaryTrainer::new);
	
	public static final String ICA_MAIN_ENDPOINT = "ICA_MAIN_ENDPOINT";
	public static final String ICA_DOTNET_ENDPOINT = "ICA_DOTNET_ENDPOINT";
	public static final String ICA_VULN_ENDPOINT = "ICA_VULN_ENDPOINT";
	
	/**
	 * Endpoint settings come from JVM system properties. The Optional is empty when the property
	 * is unset.
	 */
	static public Optional<String> getIcaMainEndpointSetting(){
		return Optional.ofNullable(System.getProperty(ICA_MAIN_ENDPOINT));
	}
	
	public static Optional<String> getIcaDotnetEndpointSetting() {
		return Optional.ofNullable(System.getProperty(ICA_DOTNET_ENDPOINT));
	}

	public static Optional<String> getIcaVulnEndpointSetting() {
		return Optional.ofNullable(System.getProperty(ICA_VULN_ENDPOINT));
	}
	
	/**
	 * Saves a VDB to a directory
	 * 
	 * @param v the vdb to save to a directory
	 * @param root the directory to save it to - the VDB will be saved as methods.vdb in a directory named for the language found there
	 * @throws IfaException an error occurred
	 */
	public void saveVdbsToDir(Vdb v, File root) throws IfaException
	{
		saveVdbsToDir(v, root, "methods.vdb");
	}
	
	/**
	 * Saves a VDB to a directory
	 * 
	 * @param v the vdb to save to a directory
	 * @param root the directory to save it to - the VDB will be saved as <b>name</b> in a directory named for the language found there
	 * @param name The name of the vdb file
	 * @throws IfaException an error occurred
	 */
	public void saveVdbsToDir(Vdb v, File root, String name) throws IfaException
	{
		// The language's VDB string becomes a subdirectory. For example, root "/out" with name
		// "methods.vdb" saves to "/out/<lang>/methods.vdb".
		root = new File(root + File.separator + v.getLang().toVdbString());
		try
		{
			VdbProvider.saveVdb(v, new File(root, name));
		}
		catch (VDBGeneralException e)
		{
			throw new IfaException(e);
		}
	}
	
	/**
	 * Applies markup to a VDB
	 * 
	 * @param v the VDB to mark up
	 * @return a new VDB containing the marked up methods
	 * @throws IfaException an error occurred
	 */
	public Vdb applyMarkup( Vdb v ) throws IfaException
	{
		try 
		{
			// Markup is applied to the methods of the VDB returned here. Only the methods that are
			// marked up afterwards are copied into the result.
			v = VdbProvider.getVdbFromVdb(v);
			applyIca(v.getMethods());
			Vdb ret = new Vdb(v.getLang());
			for (Method m : v.getMethods())
				if (m.isMarkedUp())
					ret.addMethod(m);
			
			try
			{
				// Each of the three per-language external methods is added only when the provider
				// returns one. A null means this language has none.
				Method ext = VdbProvider.getAutomaticCallbackSourceMethod(v.getLang());
				if (ext != null)
					ret.addMethod(ext);
				ext = VdbProvider.getExternalSourceMethod(v.getLang());
				if (ext != null)
					ret.addMethod(ext);
				ext = VdbProvider.getExternalTaintMethod(v.getLang());
				if (ext != null)
					ret.addMethod(ext);
			}
			catch (BadMarkupException e)
			{
				// A BadMarkupException raised here is rewrapped, so the outer handler reports it
				// as IfaException rather than MarkupException.
				throw new VDBGeneralException(e);
			}
			catch (VDBException e)
			{
				throw new VDBGeneralException(e);
			}
			
			return ret;
		} 
		catch (BadMarkupException e)
		{
			throw new MarkupException(e);
		}
		catch (VDBGeneralException e)
		{
			throw new IfaException(e);
		}
	}
	
	/**
	 * Applies ICA markup to a method
	 * 
	 * @param m the method to mark up
	 * @throws IfaException an error occurred
	 */
	@Deprecated//use applyIca
	public void applyMarkup( Method m ) throws IfaException
	{
		ArrayList<Method> temp = new ArrayList<Method>(1);
		temp.add(m);
		applyIca(temp);
	}
	
	/**
	 * Applies ICA to a collection of methods
	 * 
	 * @param methods the collection to apply to
	 * @throws IfaException an error occurred
	 */
	public void applyIca(Collection<Method> methods) throws IfaException
	{
		try
		{
			// The map is used as a set of packages that hold at least one defined method. Its
			// values are never read.
			HashMap<String, Integer> defined_packages = new HashMap<String, Integer>();
			for (Method m : methods)
				if (m.isDefined())
				{
					if (m.getPackageName() != null && m.getPackageName().length() > 0)
						defined_packages.put(m.getPackageName(), 1);
				}
			
			ArrayList<Method> forIca = new ArrayList<Method>(methods.size());
			for (Method m : methods)
			{
				// Skips any method whose package holds a defined method, as well as defined,
				// already marked up and excluded methods. It also skips any method named "main" in
				// any letter case. Null or empty package names never match the package test.
				if ((m.getPackageName() != null && m.getPackageName().length() > 0 && defined_packages.get(m.getPackageName()) != null)
						|| (m.isDefined()) || (m.isMarkedUp()) || 
						(m.getSimpleMethodName().toLowerCase().equals("main")) 
						|| 
						(ExclusionProvider.getExclusion(m.getLang()) != null && 
							ExclusionProvider.getExclusion(m.getLang()).isExcludedFromAutoMarkup(m)))
					continue;
				
				forIca.add(m);
			}
			
			// Source prediction runs before sink prediction. A method given sources here fails the
			// empty check below, so it never gets a sink prediction.
			for (Method m : forIca)
				if (m.getSources().size() == 0 && m.getSinks().size() == 0)
					m_sourceTrainer.get().predict(m);
			
			for (Method m : forIca)
				if (m.getSources().size() == 0 && m.getSinks().size() == 0)
					m_sinkTrainer.get().predict(m);
			
			// Taint prediction ignores sources and sinks and covers only methods with no taints.
			// Java constructors are left out.
			for (Method m : forIca)
				if (m.getTaints().size() == 0 && 
						((m.getLang() == Language.LANGUAGE.JAVA && ! m.isConstructor()) || ( m.getLang() != Language.LANGUAGE.JAVA )))
					m_taintTrainer.get().predict(m);
		}
		catch (BadMarkupException e)
		{
			throw new MarkupException(e);
		}
		catch (ExclusionException e)
		{
			throw new IfaException(e);
		}
	}
}
