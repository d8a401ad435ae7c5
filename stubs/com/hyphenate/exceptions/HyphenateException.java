// Stand-in for the Hyphenate chat SDK: com.hyphenate.exceptions.HyphenateException, thrown by the
// SDK's blocking calls with an error code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(int errorCode, String description) {
        super(errorCode + ": " + description);
    }
}
