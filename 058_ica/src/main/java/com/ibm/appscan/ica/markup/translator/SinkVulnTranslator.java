/*
 * Builds and applies a fixed, ordered catalogue of rules that label a method with a sink
 * vulnerability category string such as "Vulnerability.Injection.SQL". initRules constructs each
 * Rule as a tree: a top-level logic gate whose children test a method's signature, class, package,
 * arguments, argument count or constructor status, sometimes with nested AND or OR gates, and
 * finally an action object carrying the category label. convertRuleToMarkup walks the stored rules
 * and returns the label of the earliest one that reports a match. The remaining overrides read
 * labels back from a method's already recorded sinks, report the markup type and default label,
 * and switch anti-rules off.
 */
package com.ibm.appscan.ica.markup.translator;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.ao.ActionObject;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_GATE_TYPE;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.misc.VDBEnums.SPECIAL_CASES;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;

/*
 * Translator for sink vulnerability markup: maps methods to the vulnerability
 * type of the first matching rule.
 */
public class SinkVulnTranslator extends MarkupChildTranslator
{   
    /**
     * Fills the inherited rule collection, one block per category. Each block follows the same
     * steps: create a Rule, name it, optionally open a top-level gate, attach condition children,
     * set the vulnerability label on the rule's action object, then add the rule. Because
     * convertRuleToMarkup stops at the first rule that matches, the position of a block in this
     * method is its priority. Moving a block up or down can change the label a method receives
     * even when no condition changes. Rule construction can throw BadRuleException and
     * MarkupException, which are passed on to the caller.
     */
    @Override
    protected void initRules() throws MarkupException, BadRuleException
    {
        // These five locals are cursors, not separate rules. Each block reuses them: rule is the
        // tree being built, gate is its top-level gate, gate2 and gate3 are nested gates, and
        // child is whichever node is being configured. Each createRule call moves child to a new
        // node. The node a condition ends up on depends on which gate reference createRule was
        // called on, not on indentation or on the order of the lines.
        Rule rule;
        Rule child;
        BaseLogicGate gate;
        BaseLogicGate gate2;
        BaseLogicGate gate3;
        // Logging Forge is the first rule added, so any method that one of its branches matches
        // gets the logging label before any later rule is tried. That includes the broad class and
        // package tests below.
        rule = new Rule();
        rule.setRuleName("Logging Forge");
        // An OR gate at the top means each child below is its own alternative. For example, a
        // method that only passes the "info" signature test is enough to select this rule's label.
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
		child = gate.createRule();
		// EQUALS "log" matches only the signature log itself. logp and logrb have their own
		// branches below.
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("log");
		
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("LogMessage");		
		
		// This is a class-name test, not a signature test, so it sits at the very top of the
		// priority order. For example, if a class whose name contains "log" declares a method
		// called setUrl, that method matches here, and the loop returns the logging label before
		// it ever reaches the URL rule.
		child = gate.createRule();
		child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getClassRule().setRuleValue("log");	
		
		// The remaining EQUALS children list exact method names one per node. Adding another
		// logging method name means adding one more createRule block with the same two calls on
		// the same gate.
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("info");
		 
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("severe");
		
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("logp");

		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("logrb");
		
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("fine");
		
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("finer");
		
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("finest");
		
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("warning");
		
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("WriteLogRecord");
		
	    // captures php zendlogger, zendlog
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getSignatureRule().setRuleValue("zendlog");
		
		child = gate.createRule();
		child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getClassRule().setRuleValue("log");
		
		// This branch tests the package and ignores the signature entirely. Every method of every
		// class in a package whose name contains "log4j" qualifies, whatever the method is called.
		child = gate.createRule();
		child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getPackageRule().setRuleValue("log4j");	
        
		// The label is attached to the rule's own action object, not to any child. The children
		// only decide whether the rule matches, while convertRuleToMarkup reads the label from
		// here. A block that is added without this call would have nothing set for
		// convertRuleToMarkup to return.
		rule.getActionObjectRule().setVulnerability("Vulnerability.Logging.Forge");
        getRules().add(rule);
        
        // This rule has no gate. The signature and class conditions are set directly on the rule's
        // own method rule, so both describe one rule rather than two alternatives. It carries the
        // same label that getDefaultValue returns.
        rule = new Rule();
        rule.setRuleName("PrintWriter.print");
        
        rule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        rule.getMethodRule().getSignatureRule().setRuleValue("print");
        rule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        rule.getMethodRule().getClassRule().setRuleValue("print");
        rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required");
        getRules().add(rule);
           
        // This is a single condition with no gate. The signature test uses CONTAINS, so a longer
        // name that embeds "transmitEvent" qualifies as well as the exact name.
        rule = new Rule();
        rule.setRuleName("Privacy Data Leakage");
        rule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        rule.getMethodRule().getSignatureRule().setRuleValue("transmitEvent");
        rule.getActionObjectRule().setVulnerability("Vulnerability.Privacy.DataLeakage");
        getRules().add(rule);
        
        // The two children are alternatives and use different operators. STARTS_WITH "login"
        // accepts "login" itself and longer names such as "loginUser". EQUALS "logout" accepts
        // only that exact name.
        rule = new Rule();
        rule.setRuleName("Login - Authentication");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("login");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("logout");
        rule.getActionObjectRule().setVulnerability("Vulnerability.Authentication");
        getRules().add(rule);
        
        rule = new Rule();
        // This rule mixes operators across its alternatives. CONTAINS children accept the value
        // anywhere in the signature. STARTS_WITH children accept it only as a prefix, so
        // "setPasswordHash" passes the "setPassword" branch but "resetPassword" is handled by its
        // own CONTAINS child instead.
        rule.setRuleName("Unprotected Credentials");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("ChangePassword");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("resetPassword");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setUserSid");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("setPassword");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("setHttpsCertPassphrase");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("LogonUser");

        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("NetworkCredential");
        
        // This child holds two conditions on one node: a signature containing "import" and, from
        // the lines after, a class containing "x509". No gate is used for the pair.
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("import");
        
        // Here the class condition is set on the same child as the "import" signature test.
        // Because child was not reassigned, it extends that node rather than adding a new
        // alternative.
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("x509");
        
        // This child is a container for a nested gate, not a condition. gate2 is an AND gate with
        // two operands: a "set" prefix test, and an OR gate (gate3) of three suffix tests. Traced:
        // "setUserPassword" starts with "set" and ends with "password", so both operands hold.
        child = gate.createRule();

        gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
        
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("set");
        
        // This is the AND gate's second operand. It holds no condition of its own, only gate3, so
        // what it contributes to the AND is the combined result of the three suffix alternatives
        // attached to gate3.
        child = gate2.createRule();
        gate3 = child.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate3.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("passwd");
        
        child = gate3.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("password");
        
        child = gate3.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("username");
        
        // createRule is called on gate again, so addAccountExplicitly becomes a sibling of the
        // nested branch at the top level. It is not a fourth suffix inside gate3 or an operand of
        // the AND.
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("addAccountExplicitly");
        
        rule.getActionObjectRule().setVulnerability("Vulnerability.Authentication.Credentials.Unprotected");
        getRules().add(rule);


        // The path traversal alternatives combine exact class names, class substrings, and
        // signature substrings. Some alternatives put two conditions on one node, such as open
        // with a class containing "zip".
        rule = new Rule();
        rule.setRuleName("PathTraversal");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setInstallDir");
        
        child = gate.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getClassRule().setRuleValue("FileReader");
        
        child = gate.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("directory");
        
        child = gate.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("filemodel");
        
        child = gate.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getClassRule().setRuleValue("getFileInputStream");
        
        child = gate.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getClassRule().setRuleValue("FileReader");
        
        child = gate.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getClassRule().setRuleValue("RandomAccessFile");
            
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("PathSeparator");
            
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("renamefile");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setdir");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setselectedfile");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setcurrentdir");
            
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("createnewfolder");
            
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("mkdir");
            
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("CreateDirectory");
            
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setFileName");        
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setpathName");
       
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("directory");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("ftw");
               
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setPath");
            
