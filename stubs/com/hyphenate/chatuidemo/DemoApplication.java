// Stand-in for the Easemob demo module: com.hyphenate.chatuidemo.DemoApplication, here only the
// current user's chat nick name that ChatUtil keeps on it.
package com.hyphenate.chatuidemo;

public class DemoApplication {

    public static String currentUserNick = "";
}
