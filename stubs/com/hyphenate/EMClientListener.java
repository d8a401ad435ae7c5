// Stand-in for the Hyphenate chat SDK: com.hyphenate.EMClientListener, told whether the move of
// the local data of an old 2.x SDK to 3.x succeeded.
package com.hyphenate;

public interface EMClientListener {

    void onMigrate2x(boolean success);
}
