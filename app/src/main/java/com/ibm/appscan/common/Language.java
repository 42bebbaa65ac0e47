/*
 * Maps the language and content-type names used in AppScan vdb metadata to a single enum, and maps
 * them back. Each LANGUAGE constant supplies its own fixed strings through its own method bodies:
 * a vdb key, a key for the 9.0 format and a lower-case alias list. Many constants also override
 * toString with a display name. getLanguage works in the other direction: it lowercases free text
 * and returns the first constant, in declaration order, whose alias list contains that text, or
 * UNKNOWN if none does. isOpenSourceLang and isDataFlowLang classify a constant by fixed identity
 * comparisons. No mutable state is kept, and each getPossibleValues call returns a newly built
 * list.
 */
package com.ibm.appscan.common;

import java.util.ArrayList;

/**
 * Holder for the LANGUAGE enum and three static helpers. Nothing here is instance state, so
 * callers use the static methods directly.
 */
public class Language {
	/**
	 * Program languages, plus some extra types of "code" that can be analyzed with AppScan
	 * These MUST match what appscan will accept as vdb file keys
	 * Be VERY careful if adding new enum values that toString() doesn't override
	 */
	public static enum LANGUAGE {
		/**
		 * JAVA also claims "jsp" as an alias, so getLanguage("JSP") lowercases the text to "jsp"
		 * and returns JAVA. Every constant body must implement all three abstract methods, or the
		 * enum does not compile.
		 */
		JAVA {
			@Override
			public String toVdbString() {
				return "java";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				// The capacity argument only presizes the list. ArrayList grows on its own if more
				// aliases are added than the number given.
				ArrayList<String> possibilities = new ArrayList<String>(3);
				possibilities.add("java");
				possibilities.add("jsp");
				return possibilities;
			}
			
			/**
			 * java
			 */
			@Override
			public String to90String() {
				return "java";
			}
			
			/**
			 * Java
			 */
			@Override
			public String toString() {
				// The display name "Java" lowercases to "java", which is in the list above, so
				// getLanguage(JAVA.toString()) returns JAVA again.
				return "Java";
			}
		},
		/**
		 * DOT_NET collects several .NET spellings, "c_sharp" and "vbnet" among them. These stay
		 * apart from the C_SHARP and VB_NET constants, whose lists hold other spellings. For
		 * example, getLanguage("C_SHARP") gives DOT_NET, while getLanguage("CSharp") gives
		 * C_SHARP.
		 */
		DOT_NET {
			@Override
			public String toVdbString() {
				return "dot_net";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				// Six aliases are added to a list presized for four; ArrayList grows to fit them.
				ArrayList<String> possibilities = new ArrayList<String>(4);
				possibilities.add("dot_net");
				possibilities.add("c_sharp");
				possibilities.add("j_sharp");
				possibilities.add("vbnet");
				possibilities.add(".net_assembly");
				possibilities.add("dotnet");
				return possibilities;
			}

			/**
			 * c_sharp
			 */
			@Override
			public String to90String() {
				// The 9.0 key differs from the vdb key "dot_net". Both are in the alias list, so
				// either one read back through getLanguage yields DOT_NET.
				return "c_sharp";
			}
						
			/**
			 * DotNet
			 */
			@Override
			public String toString() {
				// "DotNet" lowercases to "dotnet", which is listed, so the display name also maps
				// back to DOT_NET.
				return "DotNet";
			}
		},
		/**
		 * COBOL does not override toString, so it prints as the enum name "COBOL". That name
		 * lowercases to "cobol" and maps back to COBOL.
		 */
		COBOL {
			@Override
			public String toVdbString() {
				return "cobol";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(2);
				possibilities.add("cobol");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "cobol";
			}
		},
		PHP {
			@Override
			public String toVdbString() {
				return "php";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(3);
				possibilities.add("php");
				return possibilities;
			}
			
			/**
			 * php
			 */
			@Override
			public String to90String() {
				return "php";
			}
		},
		/**
		 * The vdb key is "c_plusplus" and the 9.0 key is "c++", and both are in the list. With no
		 * toString override, the name "C_PLUS_PLUS" lowercases to "c_plus_plus", which is also
		 * listed, so the enum name round-trips through getLanguage.
		 */
		C_PLUS_PLUS {
			@Override
			public String toVdbString() {
				return "c_plusplus";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(4);
				possibilities.add("c++");
				possibilities.add("managed_c++");
				possibilities.add("cpp");
				possibilities.add("c_plusplus");
				possibilities.add("cplusplus");
				possibilities.add("c_plus_plus");
				return possibilities;
			}
			
			/**
			 * c++
			 */
			@Override
			public String to90String() {
				return "c++";
			}
		},
		/**
		 * The default name "OBJECTIVE_C" lowercases to "objective_c", which is listed, so it maps
		 * back alongside the vdb key "objectivec".
		 */
		OBJECTIVE_C {
			@Override
			public String toVdbString() {
				return "objectivec";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(2);
				possibilities.add("objectivec");
				possibilities.add("objective_c");
				return possibilities;
			}
			
			/**
			 * objectivec
			 */
			@Override
			public String to90String() {
				return "objectivec";
			}

		},
		/**
		 * ASP gathers the classic ASP spellings. Its 9.0 key is "asp_jscript", although
		 * "asp_vbscript" is accepted too. The text "asp.net" does not match here; it matches the
		 * separate ASP_NET constant further down.
		 */
		ASP {
			@Override
			public String toVdbString() {
				return "asp";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(4);
				possibilities.add("asp_jscript");
				possibilities.add("asp_vbscript");
				possibilities.add("aspclassic");
				possibilities.add("asp_classic");
				possibilities.add("asp");
				return possibilities;
			}
			
			/**
			 * asp_jscript
			 */
			@Override
			public String to90String() {
				return "asp_jscript";
			}
		},
		/**
		 * PBSA has a single alias equal to its vdb key, and its default name "PBSA" lowercases to
		 * that same key.
		 */
		PBSA {
			@Override
			public String toVdbString() {
				return "pbsa";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(2);
				possibilities.add("pbsa");
				return possibilities;
			}
			
			/**
			 * pbsa
			 */
			@Override
			public String to90String() {
				return "pbsa";
			}
		},
		/**
		 * WS is one of the only two constants for which isOpenSourceLang returns true.
		 */
		WS {
			@Override
			public String toVdbString() {
				return "ws";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(2);
				possibilities.add("ws");
				return possibilities;
			}
			
			/**
			 * ws
			 */
			@Override
			public String to90String() {
				return "ws";
			}
		},
		/**
		 * THIRDPARTYLIB is the other constant that isOpenSourceLang reports as open source.
		 */
		THIRDPARTYLIB {
			@Override
			public String toVdbString() {
				return "thirdpartylib";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(2);
				possibilities.add("thirdpartylib");
				return possibilities;
			}
			
			/**
			 * thirdpartylib
			 */
			@Override
			public String to90String() {
				return "thirdpartylib";
			}
		},
		/**
		 * UNKNOWN is the fallback that getLanguage returns for null or unmatched text. It is also
		 * matched directly by the text "unknown".
		 */
		UNKNOWN {
			@Override
			public String toVdbString() {
				return "unknown";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(2);
				possibilities.add("unknown");
				return possibilities;
			}
			
			/**
			 * unknown
			 */
			@Override
			public String to90String() {
				return "unknown";
			}
		},
		/**
		 * CUSTOM uses the same lower-case key for vdb, 9.0 and its only alias.
		 */
		CUSTOM {
			@Override
			public String toVdbString() {
				return "custom";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(2);
				possibilities.add("custom");
				return possibilities;
			}
			
			/**
			 * custom
			 */
			@Override
			public String to90String() {
				return "custom";
			}
		}, 
		/**
		 * The only alias is "javascript", so short forms such as "js" are not in this list.
		 */
		JAVASCRIPT {
			@Override
			public String toVdbString() {
				return "javascript";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(2);
				possibilities.add("javascript");
				return possibilities;
			}
			
			/**
			 * javascript
			 */
			@Override
			public String to90String() {
				return "javascript";
			}
		}, 
		/**
		 * NODE_JS declares its methods in a different order from the other constants. Order inside
		 * a constant body does not matter. The default name "NODE_JS" lowercases to "node_js",
		 * which is listed.
		 */
		NODE_JS {
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>(2);
				possibilities.add("nodejs");
				possibilities.add("node_js");
				return possibilities;
			}
			