        // The same child carries both an exact signature "open" and a class containing "zip". Both
        // conditions belong to this one alternative, not to separate OR branches.
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("open");
        
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("zip");
            
        // This alternative uses the special-case rule instead of a signature. It selects a
        // constructor, and the class condition added to the same child below narrows it to classes
        // whose name contains "zip".
        child = gate.createRule();
        child.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);
       
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("zip");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("initWithContentsOfURL");
        
        // The class condition set two lines below attaches to this same "setdestination" child,
        // narrowing it to classes whose name contains "file".
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setdestination");
        
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("file");
        
        rule.getActionObjectRule().setVulnerability("Vulnerability.PathTraversal");
        getRules().add(rule);
    
        // general rule for methods that take or set a URL which should be validated
        rule = new Rule();
        // The rule name matches the label string that this rule assigns at its end.
        rule.setRuleName("Vulnerability.Validation.Required.URL");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setAnchor");

        // This alternative tests the argument rule rather than the method name, so a method whose
        // argument text contains "url" qualifies whatever the method is called. Because of this,
        // the rule reaches well beyond the named setters that follow.
        child = gate.createRule(); 
        child.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getArgumentRule().setRuleValue("url");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setUrl");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setHref");
        
        child = gate.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setNewFeedUrl");
        
        child = gate.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("WebProxy");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setUrn");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setstarturl");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setTargetEndpointAddress");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setCommentURL");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("writeToURI"); 
        
        child = gate.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("setImgUrl");
        
        // This is an argument test like the "url" one above, with the literal value "$uri"
        // including the dollar sign.
        child = gate.createRule(); 
        child.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getArgumentRule().setRuleValue("$uri");
        
        // Each of the two AND containers pairs a "set" prefix with a suffix. The first uses "uri"
        // and the next uses "url". Each is attached to gate as a separate child, so they are
        // alternatives to each other. For example, "setimageurl" satisfies the second one: it
        // starts with "set" and ends with "url".
        child = gate.createRule();
        gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
        
        child = gate2.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("set");
        
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("uri");
        
        child = gate.createRule();
        gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
        
        child = gate2.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("set");
        
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("url");
        
        // The first AND operand carries two conditions on one node: a "get" signature prefix and a
        // class containing "Http". The second operand requires the signature to end with "async".
        // All three must hold for this branch to match.
        child = gate.createRule();
        gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
        
        child = gate2.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("get");
        
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("Http");
        
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("async");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setDocumentUri");
        	
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("seturi");
        	
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("fromurl");
        	
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("AddHookChannelUri");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("URLString");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setParentUri");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("HttpWebRequest");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("HttpWebResponse");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("download");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setWebServiceUrl");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setCreatedFromReportUri");
        
        // The argument count is set through setArgCountValue with an int and the INTEGER_EQUALS
        // operator, instead of a string value. Combined with the argument test on the same node,
        // this alternative covers one-argument methods whose argument contains "System.Uri". A
        // two-argument overload of the same method does not pass this branch.
        child = gate.createRule();
        child.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getArgumentRule().setRuleValue("System.Uri");
        child.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
        child.getMethodRule().getArgCountRule().setArgCountValue(1);

        // open/upload/execute on a web or http class; the class part is added to gate2 below
        child = gate.createRule();
        // The source lines here are interleaved. gate2 is an AND whose first operand, built just
        // below, is an OR of "open", "upload" and "execute" prefixes. Its second operand, the web
        // or http class OR, is only attached after the four *Async siblings.
        gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
        
        child = gate2.createRule();
        gate3 = child.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate3.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("open");
        
        child = gate3.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("upload");
        
        child = gate3.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("execute");
        
        // This call and the three blocks after it use gate, not gate2, so PutAsync, PostAsync,
        // SendAsync and deleteasync are independent top-level alternatives. They are not operands
        // of the open, upload or execute AND branch.
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        // This child pairs an exact method name with an argument condition containing "url". For
        // example, PutAsync called with arguments whose text lacks "url" is not matched by this
        // branch.
        child.getMethodRule().getSignatureRule().setRuleValue("PutAsync"); 
        child.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getArgumentRule().setRuleValue("url");   
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("PostAsync");
        child.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getArgumentRule().setRuleValue("url");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("SendAsync");
        child.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getArgumentRule().setRuleValue("url");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("deleteasync");
         
        // gate2 still refers to the AND gate created above, because it was not reassigned in
        // between. This createRule therefore adds the AND's second operand: an OR requiring the
        // class to contain "web" or "http".
        child = gate2.createRule();
        gate3 = child.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate3.createRule(); 
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("web");
        
        child = gate3.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("http");
        
        rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.URL");
        getRules().add(rule);
        
        // The XSS alternatives mostly combine one signature test with one class test on the same
        // node. The last three branches use nested gates instead.
        rule = new Rule();
        rule.setRuleName("XSS");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("addHeader");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setUrlAndVisibleRect");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("createresponse");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("HTMLBody");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setHeaderText");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setHtml");
        
        // The signature only needs to contain "write", so "writeLine" or "overwrite" qualify,
        // provided the class condition on this same node, containing "css", also holds.
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("write");
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("css");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("print");
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getClassRule().setRuleValue("JspWriter");
        
        child = gate.createRule();        
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("path");
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("writecookie");  
        
        child = gate.createRule();        
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setValue");
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getClassRule().setRuleValue("ListBox");        
        
        // The signature is tested with ENDS_WITH, so any method name ending in "default" in a
        // class containing "Cookie" matches.
        child = gate.createRule();        
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("default");
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("Cookie");
        
        // An AND of two signature substrings. The name must contain both "createfor" and "http"
        // somewhere, in any order relative to each other.
        child = gate.createRule();
        gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
        
        child = gate2.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("createfor");
        
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("http");
        
        // This AND requires the class to contain "html" together with one of the signature
        // alternatives added below.
        child = gate.createRule();
        gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
        
        child = gate2.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("html");
        
        child = gate2.createRule();
        // gate2 is reassigned to the new inner OR gate. The next two createRule calls therefore
        // add signature alternatives under the AND's second operand. The outer AND stays reachable
        // only through the tree, with no variable pointing at it any more.
        gate2 = child.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setcolgroup");
        
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setCaption");

        // This branch has the same shape as the html branch above. The class must contain "http",
        // and the signature must exactly equal "post" or "construct". gate2 is again reassigned to
        // the inner OR at the second operand.
        child = gate.createRule();
        gate2 = child.createLogicGate(RULE_GATE_TYPE.AND); 
        
        child = gate2.createRule(); 
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("http");
        
        child = gate2.createRule();
        gate2 = child.createLogicGate(RULE_GATE_TYPE.OR); 
        
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("post");   
        
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("construct");  
        
        rule.getActionObjectRule().setVulnerability("Vulnerability.CrossSiteScripting");
        getRules().add(rule);
        
        // The redirect alternatives are mostly prefixes. STARTS_WITH "redirect" also covers names
        // such as "redirectTo", and the class-qualified "transfer" branch needs a class containing
        // "http" as well.
        rule = new Rule();
        rule.setRuleName("URL Redirect");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        child = gate.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("redirect");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("setredirect");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("sendRedirect");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("gotoUrl");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("Navigate");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("setResponseLocation");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
        child.getMethodRule().getSignatureRule().setRuleValue("transfer");
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("http");
        
        rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.URL.Redirect");
        getRules().add(rule);      
        
        // SQLi mixes package tests, signature tests and class tests. Several alternatives pair a
        // package condition with a signature condition on one node, so both describe one branch.
        rule = new Rule();
        rule.setRuleName("SQLi");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
		
		// This package-only branch applies to every method in a package whose name contains
		// "salat.dao", whatever the method name.
		child = gate.createRule();
		child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getPackageRule().setRuleValue("salat.dao");
		
		child = gate.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		child.getMethodRule().getSignatureRule().setRuleValue("executeQuery");
		
		// The package and signature conditions share one node. A method whose name starts with
		// "execute" in a package without "sql" in its name does not pass this particular branch.
		child = gate.createRule();
		child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getPackageRule().setRuleValue("sql");
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		child.getMethodRule().getSignatureRule().setRuleValue("execute");
		
		// This node has a package condition and then, from the next statement, its own nested OR
		// gate. The package test containing "dbconnection" and the five verb prefixes below are
		// all attached to the same child.
		child = gate.createRule();
		child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getPackageRule().setRuleValue("dbconnection");
		
		// gate2 becomes the OR of statement-verb prefixes: execute, insert, update, delete and
		// select. For example, "selectRows" starts with "select", so it satisfies this gate.
		gate2 = child.createLogicGate(RULE_GATE_TYPE.OR);
		child = gate2.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		child.getMethodRule().getSignatureRule().setRuleValue("execute"); 
		
		child = gate2.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		child.getMethodRule().getSignatureRule().setRuleValue("insert");
		
		child = gate2.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		child.getMethodRule().getSignatureRule().setRuleValue("update");
		
		child = gate2.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		child.getMethodRule().getSignatureRule().setRuleValue("delete");
		
		child = gate2.createRule();
		child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		child.getMethodRule().getSignatureRule().setRuleValue("select");
		
		// The three jdbc branches share a package condition and differ only in the signature test.
		// Two use STARTS_WITH, for "execute" and "query", and one uses CONTAINS "batch", so
		// "executeBatch" passes both the first and the third.
		child = gate.createRule();
		child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getPackageRule().setRuleValue("jdbc");
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			child.getMethodRule().getSignatureRule().setRuleValue("execute");
		
		child = gate.createRule();
		child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getPackageRule().setRuleValue("jdbc");			
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			child.getMethodRule().getSignatureRule().setRuleValue("query");
		
		child = gate.createRule();
		child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getPackageRule().setRuleValue("jdbc");
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			child.getMethodRule().getSignatureRule().setRuleValue("batch");
		
		child = gate.createRule();
		child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		child.getMethodRule().getPackageRule().setRuleValue("sql");
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			child.getMethodRule().getSignatureRule().setRuleValue("update");	
		
		// From here on, most alternatives are single signature conditions. Extra indentation in
		// these lines has no effect on the tree, because each one is simply a new child under
		// gate.
		child = gate.createRule();		
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("setDeleteCommand");	
				
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("setInsertCommand");	
		
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("execSQL");	
			
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("setSql");	
		
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			child.getMethodRule().getSignatureRule().setRuleValue("SelectCommand");
			
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			child.getMethodRule().getSignatureRule().setRuleValue("concatenateWhere");			

		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			child.getMethodRule().getSignatureRule().setRuleValue("createNativeQuery");
			
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("ora_parse");			
	
		// This branch needs both a signature containing "addBatch" and a package containing "sql",
		// set on the same node.
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			child.getMethodRule().getSignatureRule().setRuleValue("addBatch");
			child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			child.getMethodRule().getPackageRule().setRuleValue("sql");	
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			child.getMethodRule().getSignatureRule().setRuleValue("UpdateCommand");
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("SqlQuery");
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("OpenTable");
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			child.getMethodRule().getSignatureRule().setRuleValue("addrecord");
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("unbufferedQuery");
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("AdomdCommand");
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("AdomdDataAdapter");
		
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("BusinessLogicCommand");
			
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("FindPrevious");
			child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			child.getMethodRule().getClassRule().setRuleValue("recordset");
			
		child = gate.createRule();
			child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			child.getMethodRule().getSignatureRule().setRuleValue("setCommandText");
		
		// This is a nested OR under the top-level OR. It groups three class substring alternatives
		// as one child, and it behaves as three more top-level alternatives.
		child = gate.createRule();
		gate2 = child.createLogicGate(RULE_GATE_TYPE.OR);
			child = gate2.createRule();
				child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
				child.getMethodRule().getClassRule().setRuleValue("adodb");
			child = gate2.createRule();
				child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
				child.getMethodRule().getClassRule().setRuleValue("DbCommand");
			child = gate2.createRule();
				child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
				child.getMethodRule().getClassRule().setRuleValue("BusinessLogicCommand");		
		
        // This branch needs both the "adodb" and the "recordset" class tests.
        child = gate.createRule();
        // gate2 is reused for a new AND gate. The earlier OR assigned to gate2 is already attached
        // to its parent, so reassigning the variable does not change that branch.
        gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
        child = gate2.createRule();
        	child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
    		child.getMethodRule().getClassRule().setRuleValue("adodb");
    	child = gate2.createRule();
    		child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
    		child.getMethodRule().getClassRule().setRuleValue("recordset");
    		
    	// This call goes back to gate, so appendWhere is a top-level alternative and not a third
    	// operand of the adodb and recordset AND.
    	child = gate.createRule();
    	child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
    	child.getMethodRule().getSignatureRule().setRuleValue("appendWhere");
        
        rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.SQL");
        getRules().add(rule);

        // The Injection alternatives are independent tests under one OR. One of them constrains
        // the class prefix rather than the method name, so every method of a class starting with
        // "UnsafeNativeMethods" qualifies.
        rule = new Rule();
        rule.setRuleName("Injection");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate.createRule(); 
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
    child.getMethodRule().getSignatureRule().setRuleValue("onTransact");
    
    child = gate.createRule(); 
    child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
    child.getMethodRule().getSignatureRule().setRuleValue("setRenderParameter");
    
    child = gate.createRule(); 
    child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
    child.getMethodRule().getClassRule().setRuleValue("UnsafeNativeMethods");
    
    child = gate.createRule(); 
    child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
    child.getMethodRule().getSignatureRule().setRuleValue("serialize");
    
    child = gate.createRule(); 
    // ENDS_WITH means any signature ending in "ContentType", such as "setContentType", matches
    // this branch.
    child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
    child.getMethodRule().getSignatureRule().setRuleValue("ContentType");
        
        // The class condition containing "http" attaches to this same "addfile" node, so both must
        // describe the method for this branch.
        child = gate.createRule(); 
    child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
    child.getMethodRule().getSignatureRule().setRuleValue("addfile");
    child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("http");
        
    child = gate.createRule(); 
    child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
    child.getMethodRule().getSignatureRule().setRuleValue("setIncludePath");
    
        rule.getActionObjectRule().setVulnerability("Vulnerability.Injection");
        getRules().add(rule);
                        
        // This rule is added after Injection, which also has an EQUALS "serialize" branch. For a
        // method matching both, the loop in convertRuleToMarkup returns the Injection label,
        // because that rule is tried first.
        rule = new Rule();
        rule.setRuleName("Priv escalation");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("loadLibrary");
        
        // CONTAINS "execv" covers every name that embeds it, for example "execve" and "execvp" as
        // well as "execv".
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("execv");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("ShellExecute");
                     
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
        child.getMethodRule().getSignatureRule().setRuleValue("serialize");
                        
        rule.getActionObjectRule().setVulnerability("Vulnerability.PrivilegeEscalation");
        getRules().add(rule);    
                                    
        // The second alternative tests only the class. Every method of a class whose name contains
        // "matcher" receives the regex label unless an earlier rule matched it first.
        rule = new Rule();
        rule.setRuleName("Regex Injection");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("initWithPattern");
        
        child = gate.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("matcher");
                     
        rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.RegEx");
        getRules().add(rule);    

        rule = new Rule();
        rule.setRuleName("Second Order Injection");
        // Unlike most rules here, the top-level gate is an AND, so both operands must match. The
        // first is an OR over a package or class containing "sql". The second is an OR over the
        // four setter substrings. For example, "setstring" on a class containing "sql" satisfies
        // both.
        gate = rule.createLogicGate(RULE_GATE_TYPE.AND);
        child = gate.createRule();
        
        gate2 = child.createLogicGate(RULE_GATE_TYPE.OR);
        child = gate2.createRule();
        child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getPackageRule().setRuleValue("sql");     
        child = gate2.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("sql");   
        
        child = gate.createRule();
        // gate2 is reassigned to a fresh OR for the second operand. The first OR stays attached to
        // the first AND child through the tree.
        gate2 = child.createLogicGate(RULE_GATE_TYPE.OR);
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setobject");     
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setclob");     
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setblob");     
        child = gate2.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setstring");     
                     
        rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.SecondOrder");
        getRules().add(rule);    
        
        // Only one alternative sits under this OR: a signature containing "write" on a class
        // containing "console", both set on the same node.
        rule = new Rule();
        rule.setRuleName("Vulnerability.Quality.TestCode");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        child = gate.createRule();
        
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("write"); 
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("console"); 
     
        rule.getActionObjectRule().setVulnerability("Vulnerability.Quality.TestCode");
        getRules().add(rule);
        
        // Each alternative is a signature substring test. "SqlConnection" also matches longer
        // names that embed it.
        rule = new Rule();
        rule.setRuleName("Injection DBConnectionString");
        gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("SqlConnection");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setConnectionString");
        
        child = gate.createRule();
        child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getSignatureRule().setRuleValue("setConnectionString");
        
        rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.DBConnectionString");
        getRules().add(rule);
    
    // A single alternative pairs a signature containing "setValue" with a class containing
    // "hiddenField".
    rule = new Rule();
    rule.setRuleName("Hidden Field");
    gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
    
    child = gate.createRule();
    child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
    child.getMethodRule().getSignatureRule().setRuleValue("setValue");
    child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
    child.getMethodRule().getClassRule().setRuleValue("hiddenField");
   
    rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.HiddenFields");
    getRules().add(rule);
    
    // The first alternative is an AND of a class containing "db" and an inner OR. The remaining
    // three alternatives are class substring tests for the connection-string builder classes.
    rule = new Rule();
    rule.setRuleName("DBConnectionString Manipulation");
    gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
    
    child = gate.createRule();
    gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
    
        child = gate2.createRule();
        child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
        child.getMethodRule().getClassRule().setRuleValue("db");
        
        child = gate2.createRule();
        // gate2 is reassigned to the inner OR, which here holds a single "setItem" alternative. A
        // second setter can be added by calling createRule on gate2 before the next
        // gate.createRule.
        gate2 = child.createLogicGate(RULE_GATE_TYPE.OR);
            child = gate2.createRule();
            child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
            child.getMethodRule().getSignatureRule().setRuleValue("setItem");
            
    // This call switches back to gate, so the builder class tests are top-level alternatives, not
    // operands of the db AND.
    child = gate.createRule();
    child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
    child.getMethodRule().getClassRule().setRuleValue("OdbcConnectionStringBuilder");
    
    child = gate.createRule();
    child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
    child.getMethodRule().getClassRule().setRuleValue("OleDbConnectionStringBuilder");
    
    child = gate.createRule();
    child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
    child.getMethodRule().getClassRule().setRuleValue("SqlConnectionStringBuilder");
   
    rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.DBConnectionStringManipulation");
    getRules().add(rule);

