/*
 * Looks up text from one message bundle, loaded through this class's loader, passing the given
 * replacements along with the key.
 */
package com.hcl.appscan.discovery.ai;

import com.ibm.appscan.common.MessagesBundle;

public class Messages {
    private static final MessagesBundle BUNDLE = new MessagesBundle("com.hcl.appscan.discovery.ai.messages",
            Messages.class.getClassLoader());

    public static String getMessage(String key, Object... replacements) {
        return BUNDLE.getMessage(key, replacements);
    }
}
