/*
 * Builds a VDB of every application class's declared methods and writes it to disk, and only for
 * Java input. For each class, the code converts its annotations into VdbAnnotation objects,
 * collects the simple names of its superclasses and implemented interfaces, and attaches all of
 * these to every method of that class. Each method also gets its own method and parameter
 * annotations. The finished Vdb is written to annotations.vdb in a "vdb" directory beside the WAFL
 * output file. Failures are logged as warnings and never propagate, and a bad method is skipped
 * rather than aborting the run.
 */
package com.ibm.appscan.frameworks.handlers.generatevdb;

import com.ibm.appscan.common.Language;
import com.ibm.appscan.frameworks.analyzers.generic.LangIndependentWalaUtil;
import com.ibm.appscan.frameworks.handlers.generatevdb.util.Messages;
import com.ibm.appscan.frameworks.highlevelapi.F4FActions;
import com.ibm.appscan.frameworks.highlevelapi.F4FApp;
import com.ibm.appscan.frameworks.highlevelapi.F4FHandler;
import com.ibm.appscan.frameworks.util.VDBJavaUtil;
import com.ibm.appscan.vdb.annotation.VdbAnnotation;
import com.ibm.appscan.vdb.data.Vdb;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.VDBGeneralException;
import com.ibm.appscan.vdb.method.JavaMethod;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.provider.data.file.save.VdbWriter;
import com.ibm.wala.andromeda.util.logging.TaintLogger;
import com.ibm.wala.classLoader.IClass;
import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.ipa.callgraph.AnalysisCache;
import com.ibm.wala.shrikeCT.AnnotationsReader;
import com.ibm.wala.ssa.IR;
import com.ibm.wala.types.TypeReference;
import com.ibm.wala.types.annotations.Annotation;
import com.ibm.wala.util.collections.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Generates a VDB file describing the application's methods together with
 * their class, method and parameter annotations.
 */
public class GenerateVDBHandler extends F4FHandler {

	/**
	 * A single logger per handler instance, used for progress messages and for every warning on
	 * the failure paths.
	 */
	final Logger logger = TaintLogger.i().getLogger();
	