// Each of the three branches requires a "Write" prefix together with a class substring. They
// differ only in the class value: "stream", "BinaryWriter" or "TextWriter".
rule = new Rule();
rule.setRuleName("WriteToStream");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("Write");
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("stream");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("Write");
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("BinaryWriter");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("Write");
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("TextWriter");

rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.WriteToStream");
getRules().add(rule);

// The class test uses EQUALS, so only a class named exactly "ping" qualifies. Any method on that
// class matches, because no signature condition is set.
rule = new Rule();
rule.setRuleName("Vulnerability.Validation.Required.URL.Domain");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getClassRule().setRuleValue("ping");
rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.URL.Domain");
getRules().add(rule);

// This alternative needs the class to be exactly "Compiler" and the signature to begin with
// "write".
rule = new Rule();
rule.setRuleName("Malicious.DynamicCode.Construction");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getClassRule().setRuleValue("Compiler");
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("write");
rule.getActionObjectRule().setVulnerability("Vulnerability.Malicious.DynamicCode.Construction");
getRules().add(rule);

// This alternative has no class restriction. Any signature starting with "Invoke" receives the
// dynamic-execution label unless an earlier rule in this method matched first.
rule = new Rule();
rule.setRuleName("Malicious.DynamicCode.Execution");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("Invoke");
rule.getActionObjectRule().setVulnerability("Vulnerability.Malicious.DynamicCode.Execution");
getRules().add(rule);

