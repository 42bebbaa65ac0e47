/*
 * Maps free-form language names to the LANGUAGE enum and back to the string forms other code
 * expects. Each constant supplies a display name through toString, a VDB string, a to90String
 * value and a list of lowercase aliases. getLanguage lowercases its input and returns the first
 * constant, in declaration order, whose alias list contains it, falling back to UNKNOWN.
 * getLanguageArray splits a semicolon-delimited string and runs each piece through getLanguage,
 * and isDataFlowLang picks out three constants. Nothing is cached, so each lookup builds fresh
 * alias lists.
 */
package com.ibm.appscan.common;

import java.util.ArrayList;

/**
 * Class which holds the different supported languages.
 * Static methods can translate a string to the corresponding enum.
 */
public class Language {
 	
	/**
	 * Every constant implements the three abstract methods in its own body, and a new constant
	 * will not compile until it does. Declaration order matters because getLanguage walks values()
	 * from the top and stops at the first alias match, so if an alias were listed under two
	 * constants the earlier one would win. Alias strings must be lowercase, since getLanguage
	 * compares them against the lowercased input and an uppercase entry could never match.
	 */
	public enum LANGUAGE { 
		/**
		 * toString is overridden to "Java", so getLanguage("Java") lowercases it to "java", finds
		 * it in this list and returns JAVA; "JSP" likewise maps here through "jsp".
		 */
		JAVA {
			@Override
			public String toString() {
				return "Java";
			}
			
			@Override
			public String toVdbString() {
				return "java";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(3);
				values.add("java");
				values.add("jsp");
				
				return values;
			}
			
			@Override
			public String to90String() {
				return "java";
			}
		},
		/**
		 * Several .NET-family spellings collapse into this one constant, including "c_sharp" and
		 * "vbnet". "c#", "csharp" and "vb.net" are aliases of the separate C_SHARP and VB_NET
		 * constants instead, so getLanguage("C#") returns C_SHARP while getLanguage("c_sharp")
		 * returns DOT_NET.
		 */
		DOT_NET {
			@Override
			public String toString() {
				// The display name "DotNet" is not in the alias list as written, but it lowercases
				// to "dotnet", which is, so it still resolves back to DOT_NET.
				return "DotNet";
			}
			
			@Override
			public String toVdbString() {
				return "dot_net";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(4);
				values.add("dot_net");
				values.add("c_sharp");
				values.add("j_sharp");
				values.add("vbnet");
				values.add(".net_assembly");
				values.add("dotnet");
				values.add(".net");
				
				return values;
			}
			
			@Override
			public String to90String() {
				// to90String returns "c_sharp", one of this constant's own aliases, so
				// getLanguage(DOT_NET.to90String()) comes back to DOT_NET rather than C_SHARP.
				return "c_sharp";
			}
		}, 
		/**
		 * COBOL and the constants after it up to NODE_JS do not override toString, so they print
		 * as the enum name, e.g. "COBOL" or "C_PLUS_PLUS". getLanguage still maps those names back
		 * because their lowercase forms, such as "cobol" and "c_plus_plus", are aliases.
		 */
		COBOL {
			@Override
			public String toVdbString() {
				return "cobol";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(2);
				values.add("cobol");
				
				return values;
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
				ArrayList<String> values = new ArrayList<String>(3);
				values.add("php");
				
				return values;
			}

			@Override
			public String to90String() {
				return "php";
			}
		}, 
		C_PLUS_PLUS {
			@Override
			public String toVdbString() {
				return "c_plusplus";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(4);
				
				// "c++", "cpp" and the underscore spellings all land here. to90String returns
				// "c++" and toVdbString returns "c_plusplus"; both are in this list, so either
				// string resolves back to C_PLUS_PLUS.
				values.add("c++");
				values.add("managed_c++");
				values.add("cpp");
				values.add("c_plusplus");
				values.add("cplusplus");
				values.add("c_plus_plus");
				
				return values;
			}

			@Override
			public String to90String() {
				return "c++";
			}
		}, 
		OBJECTIVE_C {
			@Override
			public String toVdbString() {
				return "objectivec";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(2);
				
				values.add("objectivec");
				// "objective_c" is the lowercase form of the enum name, so printing OBJECTIVE_C
				// with its default toString and parsing the result returns OBJECTIVE_C.
				values.add("objective_c");
				
				return values;
			}

			@Override
			public String to90String() {
				return "objectivec";
			}
		}, 
		ASP {
			@Override
			public String toVdbString() {
				return "asp";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(4);
				
				// Both script variants and the two "classic" spellings map to ASP. to90String
				// picks "asp_jscript" from this list, so a value written through to90String reads
				// back as ASP.
				values.add("asp_jscript");
				values.add("asp_vbscript");
				values.add("aspclassic");
				values.add("asp_classic");
				values.add("asp");
				
				return values;
			}

			@Override
			public String to90String() {
				return "asp_jscript";
			}
		}, 
		PBSA {
			@Override
			public String toVdbString() {
				return "pbsa";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(2);
				values.add("pbsa");
				
				return values;
			}

			@Override
			public String to90String() {
				return "pbsa";
			}
		},
		/**
		 * UNKNOWN is both a real constant and the fallback getLanguage returns for null or
		 * unmatched input. A caller therefore cannot tell an explicit "unknown" or "general" apart
		 * from a string that matched nothing.
		 */
		UNKNOWN {
			@Override
			public String toVdbString() {
				return "unknown";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(2);
				// "general" is an alias, so getLanguage("General") returns UNKNOWN through this
				// list, the same result as the no-match fallback.
				values.add("unknown");
				values.add("general");
				
				return values;
			}

			@Override
			public String to90String() {
				return "unknown";
			}
		},
		CUSTOM {
			@Override
			public String toVdbString() {
				return "custom";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(2);
				values.add("custom");
				
				return values;
			}

			@Override
			public String to90String() {
				return "custom";
			}
		},
		JAVASCRIPT {
			@Override
			public String toVdbString() {
				return "javascript";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(2);
				// "worklight" and "backbone" are routed here as well, so getLanguage("Backbone")
				// returns JAVASCRIPT.
				values.add("javascript");
				values.add("worklight");
				values.add("backbone");

				return values;
			}

			@Override
			public String to90String() {
				return "javascript";
			}
		},
		/**
		 * Both "nodejs" and "node_js" resolve here. The latter is the lowercase form of the
		 * default toString "NODE_JS", and the former is what both to90String and toVdbString
		 * return.
		 */
		NODE_JS {
			@Override 
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>(2);
				values.add("nodejs");
				values.add("node_js");

				return values;
			}