			/**
			 * nodejs
			 */
			@Override
			public String to90String() {
				return "nodejs";
			}
			
			@Override
			public String toVdbString() {
				return "nodejs";
			}
		}, 
		/**
		 * From ABAP onward, lists are built with the default capacity. ABAP overrides toString
		 * with "ABAP", which lowercases to its single alias.
		 */
		ABAP {
			@Override
			public String toVdbString() {
				return "abap";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("abap");
				return possibilities;
			}
			
			/**
			 * abap
			 */
			@Override
			public String to90String() {
				return "abap";
			}
			
			/**
			 * ABAP
			 */
			@Override
			public String toString() {
				return "ABAP";
			}
		},
		APEX {
			@Override
			public String toVdbString() {
				return "apex";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("apex");
				return possibilities;
			}

			@Override
			public String to90String() {
				return "apex";
			}

			@Override
			public String toString() {
				return "Apex";
			}
		},
		/**
		 * The vdb key contains a dot. The display name "ASP.NET" lowercases to exactly that key.
		 */
		ASP_NET {
			@Override
			public String toVdbString() {
				return "asp.net";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("asp.net");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "asp.net";
			}
			
			@Override
			public String toString() {
				return "ASP.NET";
			}
		},
		/**
		 * The single-letter key "c" only matches the exact text "c" or "C". Text such as "c++"
		 * goes to C_PLUS_PLUS instead.
		 */
		C {
			@Override
			public String toVdbString() {
				return "c";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("c");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "c";
			}
		
			@Override
			public String toString() {
				return "C";
			}
		},
		COLD_FUSION {
			@Override
			public String toVdbString() {
				return "coldfusion";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("coldfusion");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "coldfusion";
			}

			@Override
			public String toString() {
				return "ColdFusion";
			}
		},
		/**
		 * The vdb and 9.0 keys are "c#". The list also accepts "csharp" and "c-sharp", but not
		 * "c_sharp", which belongs to DOT_NET.
		 */
		C_SHARP {
			@Override
			public String toVdbString() {
				return "c#";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("c#");
				possibilities.add("csharp");
				possibilities.add("c-sharp");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "c#";
			}
		
			@Override
			public String toString() {
				return "C#";
			}
		},
		CSS {
			@Override
			public String toVdbString() {
				return "css";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("css");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "css";
			}
		
			@Override
			public String toString() {
				return "CSS";
			}
		},
		DART {
			@Override
			public String toVdbString() {
				return "dart";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("dart");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "dart";
			}
		
			@Override
			public String toString() {
				return "Dart";
			}
		},
		/**
		 * GO_LANG returns an upper-case "GO" for both keys, while its alias is the lower-case
		 * "go". Because getLanguage lowercases its input, getLanguage("GO") and getLanguage("Go")
		 * both return GO_LANG.
		 */
		GO_LANG {
			@Override
			public String toVdbString() {
				return "GO";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("go");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "GO";
			}
		
			@Override
			public String toString() {
				return "Go";
			}
		},
		/**
		 * The keys keep the mixed-case "Groovy"; the alias is stored lowercased as "groovy" so
		 * that lowercased input can match it.
		 */
		GROOVY {
			@Override
			public String toVdbString() {
				return "Groovy";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("groovy");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "Groovy";
			}
		
			@Override
			public String toString() {
				return "Groovy";
			}
		},
		/**
		 * The four IAC constants each accept a short key and a long hyphenated form. For example,
		 * the display name "Infrastructure-As-Code" lowercases to "infrastructure-as-code", which
		 * is listed, so it maps back to IAC.
		 */
		IAC {
			@Override
			public String toVdbString() {
				return "iac";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("iac");
				possibilities.add("infrastructure-as-code");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "iac";
			}
		
			@Override
			public String toString() {
				return "Infrastructure-As-Code";
			}
		},
		/**
		 * "Infrastructure-As-Code-Docker" lowercases to the listed
		 * "infrastructure-as-code-docker", which returns IAC_DOCKER rather than IAC because the
		 * match must be exact.
		 */
		IAC_DOCKER {
			@Override
			public String toVdbString() {
				return "iac_docker";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("iac_docker");
				possibilities.add("infrastructure-as-code-docker");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "iac_docker";
			}
		
			@Override
			public String toString() {
				return "Infrastructure-As-Code-Docker";
			}
		},
		/**
		 * Like the other IAC constants, the long hyphenated form is listed next to the underscore
		 * key.
		 */
		IAC_KUBERNETES {
			@Override
			public String toVdbString() {
				return "iac_kubernetes";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("iac_kubernetes");
				possibilities.add("infrastructure-as-code-kubernetes");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "iac_kubernetes";
			}
		
			@Override
			public String toString() {
				return "Infrastructure-As-Code-Kubernetes";
			}
		},
		/**
		 * Like the other IAC constants, the long hyphenated form is listed next to the underscore
		 * key.
		 */
		IAC_TERRAFORM {
			@Override
			public String toVdbString() {
				return "iac_terraform";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("iac_terraform");
				possibilities.add("infrastructure-as-code-terraform");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "iac_terraform";
			}
		
			@Override
			public String toString() {
				return "Infrastructure-As-Code-Terraform";
			}
		},
		/**
		 * Both "android-java" and the plain "android" map here. The display name "Android"
		 * lowercases to "android". isDataFlowLang returns false for this constant because it
		 * checks only three other constants.
		 */
		ANDROID_JAVA {
			@Override
			public String toVdbString() {
				return "android-java";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("android-java");
				possibilities.add("android");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "android-java";
			}
		
			@Override
			public String toString() {
				return "Android";
			}
		},
		KOTLIN {
			@Override
			public String toVdbString() {
				return "kotlin";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("kotlin");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "kotlin";
			}

			@Override
			public String toString() {
				return "Kotlin";
			}
		},
		PERL {
			@Override
			public String toVdbString() {
				return "perl";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("perl");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "perl";
			}

			@Override
			public String toString() {
				return "Perl";
			}
		},
		/**
		 * The alias "pl/sql" matches the display name "PL/SQL" once lowercased, along with the vdb
		 * key "plsql".
		 */
		PLSQL {
			@Override
			public String toVdbString() {
				return "plsql";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("plsql");
				possibilities.add("pl/sql");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "plsql";
			}

			@Override
			public String toString() {
				return "PL/SQL";
			}
		},
		PYTHON {
			@Override
			public String toVdbString() {
				return "python";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("python");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "python";
			}

			@Override
			public String toString() {
				return "Python";
			}
		},
		RPG {
			@Override
			public String toVdbString() {
				return "rpg";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("rpg");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "rpg";
			}

			@Override
			public String toString() {
				return "RPG";
			}
		},
		RUBY {
			@Override
			public String toVdbString() {
				return "ruby";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("ruby");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "ruby";
			}

			@Override
			public String toString() {
				return "Ruby";
			}
		},
		RUST {
			@Override
			public String toVdbString() {
				return "rust";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("rust");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "rust";
			}

			@Override
			public String toString() {
				return "Rust";
			}
		},
		SCALA {
			@Override
			public String toVdbString() {
				return "scala";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("scala");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "scala";
			}

			@Override
			public String toString() {
				return "Scala";
			}
		},
		SWIFT {
			@Override
			public String toVdbString() {
				return "swift";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("swift");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "swift";
			}

			@Override
			public String toString() {
				return "Swift";
			}
		},
		/**
		 * The display name "T-SQL" lowercases to the listed "t-sql".
		 */
		TSQL {
			@Override
			public String toVdbString() {
				return "tsql";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("tsql");
				possibilities.add("t-sql");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "tsql";
			}

			@Override
			public String toString() {
				return "T-SQL";
			}
		},
		ESQL {
			@Override
			public String toVdbString() {
				return "esql";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("esql");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "esql";
			}

			@Override
			public String toString() {
				return "ESQL";
			}
		},
		TYPESCRIPT {
			@Override
			public String toVdbString() {
				return "typescript";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("typescript");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "typescript";
			}

			@Override
			public String toString() {
				return "TypeScript";
			}
		},
		/**
		 * The alias "visual basic" contains a space and matches the display name "Visual Basic"
		 * after lowercasing. Text such as "vb.net" goes to VB_NET, not here.
		 */
		VB {
			@Override
			public String toVdbString() {
				return "vb";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("vb");
				possibilities.add("visual basic");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "vb";
			}

			@Override
			public String toString() {
				return "Visual Basic";
			}
		},
		/**
		 * The display name "VB.Net" lowercases to "vb.net", its only alias and vdb key.
		 */
		VB_NET {
			@Override
			public String toVdbString() {
				return "vb.net";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("vb.net");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "vb.net";
			}

			@Override
			public String toString() {
				return "VB.Net";
			}
		},
		XAMARIN {
			@Override
			public String toVdbString() {
				return "xamarin";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("xamarin");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "xamarin";
			}

			@Override
			public String toString() {
				return "Xamarin";
			}
		},
		ANGULAR {
			@Override
			public String toVdbString() {
				return "angular";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("angular");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "angular";
			}

			@Override
			public String toString() {
				return "Angular";
			}
		},
		IONIC {
			@Override
			public String toVdbString() {
				return "ionic";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("ionic");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "ionic";
			}

			@Override
			public String toString() {
				return "Ionic";
			}
		},
		JQUERY {
			@Override
			public String toVdbString() {
				return "jquery";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("jquery");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "jquery";
			}

			@Override
			public String toString() {
				// The display name "Jquery" lowercases to the single alias "jquery".
				return "Jquery";
			}
		},
		MOOTOOLS {
			@Override
			public String toVdbString() {
				return "mootools";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("mootools");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "mootools";
			}

			@Override
			public String toString() {
				return "MooTools";
			}
		},
		REACT {
			@Override
			public String toVdbString() {
				return "react";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("react");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "react";
			}

			@Override
			public String toString() {
				return "React";
			}
		},
		/**
		 * Both the underscore and the hyphen spelling are accepted. The display name
		 * "React-Native" lowercases to the hyphen form.
		 */
		REACT_NATIVE {
			@Override
			public String toVdbString() {
				return "react_native";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("react_native");
				possibilities.add("react-native");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "react_native";
			}

			@Override
			public String toString() {
				return "React-Native";
			}
		},
		/**
		 * "vue_js", "vuejs" and "vue.js" all map here. The display name "VueJS" lowercases to
		 * "vuejs".
		 */
		VUE_JS {
			@Override
			public String toVdbString() {
				return "vue_js";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("vue_js");
				possibilities.add("vuejs");
				possibilities.add("vue.js");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "vue_js";
			}

			@Override
			public String toString() {
				return "VueJS";
			}
		},
		/**
		 * SECRETS is the last constant. The semicolon after its body ends the constant list, and
		 * the abstract declarations that every constant implements follow it.
		 */
		SECRETS {
			@Override
			public String toVdbString() {
				return "secrets";
			}

			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> possibilities = new ArrayList<String>();
				possibilities.add("secrets");
				return possibilities;
			}
			
