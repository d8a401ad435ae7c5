// Stand-in for the Hyphenate chat SDK: com.hyphenate.chat.EMTextMessageBody, a text content. The
// app's chat cards (materials, contract, interview, loan closing) are text bodies holding JSON.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