			@Override
			public String to90String() {
				return "nodejs";
			}
			
			/**
			 * To string for the VDB
			 */
			@Override
			public String toVdbString() {
				return "nodejs";
			}
		},
	    /**
	     * From ABAP on, every constant overrides toString with a readable name, and each of those
	     * names lowercases into one of that constant's own aliases, such as "PL/SQL" to "pl/sql"
	     * or "React-Native" to "react-native". Display names therefore round-trip through
	     * getLanguage.
	     */
	    ABAP {
	        @Override
	        public String toString() {
	            return "ABAP";
	        }
	            
	        @Override
	        public String toVdbString() {
	            return "abap";
	        }
	            
	        @Override
	        public ArrayList<String> getPossibleValues() {
	            ArrayList<String> values = new ArrayList<String>();
	            values.add("abap");
	            
	            return values;
	        }

	        @Override
	        public String to90String() {
	            return "abap";
	        }
	    },
	    APEX {
	        @Override
	        public String toString() {
	            return "Apex";
	        }
	            
	        @Override
	        public String toVdbString() {
	            return "apex";
	        }
	            
	        @Override
	        public ArrayList<String> getPossibleValues() {
	            ArrayList<String> values = new ArrayList<String>();
	            values.add("apex");
	            
	            return values;
	        }

	        @Override
	        public String to90String() {
	            return "apex";
	        }
	    }, 
		/**
		 * "asp.net" with the dot is the only alias here. "asp" and "aspclassic" resolve to ASP
		 * instead, and ".net" resolves to DOT_NET.
		 */
		ASP_NET {
			@Override
			public String toString() {
				return "ASP.NET";
			}
			
			@Override
			public String toVdbString() {
				return "asp.net";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("asp.net");
				
				return values;
			}

			@Override
			public String to90String() {
				return "asp.net";
			}
		},
		/**
		 * The single letter "c" matches only an input that is exactly "c" or "C". List.contains
		 * tests whole-string equality, so "c++" and "c#" are not matched here by prefix and reach
		 * their own constants.
		 */
		C {
			@Override
			public String toString() {
				return "C";
			}
			
			@Override
			public String toVdbString() {
				return "c";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				
				values.add("c");
				
				return values;
			}

			@Override
			public String to90String() {
				return "c";
			}
		},
		COLD_FUSION {
			@Override
			public String toString() {
				return "ColdFusion";
			}
			
			@Override
			public String toVdbString() {
				return "coldfusion";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("coldfusion");
				
				return values;
			}

			@Override
			public String to90String() {
				return "coldfusion";
			}
		},
		C_SHARP {
			@Override
			public String toString() {
				return "C#";
			}
			
			@Override
			public String toVdbString() {
				return "c#";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				// Three spellings of C# are listed, so getLanguage("C-Sharp") lowercases to
				// "c-sharp" and returns C_SHARP. "c_sharp" with an underscore belongs to DOT_NET
				// instead.
				values.add("c#");
				values.add("csharp");
				values.add("c-sharp");
			
				return values;
			}

			@Override
			public String to90String() {
				return "c#";
			}
		},
		CSS {
			@Override
			public String toString() {
				return "CSS";
			}
			
			@Override
			public String toVdbString() {
				return "css";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("css");
				
				return values;
			}

			@Override
			public String to90String() {
				return "css";
			}
		},
		DART {
			@Override
			public String toString() {
				return "Dart";
			}
			
			@Override
			public String toVdbString() {
				return "dart";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("dart");
				
				return values;
			}

			@Override
			public String to90String() {
				return "dart";
			}
		},
		GO_LANG {
			@Override
			public String toString() {
				return "Go";
			}
			
			@Override
			public String toVdbString() {
				// toVdbString and to90String return uppercase "GO", while the only alias is
				// lowercase "go". Because getLanguage lowercases before searching, "GO" and the
				// display name "Go" both come back as GO_LANG.
				return "GO";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("go");
				
				return values;
			}

			@Override
			public String to90String() {
				return "GO";
			}
		},
		GROOVY {
			@Override
			public String toString() {
				return "Groovy";
			}
			
			@Override
			public String toVdbString() {
				// Unlike most constants, the VDB and to90String forms keep the capital letter in
				// "Groovy". They still resolve back through getLanguage because the input is
				// lowercased to the alias "groovy".
				return "Groovy";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("groovy");
				
				return values;
			}

			@Override
			public String to90String() {
				return "Groovy";
			}
		},
		/**
		 * Each of the four IAC constants accepts its snake_case VDB form and its lowercased
		 * hyphenated display name, so "Infrastructure-As-Code-Terraform" becomes
		 * "infrastructure-as-code-terraform" and returns IAC_TERRAFORM. Matching is exact, so the
		 * plain IAC aliases never catch the longer variants.
		 */
		IAC {
			@Override
			public String toString() {
				return "Infrastructure-As-Code";
			}
			
			@Override
			public String toVdbString() {
				return "iac";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("iac");
				values.add("infrastructure-as-code");
				
				return values;
			}

			@Override
			public String to90String() {
				return "iac";
			}
		},
		IAC_DOCKER {
			@Override
			public String toString() {
				return "Infrastructure-As-Code-Docker";
			}
			
			@Override
			public String toVdbString() {
				return "iac_docker";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("iac_docker");
				values.add("infrastructure-as-code-docker");
				
				return values;
			}

			@Override
			public String to90String() {
				return "iac_docker";
			}
		},
		IAC_KUBERNETES {
			@Override
			public String toString() {
				return "Infrastructure-As-Code-Kubernetes";
			}
			
			@Override
			public String toVdbString() {
				return "iac_kubernetes";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("iac_kubernetes");
				values.add("infrastructure-as-code-kubernetes");
				
				return values;
			}

			@Override
			public String to90String() {
				return "iac_kubernetes";
			}
		},
		IAC_TERRAFORM {
			@Override
			public String toString() {
				return "Infrastructure-As-Code-Terraform";
			}
			
			@Override
			public String toVdbString() {
				return "iac_terraform";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("iac_terraform");
				values.add("infrastructure-as-code-terraform");
				
				return values;
			}

			@Override
			public String to90String() {
				return "iac_terraform";
			}
		},
		/**
		 * Both "android-java" and "android" map here. Plain "java" still resolves to JAVA, which
		 * is declared earlier and holds that alias.
		 */
		ANDROID_JAVA {
			@Override
			public String toString() {
				return "Android";
			}
			
			@Override
			public String toVdbString() {
				return "android-java";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("android-java");
				values.add("android");
				
				return values;
			}

			@Override
			public String to90String() {
				return "android-java";
			}
		},
		KOTLIN {
			@Override
			public String toString() {
				return "Kotlin";
			}
			
			@Override
			public String toVdbString() {
				return "kotlin";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("kotlin");
				
				return values;
			}

			@Override
			public String to90String() {
				return "kotlin";
			}
		},
		PERL {
			@Override
			public String toString() {
				return "Perl";
			}
			
			@Override
			public String toVdbString() {
				return "perl";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("perl");
				
				return values;
			}

			@Override
			public String to90String() {
				return "perl";
			}
		},
		PLSQL {
			@Override
			public String toString() {
				return "PL/SQL";
			}
			
			@Override
			public String toVdbString() {
				return "plsql";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("plsql");
				// The slash form "pl/sql" is listed so that the display name "PL/SQL" round-trips
				// through getLanguage.
				values.add("pl/sql");
				
				return values;
			}

			@Override
			public String to90String() {
				return "plsql";
			}
		},
		PYTHON {
			@Override
			public String toString() {
				return "Python";
			}
			
			@Override
			public String toVdbString() {
				return "python";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("python");
				
				return values;
			}

			@Override
			public String to90String() {
				return "python";
			}
		},
		RPG {
			@Override
			public String toString() {
				return "RPG";
			}
			
			@Override
			public String toVdbString() {
				return "rpg";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("rpg");
				
				return values;
			}

			@Override
			public String to90String() {
				return "rpg";
			}
		},
		RUBY {
			@Override
			public String toString() {
				return "Ruby";
			}
			
			@Override
			public String toVdbString() {
				return "ruby";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("ruby");
				
				return values;
			}

			@Override
			public String to90String() {
				return "ruby";
			}
		},
		RUST {
			@Override
			public String toString() {
				return "Rust";
			}
			
			@Override
			public String toVdbString() {
				return "rust";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("rust");
				
				return values;
			}

			@Override
			public String to90String() {
				return "rust";
			}
		},
		SCALA {
			@Override
			public String toString() {
				return "Scala";
			}
			
			@Override
			public String toVdbString() {
				return "scala";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("scala");
				
				return values;
			}

			@Override
			public String to90String() {
				return "scala";
			}
		},
		SWIFT {
			@Override
			public String toString() {
				return "Swift";
			}
			
			@Override
			public String toVdbString() {
				return "swift";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("swift");
				
				return values;
			}

			@Override
			public String to90String() {
				return "swift";
			}
		},
		TSQL {
			@Override
			public String toString() {
				return "T-SQL";
			}
			
			@Override
			public String toVdbString() {
				return "tsql";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("tsql");
				// "t-sql" is listed so that the display name "T-SQL" round-trips through
				// getLanguage.
				values.add("t-sql");
				
				return values;
			}

			@Override
			public String to90String() {
				return "tsql";
			}
		},
		ESQL {
			@Override
			public String toString() {
				return "ESQL";
			}
			
			@Override
			public String toVdbString() {
				return "esql";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("esql");
				
				return values;
			}

			@Override
			public String to90String() {
				return "esql";
			}
		},
		TYPESCRIPT {
			@Override
			public String toString() {
				return "TypeScript";
			}
			
			@Override
			public String toVdbString() {
				return "typescript";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("typescript");
				
				return values;
			}

			@Override
			public String to90String() {
				return "typescript";
			}
		},
		VB {
			@Override
			public String toString() {
				return "Visual Basic";
			}
			
			@Override
			public String toVdbString() {
				return "vb";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("vb");
				// "visual basic" includes the space, matching the lowercased display name. Input
				// with a different spacing, such as "visualbasic", falls through to UNKNOWN.
				values.add("visual basic");
				
				return values;
			}

			@Override
			public String to90String() {
				return "vb";
			}
		},
		/**
		 * VB_NET accepts only "vb.net". The dotless "vbnet" is a DOT_NET alias, so
		 * getLanguage("VBNet") returns DOT_NET while getLanguage("VB.Net") returns VB_NET.
		 */
		VB_NET {
			@Override
			public String toString() {
				return "VB.Net";
			}
			
			@Override
			public String toVdbString() {
				return "vb.net";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("vb.net");
				
				return values;
			}

			@Override
			public String to90String() {
				return "vb.net";
			}
		},
		XAMARIN {
			@Override
			public String toString() {
				return "Xamarin";
			}
			
			@Override
			public String toVdbString() {
				return "xamarin";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("xamarin");
				
				return values;
			}

			@Override
			public String to90String() {
				return "xamarin";
			}
		},
		ANGULAR {
			@Override
			public String toString() {
				return "Angular";
			}
			
			@Override
			public String toVdbString() {
				return "angular";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("angular");
				values.add("angularjs");
				
				return values;
			}

			@Override
			public String to90String() {
				return "angular";
			}
		},
		IONIC {
			@Override
			public String toString() {
				return "Ionic";
			}
			
			@Override
			public String toVdbString() {
				return "ionic";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("ionic");
				
				return values;
			}

			@Override
			public String to90String() {
				return "ionic";
			}
		},
		JQUERY {
			@Override
			public String toString() {
				return "Jquery";
			}
			
			@Override
			public String toVdbString() {
				return "jquery";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("jquery");
				
				return values;
			}

			@Override
			public String to90String() {
				return "jquery";
			}
		},
		MOOTOOLS {
			@Override
			public String toString() {
				return "MooTools";
			}
			
			@Override
			public String toVdbString() {
				return "mootools";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("mootools");
				
				return values;
			}

			@Override
			public String to90String() {
				return "mootools";
			}
		},
		REACT {
			@Override
			public String toString() {
				return "React";
			}
			
			@Override
			public String toVdbString() {
				return "react";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("react");
				values.add("reactjs");
				
				return values;
			}

			@Override
			public String to90String() {
				return "react";
			}
		},
		/**
		 * Three spellings cover the underscore, hyphen and joined forms, so "React-Native",
		 * "react_native" and "ReactNative" all return REACT_NATIVE. "react" alone returns REACT.
		 */
		REACT_NATIVE {
			@Override
			public String toString() {
				return "React-Native";
			}
			
			@Override
			public String toVdbString() {
				return "react_native";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("react_native");
				values.add("react-native");
				values.add("reactnative");
				
				return values;
			}

			@Override
			public String to90String() {
				return "react_native";
			}
		},
		/**
		 * The dotted "vue.js" and the joined "vuejs" both resolve here, along with the underscore
		 * VDB form "vue_js".
		 */
		VUE_JS {
			@Override
			public String toString() {
				return "VueJS";
			}
			
			@Override
			public String toVdbString() {
				return "vue_js";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("vue_js");
				values.add("vuejs");
				values.add("vue.js");
				
				return values;
			}

			@Override
			public String to90String() {
				return "vue_js";
			}
		},
		/**
		 * SECRETS is a constant like the programming languages and goes through the same lookups,
		 * so "Secrets" parses to SECRETS.
		 */
		SECRETS {
			@Override
			public String toString() {
				return "Secrets";
			}			
			@Override
			public String toVdbString() {
				return "secrets";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("secrets");
				
				return values;
			}

			@Override
			public String to90String() {
				return "secrets";
			}
		},
		/**
		 * HTML is the last constant, so a string that matches nothing is checked against every
		 * alias list before getLanguage falls back to UNKNOWN.
		 */
		HTML {
			@Override
			public String toString() {
				return "HTML";
			}
			
			@Override
			public String toVdbString() {
				return "html";
			}
			
			@Override
			public ArrayList<String> getPossibleValues() {
				ArrayList<String> values = new ArrayList<String>();
				values.add("html");
				
				return values;
			}

			@Override
			public String to90String() {
				return "html";
			}
		};
		