			@Override
			public String to90String() {
				return "secrets";
			}

			@Override
			public String toString() {
				return "Secrets";
			}
		};
		
		/**
		 * Convert to string required by AppScan for vdb file metadata
		 */
		public abstract String toVdbString();
		
		/**
		 * Convert to string required by AppScan 9.0 for vdb file metadata
		 */
		public abstract String to90String();
		
		/**
		 * Lower-case text values that are recognized as this language
		 */
		public abstract ArrayList<String> getPossibleValues();

	}
	
	/**
	 * Convert text commonly used for representing a language used in source code into
	 * its enumeration value.  Unrecognized or null text gives UNKNOWN.
	 */
	public static LANGUAGE getLanguage(String lang) {
		// The input is lowercased and then checked against each constant's alias list in
		// declaration order, and the first hit wins. For example, "JSP" becomes "jsp", which is in
		// JAVA's list, so JAVA is returned. If the same text were listed under two constants, the
		// earlier one would be returned.
		if (lang != null) 
			for (LANGUAGE l : LANGUAGE.values())
				if (l.getPossibleValues().contains(lang.toLowerCase()))
					return l;
		
		// Reached for null input and for text found in no alias list, including the empty string.
		// For example, getLanguage("fortran") returns UNKNOWN.
		return LANGUAGE.UNKNOWN;
	}
	
	/**
	 * Identity comparison on the enum: true only for WS or THIRDPARTYLIB, and false for every
	 * other constant and for null.
	 */
	public static boolean isOpenSourceLang(LANGUAGE lang) {
		return lang==LANGUAGE.WS || lang==LANGUAGE.THIRDPARTYLIB;
	}
	
	/**
	 * Returns whether or not the given language is a data flow language.
	 * 
	 * @param lang LANGUAGE
	 * @return boolean
	 */
	public static boolean isDataFlowLang(LANGUAGE lang){
		// True only for JAVA, DOT_NET and C_PLUS_PLUS. Related constants such as C_SHARP,
		// ANDROID_JAVA or C return false, as does null.
		return lang==LANGUAGE.JAVA || lang==LANGUAGE.DOT_NET || lang==LANGUAGE.C_PLUS_PLUS;
	}
}
