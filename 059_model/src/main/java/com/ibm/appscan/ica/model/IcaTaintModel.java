package com.ibm.appscan.ica.model;

import com.ibm.appscan.common.Language;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.Taint;
import com.ibm.appscan.vdb.provider.VdbProvider;

/**
 * Turns the model's prediction for a method into taint markup.
 */
public class IcaTaintModel extends AbstractRemoteIcaModel  {

	/**
	 * DotNet invoke methods are always susceptible to taint.
	 * 
	 * @return true if DotNet method that contains the substring ".Invoke(" within the method signature. 
	 */
	private boolean isDotNetInvoke(Method method){
		return method.getLang() == Language.LANGUAGE.DOT_NET && 
				method.getSignature().contains(".Invoke(");
	}
	
	/**
	 * Provide the taint triple data for a given method.
	 * @throws VDBException 
	 */
	static Taint  getTaintTriple(Method method) throws VDBException {
		// No-argument methods are handled first, so the later branches only see methods with at
		// least one argument.
		if(method.getArgs().size() == 0){
			if(isTaintType(method.getReturn(), method.getLang())){
				if(method.isStatic()){
					// Static method with some kind of return type
					return new Taint("none", "none",false);
				}
				// no arguments, but some kind of return type
				return new Taint("this", "none", true);
			}
			// no arguments, and not a taint type
			return new Taint("none", "none", false);
		}
		
		if(isTaintType(method.getReturn(), method.getLang())){
			if(method.isStatic()){
				if(VdbProvider.isTaintPossibleArgs(method)){
					return new Taint("default", "none",true);
				}
				return new Taint("none", "none", false);
			}
			if (VdbProvider.isTaintPossibleArgs(method)){
				return new Taint("all", "all", true);
			}
			return new Taint("this", "none", true);
		}
		
		if(method.isStatic())
			return new Taint("default", "default", false);
		else if(method.getSignature().contains("TryGet")){
			int argLen = method.getArgs().size();
			// The second field is the argument count, e.g. "3" for three arguments.
			return new Taint("this", Integer.toString(argLen), false);
		}
		else if(VdbProvider.isTaintPossibleArgs(method)){
			return new Taint("default", "this", false);
		}
		return new Taint("none", "none", false);
		
	}
	
	IcaTaintModel(){
		m_batchSize = 8;
		m_parallelRequests = 4;
		m_serviceName = "ica-main-service";
		m_path = "/v2/models/ica-taint";
	}

	@Override
	void applyMarkup(Method method, String prediction) throws MarkupException {
		// A DotNet Invoke method gets all/all taint whatever the prediction says.
		if(isDotNetInvoke(method)){
			
			try {
				// All 
				method.addTaint("all", "all",true);
			} catch (VDBException e) {
				throw new MarkupException(e);
			}
		}
		else if("True".equals(prediction)){
			
			try {
				Taint triple = getTaintTriple(method);
				// A "True" prediction can still add nothing when the derived triple is not
				// susceptible.
				if(!triple.isNotSusceptibleToTaint()){
					method.addTaint(triple);
				}
			} catch (VDBException e) {
				throw new MarkupException(e);
			}
		}
		else{
			// Any prediction other than exactly "True", including null or "true", marks the method
			// not susceptible.
			try{
				method.setNotSusceptibleToTaint();
			}
			catch(BadMarkupException e){
				// Swallow - the method keeps its existing markup.
			}
		}
		
	}

}