	    /*
	     * Returns a string which should be translatable by Language.getLanguage()
	     */
		abstract public String to90String();
		/*
		 * Returns a string as the language should appear in the VDB.
		 */
		abstract public String toVdbString();
		/*
		 * Returns a list of possible string values which should have the same language
		 */
		abstract public ArrayList<String> getPossibleValues();
	};
	
	/**
	 * 
	 * @param lang String presentation of language.
	 * @return LANGUAGE enum value for it.
	 */
	public static LANGUAGE getLanguage(String lang) {
		// A null argument skips the search and drops to the UNKNOWN fallback instead of throwing.
		if (lang != null) {
			// values() returns the constants in declaration order, which decides the winner if two
			// alias lists share an entry.
			for (LANGUAGE l : LANGUAGE.values()) {
				// The input is lowercased but not trimmed, so "Java" matches "java" while " java"
				// falls through. Each getPossibleValues call builds a new list, so a lookup that
				// reaches the end creates one list per constant.
				if (l.getPossibleValues().contains(lang.toLowerCase())) {
					return l;
				}
			}
		}
		
		// This line is reached for null, for the empty string and for any string found in no alias
		// list; for example, getLanguage("fortran") returns UNKNOWN.
		return LANGUAGE.UNKNOWN;
	}

	/**
	 * 
	 * @param langs String presentation of multiple languages, delimited with ";" s.
	 * @return LANGUAGE enum values for them.
	 */
	public static ArrayList<LANGUAGE> getLanguageArray(String langs) {
		// The result is a new list for the caller. It is returned empty, not null, when there is
		// nothing to parse.
		ArrayList<LANGUAGE> languages = new ArrayList<LANGUAGE>();
		
		if (langs == null) {
			return languages;
		}
		
		// String.split drops trailing empty strings but keeps interior ones, so "java;;C#;" yields
		// "java", "" and "C#". The empty piece is skipped, which gives [JAVA, C_SHARP].
		for (String lang: langs.split(";")) {
			if (!lang.isEmpty()) {
				// Each piece goes through getLanguage unchanged. Unrecognised pieces add UNKNOWN
				// rather than being dropped, repeated pieces add repeated entries, and a piece
				// with surrounding spaces, as in "java; php", becomes UNKNOWN for " php".
				languages.add(getLanguage(lang));
			}
		}

		return languages;
	}
	
	/**
	 * 
	 * @param lang LANGUAGE enum value.
	 * @return true for languages we run data flow for.
	 */
	public static boolean isDataFlowLang(LANGUAGE lang) {
		// Reference comparison is enough for enum constants, and a null argument returns false.
		// Only these three constants count, so C_SHARP and VB_NET return false even though DOT_NET
		// returns true.
		return (lang == LANGUAGE.JAVA || lang == LANGUAGE.DOT_NET || lang == LANGUAGE.C_PLUS_PLUS);
	}
}