// XML injection has two exact-name alternatives plus one AND branch. That branch needs the class
// or package to contain "xml" and the signature to contain one of the words listed below.
rule = new Rule();
rule.setRuleName("XML injection");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getSignatureRule().setRuleValue("WriteXml");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getSignatureRule().setRuleValue("saveXml");

child = gate.createRule();
gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
child = gate2.createRule();
// gate3 is the AND's first operand, an OR of the class test and the package test, so either
// location naming "xml" satisfies it.
gate3 = child.createLogicGate(RULE_GATE_TYPE.OR);
child = gate3.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("xml");
child = gate3.createRule();
child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getPackageRule().setRuleValue("xml");
child = gate2.createRule();
// gate2 is reassigned to the second operand's OR. Every createRule on gate2 up to the
// setVulnerability call adds one more signature substring alternative. For example, "append" on a
// class in a package containing "xml" matches.
gate2 = child.createLogicGate(RULE_GATE_TYPE.OR);
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("value");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("write");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setData");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setInnerXml");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("append");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("comment");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("namespace");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("source");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("name");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("prefix");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("language");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("schema");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("public");
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("system");
rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.XML");
getRules().add(rule);

// This rule needs the class to be exactly "socket" and the signature to start with "send".
rule = new Rule();
rule.setRuleName("Write to socket");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getClassRule().setRuleValue("socket");
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("send");
rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.WriteToSocket");
getRules().add(rule);