	/**
	 * Runs the whole conversion in one pass over the classes, then writes the file once at the
	 * end, so nothing is written if an exception escapes the class loop.
	 */
	@Override
	public void handleApp(F4FApp f4fApp, F4FActions f4fAction) {
				
		try {
			logger.info(Messages.getMessage("generate.vdb.handler.running"));
			
			// Java Only
			
			Vdb vdb = new Vdb( Language.LANGUAGE.JAVA );
			// One cache is shared by every IR lookup across all classes instead of being created
			// per method.
			AnalysisCache cache = new AnalysisCache();
			Collection<IClass> theClasses = f4fApp.getAllApplicationClasses();
			for (IClass currentClass : theClasses){
			
				// Class annotations are converted once per class, and the resulting list is handed
				// to each declared method of that class.
				Collection<Annotation> classAnnotations = f4fApp.getClassAnnotations(currentClass);
				List<VdbAnnotation> vdbClassAnnotationList = new ArrayList<VdbAnnotation>();
				for (Annotation classAnnotation : classAnnotations){
					// populate class member(s)
					String theClassAnnotationTypeName = classAnnotation.getType().getName().toString();
					String theClassAnnotationTypeNameVDBFormat = VDBJavaUtil.jvmToVDBType(theClassAnnotationTypeName);
					VdbAnnotation vdbClassAnnotation = new VdbAnnotation(theClassAnnotationTypeNameVDBFormat);					
					// populate class annotation member(s)
					Map<String, AnnotationsReader.ElementValue >  classAnnotationNamedArgs = classAnnotation.getNamedArguments();
					// Named annotation arguments become key/value members, while unnamed arguments
					// below become value-only members built from the pair's second element.
					for (Map.Entry<String,AnnotationsReader.ElementValue> entry : classAnnotationNamedArgs.entrySet()){
						vdbClassAnnotation.addAnnotationMember(entry.getKey(), entry.getValue().toString());
					}
					Pair<TypeReference,Object>[] classAnnotationUnNamedArgs = classAnnotation.getUnnamedArguments();
					if (classAnnotationUnNamedArgs != null ){
						for (Pair<TypeReference,Object> pair : classAnnotationUnNamedArgs ){
							vdbClassAnnotation.addAnnotationMember(pair.snd.toString());
						}
					}
					vdbClassAnnotationList.add(vdbClassAnnotation);
				}
				
				// class hierachy chain
				ArrayList<String> classHierachyChain = new ArrayList<String>();
				// Walks up the superclass chain, storing simple names nearest first and stopping
				// before java.lang.Object. For example, C extends a.B extends a.A gives ["B",
				// "A"], and a direct subclass of Object gives an empty chain.
				IClass superClass = currentClass.getSuperclass();
				String superClassName = VDBJavaUtil.jvmToVDBType( superClass.getName().toString() );
				while ( ! superClassName.equals("java.lang.Object") ){
					int lastDotIndex = superClassName.lastIndexOf('.');
					// When there is no dot, lastIndexOf returns -1 and substring(0) keeps the
					// whole name.
					superClassName = superClassName.substring (lastDotIndex+1);
					classHierachyChain.add(superClassName);
					superClass = superClass.getSuperclass();
					superClassName = VDBJavaUtil.jvmToVDBType( superClass.getName().toString() );
				}
				
				ArrayList<String> classInterfaces = new ArrayList<String>();
				
				String interfaceName = null;
				Collection<IClass> allImplementedInterfaces = currentClass.getAllImplementedInterfaces();
				// Interface names are reduced to simple names the same way, so "a.b.Runnable" is
				// stored as "Runnable".
				if ( allImplementedInterfaces != null && allImplementedInterfaces.size() > 0 ){
					for (IClass implInterface :allImplementedInterfaces){
						interfaceName = VDBJavaUtil.jvmToVDBType( implInterface.getName().toString() );
						int lastDotIndex = interfaceName.lastIndexOf('.');
						if (lastDotIndex != -1)
							interfaceName = interfaceName.substring (lastDotIndex+1);
						classInterfaces.add(interfaceName);					
					}
				}
								
				Collection<IMethod> methods = currentClass.getDeclaredMethods();
				for ( IMethod declaredMethod : methods ){
					// need to add the method to the vdb					
					String methodSignature = declaredMethod.getSignature();
					// The JVM signature must be converted to VDB notation before JavaMethod will
					// parse it. A BadMarkupException means the signature was rejected, so the
					// method is logged and left out of the Vdb.
					String methodSignatureInVDBFormat = VDBJavaUtil.jvmToVDBSignature(methodSignature);
					JavaMethod method = null;
					Method vdbMethod = null;
					try {
						method = new JavaMethod(methodSignatureInVDBFormat);
					}
					catch (BadMarkupException e){
						
						// skip to the next method
						logger.warn(Messages.getMessage("generate.vdb.handler.failure.adding.method",methodSignatureInVDBFormat,e.toString()+ Messages.getTraceFromException(e)));
						continue;
					}
					
					// The class-level facts gathered above are the same for every method of the
					// class.
					method.setClassAnnotations(vdbClassAnnotationList);
					
					// add class hierachy chain
					if ( classHierachyChain.size() > 0 ){
						for ( String superClassVal : classHierachyChain ){
							method.addClassHierachyChain(superClassVal);
						}
					}
					
					// add interfaces
					if ( classInterfaces.size() > 0 ){
						for ( String interfaceVal : classInterfaces ){
							method.addClassInterfaces(interfaceVal);
						}
					}
										
					// The IR is fetched for every method; it is null for abstract and native methods, so
					// parameter types are read from the method itself, as the IR would report them.
					IR ir =  LangIndependentWalaUtil.getIR(declaredMethod, cache);
					
					// add method annotation(s)
					Collection<Annotation> methodAnnotations = f4fApp.getMethodAnnotations(declaredMethod);
					// Method annotations are converted exactly like class annotations, with named
					// members first and then unnamed ones.
					for ( Annotation methodAnnotation : methodAnnotations ){
						
						// construct a VdbAnnotation 
						String methodAnnotaitonTypeName = methodAnnotation.getType().getName().toString();
						String methodAnnotationTypeNameInVDBFormat = VDBJavaUtil.jvmToVDBType(methodAnnotaitonTypeName);
						VdbAnnotation vdbMethodAnnotation = new VdbAnnotation(methodAnnotationTypeNameInVDBFormat);
												
						Map<String, AnnotationsReader.ElementValue >  methodAnnotationNamedArgs = methodAnnotation.getNamedArguments();
						for (Map.Entry<String,AnnotationsReader.ElementValue> entry : methodAnnotationNamedArgs.entrySet()){
							vdbMethodAnnotation.addAnnotationMember(entry.getKey(), entry.getValue().toString());
						}
			
						Pair<TypeReference,Object>[] methodAnnotationUnNamedArgs = methodAnnotation.getUnnamedArguments();
						if (methodAnnotationUnNamedArgs != null ){
							for (Pair<TypeReference,Object> pair : methodAnnotationUnNamedArgs ){
								vdbMethodAnnotation.addAnnotationMember(pair.snd.toString());
							}
						}
						
						method.addMethodAnnotation(vdbMethodAnnotation);
					}
						
						// add parameter annotations
						Collection<Annotation>[] parameterAnotations = f4fApp.getMethodParametersAnnotations(declaredMethod);
						
						
						// For an instance method, WALA counts the implicit receiver as parameter
						// 0, while the parameter annotation array has no slot for it. So i starts
						// at 1 and the annotations are read at i-1. For example, instance
						// foo(String s, int n) gives numParameters 3, and i=1 maps the String type
						// to annotation slot 0. Static methods use i directly.
						int numParameters = declaredMethod.getNumberOfParameters();
						boolean isStatic = declaredMethod.isStatic();
						int index = 0;
						if (!isStatic )
						{
							index += 1; // skip this parameter
						}
						
						for ( int i= index; i < numParameters; ++i ){
							String parameterTypeName = declaredMethod.getParameterType( i ).getName().toString();
							String parameterTypeNameInVDBFormat = VDBJavaUtil.jvmToVDBType(parameterTypeName);
							Collection<Annotation> argAnnotationList = null;
							if ( isStatic ){
								argAnnotationList = parameterAnotations[i];
							}else {
								argAnnotationList = parameterAnotations[i-1];;
							}
							
							// all the annotations corresponding to parameter 'i'
							for ( Annotation paramAnotation : argAnnotationList ){		
								String paramAnnotationTypeName = paramAnotation.getType().getName().toString();
								String paramAnnotationTypeNameInVDBFormat = VDBJavaUtil.jvmToVDBType(paramAnnotationTypeName);
								
								VdbAnnotation vdbParamAnnotation = new VdbAnnotation(paramAnnotationTypeNameInVDBFormat);
														
								Map<String, AnnotationsReader.ElementValue >  paramAnnotationNamedArgs = paramAnotation.getNamedArguments();
								for (Map.Entry<String,AnnotationsReader.ElementValue> entry : paramAnnotationNamedArgs.entrySet()){
									vdbParamAnnotation.addAnnotationMember(entry.getKey(), entry.getValue().toString());
								}
								Pair<TypeReference,Object>[] paramAnnotationUnNamedArgs = paramAnotation.getUnnamedArguments();
								if (paramAnnotationUnNamedArgs != null ){
									for (Pair<TypeReference,Object> pair : paramAnnotationUnNamedArgs ){
										vdbParamAnnotation.addAnnotationMember(pair.snd.toString());
									}
								}
								// The annotation is recorded against the parameter's VDB type
								// name, not its position, so two parameters of the same type are
								// filed under the same name.
								method.addArgAnnotation(parameterTypeNameInVDBFormat, vdbParamAnnotation);
							}
						} // i loop
						
					
					try {
						// A method rejected here is logged and the loop moves on, so one bad
						// method does not lose the rest of the class.
						vdb.addMethod(method);
					}
					catch (BadMarkupException e){
						logger.warn(Messages.getMessage("generate.vdb.handler.failure.adding.method",method.getSignature(),e.toString()+ Messages.getTraceFromException(e)));
					}
					
				}
			}
			
			// The output location is derived from the WAFL output file: a WAFL file at
			// out/app.wafl leads to out/vdb/annotations.vdb.
			File vdbFile = new File(this.getFrameworksInput().getFileLocs().getOutputWAFLFileName()).getParentFile();
			try {
				File outputDir = new File(vdbFile.getCanonicalFile().getAbsolutePath()+File.separator+"vdb");
				if (! outputDir.exists())
				{
					outputDir.mkdirs();
				}
				File writeFile = new File (outputDir+File.separator+"annotations.vdb");
				// FileOutputStream truncates an existing file, so each run replaces the previous
				// annotations.vdb rather than appending to it.
				if (! writeFile.exists() ){
					writeFile.createNewFile();
				}
								
				// Try-with-resources closes the stream even when writeVdb fails. VDB-specific
				// write errors are logged here, while IO errors from the path, directory or stream
				// fall through to the outer catch below.
				try (OutputStream os = new FileOutputStream(writeFile)) {
					VdbWriter vdbWriter = new VdbWriter(os);
					vdbWriter.writeVdb(vdb);
				}
				catch (VDBGeneralException e){
					logger.warn(Messages.getMessage("generate.vdb.handler.failure.writing.vdb",e.toString() + Messages.getTraceFromException(e)));
				}
				
			} catch (IOException e) {
				logger.warn(Messages.getMessage("generate.vdb.handler.failure.writing.vdb",e.toString() + Messages.getTraceFromException(e)));
			}
			
			logger.info(Messages.getMessage("generate.vdb.handler.finished"));
		} catch ( Exception e ){
			logger.warn(Messages.getMessage("generate.vdb.handler.failure",e.toString() + Messages.getTraceFromException(e)));
		}
	}
		
	/**
	 * Both conditions must hold: the system property must be exactly "true" and the input type
	 * must be "Java".
	 */
	@Override
	public boolean isApplicable() {
		// only enabled when the system property is set
		if (!"true".equals(System.getProperty("ENABLE_ICA_FOR_F4F_VDB_GEN"))){
			return false;
		}
		if (this.getFrameworksInput().getType().equals("Java")){
			return true;
		}
		return false;
	}
	
}
