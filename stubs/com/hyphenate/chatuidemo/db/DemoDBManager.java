// Stand-in for the Easemob demo module: com.hyphenate.chatuidemo.db.DemoDBManager, the demo's local
// database of contacts and invitations, closed before another user logs in. Contacts are not kept
// here (the chat SDK stand-in keeps the chat state), so there is no database to close.
package com.hyphenate.chatuidemo.db;

public class DemoDBManager {

    private static final DemoDBManager instance = new DemoDBManager();

    public static DemoDBManager getInstance() {
        return instance;
    }

    public void closeDB() {
    }
}