rule = new Rule();
// This rule comes after Write to socket, so a send method on class "socket" still receives the
// write-to-socket label. Every other method on "socket", or on a class named exactly "TcpClient",
// falls through to this port label.
rule.setRuleName("Vulnerability.Validation.Required.URL.Port");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getClassRule().setRuleValue("socket");

child = gate.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getClassRule().setRuleValue("TcpClient");
rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.URL.Port");
getRules().add(rule);

// A single alternative pairs a class containing "Fields" with a signature containing "delete".
rule = new Rule();
rule.setRuleName("AppDos");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("Fields");
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("delete");

rule.getActionObjectRule().setVulnerability("Vulnerability.AppDOS");
getRules().add(rule);

// These are CONTAINS tests, so each header setter name also matches longer names that embed it.
// For example, "setHeaderValue" passes the "setHeader" child.
rule = new Rule();
rule.setRuleName("HTTP Response Splitting");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setHeader");
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setDateHeader");
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("addDateHeader");
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setIntHeader");
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("addIntHeader");
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setRawHeader");

rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.HttpResponseSplitting");
getRules().add(rule);

// The second value contains a literal dollar sign, "set$cookie". The last two branches each pair a
// signature substring with a class containing "cookie".
rule = new Rule();
rule.setRuleName("Vulnerability.SessionManagement.Cookies");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setcookie");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("set$cookie");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setname");
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("cookie");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setvalue");
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("cookie");

