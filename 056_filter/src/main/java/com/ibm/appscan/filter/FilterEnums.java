/*
 * Groups the fixed constant sets that describe filters and their rules: rule behavior, rule type,
 * condition type, condition match mode, and finding confidence and severity levels. Each constant
 * overrides an abstract toInt() to give its own integer code, which is kept apart from the enum's
 * ordinal(). CONDITION_TYPE also gives a name string per constant, and the confidence and severity
 * levels give display strings through toString(). Filter keys its nested rule map by BEHAVIOR and
 * then RULE_TYPE, so these constants decide where each rule is stored.
 */
package com.ibm.appscan.filter;

public class FilterEnums
{
    /**
     * Says whether a rule's matches are included or excluded; in Filter.getTraceRule any value
     * other than INCLUDE, UNKNOWN among them, selects the exclude trace rule.
     */
    public static enum BEHAVIOR
    {
        UNKNOWN
        {
            @Override
            public int toInt()
            {
                return 0;
            }
        },
        INCLUDE
        {
            @Override
            public int toInt()
            {
                return 1;
            }
        },
        EXCLUDE
        {
            @Override
            public int toInt()
            {
                return 2;
            }
        };
        /**
         * Every constant supplies its own body for this method, so a new constant must implement
         * it or the enum will not compile.
         */
        public abstract int toInt();
    }
    
    /**
     * Kind of condition; getAttribute() returns a fixed name string for each constant and toInt()
     * its numeric code.
     */
    public static enum CONDITION_TYPE
    {
        UNKNOWN
        {
            public int toInt()
            {
                return 0;
            }
            public String getAttribute()
            {
                return "unknown";
            }
        },
        TRACE
        {
            public int toInt()
            {
                    return 1;
            }
            public String getAttribute()
            {
                return "TraceFindingCondition";
            }
        },
        PROPERTY
        {
            public int toInt()
            {
                return 2;
            }
            public String getAttribute()
            {
                return "PropertyCondition";
            }
        },
        SOURCE
        {
            public int toInt()
            {
                return 3;
            }
            public String getAttribute()
            {
                return "SourceFindingCondition";
            }
        },
        SINK
        {
            public int toInt()
            {
                return 4;
            }
            public String getAttribute()
            {
                return "SinkFindingCondition";
            }
        },
        REQUIRED_CALL
        {
            public int toInt()
            {
                return 5;
            }
            public String getAttribute()
            {
                return "RequiredCallsFindingCondition";
            }
        },
        /**
         * Codes are not in declaration order here: PROHIBITED_CALL returns 7 while the later REGEX
         * returns 6, so toInt() and ordinal() differ for these two (their ordinals are 6 and 7),
         * and neither can stand in for the other.
         */
        PROHIBITED_CALL
        {
            public int toInt()
            {
                return 7;
            }
            public String getAttribute()
            {
                return "ProhibitedCallsFindingCondition";
            }
        },
        REGEX
        {
            public int toInt()
            {
                return 6;
            }
            public String getAttribute()
            {
                return "RegexTraceNodeCondition";
            }
        };
        
        public abstract int toInt();
        public abstract String getAttribute();
    }
    
    /**
     * Kind of rule, coded 0 to 10 in declaration order. Filter.addRule keeps TRACE rules apart as
     * one include and one exclude TraceRule and lists every other type in the rule map under its
     * behavior; INCLUDE rules of CONFIDENCE or SEVERITY also add their value to the lists that
     * Filter.isExcludeMatch checks before anything else.
     */
    public static enum RULE_TYPE
    {
        UNKNOWN
        {
            @Override
            public int toInt()
            {
                return 0;
            }
        },
        FILE
        {
            @Override
            public int toInt()
            {
                return 1;
            }
        },
        DIRECTORY
        {
            @Override
            public int toInt()
            {
                return 2;
            }
        },
        API
        {
            @Override
            public int toInt()
            {
                return 3;
            }
        },
        PROJECT
        {
            @Override
            public int toInt()
            {
                return 4;
            }
        },
        VULNERABILITY
        {
            @Override
            public int toInt()
            {
                return 5;
            }
        },
        BUNDLE
        {
            @Override
            public int toInt()
            {
                return 6;
            }
        },
        CONFIDENCE
        {
            @Override
            public int toInt()
            {
                return 7;
            }
        },
        SEVERITY
        {
            @Override
            public int toInt()
            {
                return 8;
            }
        },
        TRACE
        {
            @Override
            public int toInt()
            {
                return 9;
            }
        },
        CONTEXT
        {
            @Override
			public int toInt()
            {
                return 10;
            }
        };

        public abstract int toInt();
    }

    /**
     * Confidence levels coded 0 to 3 with UNKNOWN first; toString() returns the capitalised word,
     * so MEDIUM.toString() is "Medium" rather than the constant name that Enum.toString() would
     * give.
     */
    public static enum CONFIDENCE_TYPE
    {
        UNKNOWN
        {
            @Override
            public int toInt()
            {
                return 0;
            }

            // Without @Override this still overrides Enum.toString() for this constant, as do the
            // other toString() bodies in this enum and the next.
            public String toString()
            {
                return "Unknown";
            }
        },
        HIGH
        {

            @Override
            public int toInt()
            {
                return 1;
            }
            
            public String toString()
            {
                return "High";
            }        
        },
        MEDIUM
        {

            @Override
            public int toInt()
            {
                return 2;
            }
            
            public String toString()
            {
                return "Medium";
            }        
        },
        LOW
        {

            @Override
            public int toInt()
            {
                return 3;
            }
            
            public String toString()
            {
                return "Low";
            }        
        };
        
        public abstract int toInt();
    }

    /**
     * Severity levels coded from 0 for HIGH to 5 for NOT_VULNERABLE; unlike the other enums here,
     * UNKNOWN is not first but has code 4, so code 0 means HIGH.
     */
    public static enum SEVERITY_TYPE
    {
        HIGH
        {
            @Override
            public int toInt()
            {
                return 0;
            }
            
            public String toString()
            {
                return "High";
            }        
        },
        MEDIUM
        {

            @Override
            public int toInt()
            {
                return 1;
            }
            
            public String toString()
            {
                return "Medium";
            }        
        },
        LOW
        {
            @Override
            public int toInt()
            {
                return 2;
            }
            
            public String toString()
            {
                return "Low";
            }        
        },
        INFO
        {
            @Override
            public int toInt()
            {
                return 3;
            }

            public String toString()
            {
                return "Info";
            }        
        },
        UNKNOWN
        {

            @Override
            public int toInt()
            {
                return 4;
            }

            public String toString()
            {
                return "Unknown";
            }        
        },
        NOT_VULNERABLE
        {
            @Override
            public int toInt()
            {
                return 5;
            }

            public String toString()
            {
                return "Not vulnerable";
            }        
        };
        
        public abstract int toInt();
    }
    
    /**
     * Match mode coded UNKNOWN 0, ALL 1, ANY 2, NONE 3, following declaration order.
     */
    public static enum CONDITION_MATCH_TYPE
    {
        UNKNOWN
        {
            @Override
            public int toInt()
            {
                return 0;
            }
        },
        ALL
        {
            @Override
            public int toInt()
            {
                return 1;
            }
        },
        ANY
        {
            @Override
            public int toInt()
            {
                return 2;
            }
        },
        NONE
        {
            @Override
            public int toInt()
            {
                return 3;
            }
        };
        
        public abstract int toInt();
    }
}
