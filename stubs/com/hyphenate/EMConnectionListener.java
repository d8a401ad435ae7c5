// Stand-in for the Hyphenate chat SDK: com.hyphenate.EMConnectionListener, told when the client
// connects to (logs in) and loses the chat server.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