rule.getActionObjectRule().setVulnerability("Vulnerability.SessionManagement.Cookies");
getRules().add(rule);

// Most access-control bypass alternatives are signature substrings. One tests the class, so every
// method of a class whose name contains "FilePermission" qualifies.
rule = new Rule();
rule.setRuleName("Access Control Bypass");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setPermissionSet");

child = gate.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("FilePermission");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("serverrights");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("chperm");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("zendacl");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("addserver");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setPrivilege");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("setDocumentAccessPermission");

rule.getActionObjectRule().setVulnerability("Vulnerability.AccessControl.Bypass");
getRules().add(rule);

// "Start" only needs to appear somewhere in the signature, combined on the same node with a class
// containing "process".
rule = new Rule();
rule.setRuleName("OS Injection");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("ftpexec");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setCommandLine");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("Start");
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("process");

rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.OS");
getRules().add(rule);

// "AddAttachment" is a substring test, but "Attachment" must equal the whole signature.
rule = new Rule();
rule.setRuleName("Phishing Email");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("AddAttachment");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getSignatureRule().setRuleValue("Attachment");

rule.getActionObjectRule().setVulnerability("Vulnerability.Phishing.Email");
getRules().add(rule);

rule = new Rule();
rule.setRuleName("Injection Email");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
// This first alternative tests the class name, not the signature, for the substring "setEmail".
child = gate.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("setEmail");

child = gate.createRule();
// This AND requires a class containing "mail" or "message" together with a signature containing
// "CC". The class alternatives sit under gate3 and the signature alternatives under the reassigned
// gate2.
gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
child = gate2.createRule();
gate3 = child.createLogicGate(RULE_GATE_TYPE.OR);
child = gate3.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("mail");

child = gate3.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("message");

child = gate2.createRule();
gate2 = child.createLogicGate(RULE_GATE_TYPE.OR);
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("CC");

// This call switches back to gate, so "from" and every alternative after it are top-level
// signature tests, independent of the mail-class AND.
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("from");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setto");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getSignatureRule().setRuleValue("setEmailAddress");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("setReplyTo");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getSignatureRule().setRuleValue("setbody");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("sender");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setemail");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getSignatureRule().setRuleValue("setcontent");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("writeheader");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("subject");

rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.Mail");
getRules().add(rule);

rule = new Rule();
rule.setRuleName("Injection Xpath");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("setXpath");

// Same shape as the mail branch. The class or package must contain "xpath", and the signature must
// contain "evaluate", "matches" or "select". gate2 is reassigned to the inner OR at the second
// operand.
child = gate.createRule();
gate2 = child.createLogicGate(RULE_GATE_TYPE.AND);
child = gate2.createRule();
gate3 = child.createLogicGate(RULE_GATE_TYPE.OR);
child = gate3.createRule();
child.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getClassRule().setRuleValue("xpath");

child = gate3.createRule();
child.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getPackageRule().setRuleValue("xpath");

child = gate2.createRule();
gate2 = child.createLogicGate(RULE_GATE_TYPE.OR);
child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("evaluate");

child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("matches");

child = gate2.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("select");

rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.XPath");
getRules().add(rule);

rule = new Rule();
rule.setRuleName("Access Control");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getSignatureRule().setRuleValue("addRole");

child = gate.createRule();
// ENDS_WITH "chmod" accepts "chmod" and prefixed variants such as "fchmod".
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("chmod");

rule.getActionObjectRule().setVulnerability("Vulnerability.AccessControl");
getRules().add(rule);

// "bcopy" is a prefix test and "strxfrm" a substring test, so both also cover longer variants of
// those names.
rule = new Rule();
rule.setRuleName("Buffer Overflow");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
child.getMethodRule().getSignatureRule().setRuleValue("bcopy");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("strxfrm");

rule.getActionObjectRule().setVulnerability("Vulnerability.BufferOverflow");
getRules().add(rule);

rule = new Rule();
rule.setRuleName("Buffer Overflow Format String");
gate = rule.createLogicGate(RULE_GATE_TYPE.OR);
child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getSignatureRule().setRuleValue("setproctitle");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
child.getMethodRule().getSignatureRule().setRuleValue("vwarnx");

child = gate.createRule();
// CONTAINS "printf" covers the whole family of names embedding it, such as "sprintf" and
// "vfprintf". "scanf" below likewise covers "sscanf".
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("printf");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("syslog");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("scanf");

child = gate.createRule();
child.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
child.getMethodRule().getSignatureRule().setRuleValue("errc");

rule.getActionObjectRule().setVulnerability("Vulnerability.BufferOverflow.FormatString");
getRules().add(rule);


// exception constructed with a string argument is treated as a sink
rule = new Rule();
// This rule has no gate. Its three conditions, class containing "exception", signature containing
// "init" and argument containing "string", are all set on the rule's own method rule.
rule.setRuleName("exception with string");
rule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
rule.getMethodRule().getClassRule().setRuleValue("exception");
rule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
rule.getMethodRule().getSignatureRule().setRuleValue("init");
rule.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
rule.getMethodRule().getArgumentRule().setRuleValue("string");
rule.getActionObjectRule().setVulnerability("Vulnerability.ErrorHandling");
// This is the last add, so this rule has the lowest priority. A method reaches it only after every
// earlier rule has declined to match.
getRules().add(rule);

   }
    
    

	/**
	 * Deliberately empty, so this translator registers no anti-rules. getAntiMatch likewise
	 * returns null.
	 */
	@Override
	protected void initAntiRules() throws MarkupException, BadRuleException
	{}
    
    /**
     * The markup type key that identifies this translator's output is the fixed string
     * "sink_vuln".
     */
    @Override
    protected String getMarkupType()
    {
        return "sink_vuln";
    }
    
	/**
	 * Computes a label from the rules alone, without consulting the method's recorded sinks. It
	 * returns the vulnerability of the earliest rule whose isMatch accepts the method, or null
	 * when none do. Callers must handle that null.
	 */
	@Override
	public String convertRuleToMarkup(Method m) throws MarkupException 
	{
        // The loop visits rules in the order getRules() yields them. With an insertion-ordered
        // collection, that is the order of the add calls in initRules, so the earlier block wins
        // whenever a method fits several rules.
        for (Rule rule: getRules())
        {
        	if (rule.isMatch(m))
        	{
        		return rule.getActionObjectRule().getVulnerability();
        	}
        }
        // Reached only when every rule has declined. A null result here means no sink category
        // applies, which is different from getDefaultValue's label.
        return null;
    }
    
    /**
     * The detail text is the markup string passed in, unchanged. The method argument is ignored.
     */
    @Override
    public String getDetailString(Method m, String markupString)
    {
        return markupString;
    }

    /**
     * Reads the label from the method's already recorded sinks rather than from the rules. It
     * returns "0" when there are none.
     */
    @Override
    public String getMarkupString(Method m) throws MarkupException 
    {
        if (!hasMarkup(m))
        { 
            // "0" is the sentinel for a method with no sinks. hasMarkup is checked first so that
            // the get(0) call below never runs on an empty sink list.
            return "0";
        }

        // Only the first recorded sink is read, and any later sinks do not affect the result. The
        // cast throws ClassCastException if that first sink is not an ActionObject.
        return ((ActionObject)m.getSinks().get(0)).getVulnerability();  
    }
    
    /**
     * A method has markup exactly when its sink list holds at least one entry. getMarkupString
     * relies on this check before indexing the list.
     */
    @Override
    public boolean hasMarkup(Method m)
    {
        return m.getSinks().size() > 0;
    }
    
	/**
	 * Returns null because this translator defines no anti-rules.
	 */
	@Override
	protected String getAntiMatch() 
	{
		return null;
	}
    
    /**
     * The fallback label, which is the same string the "PrintWriter.print" rule assigns in
     * initRules.
     */
    @Override
    public String getDefaultValue()
    {
        return "Vulnerability.Validation.Required";
    }
    
	/**
	 * Returns true unconditionally for this translator.
	 */
	@Override
	public boolean useOnlyMarkedUpMethods() 
	{
		return true;
	}
}
