// Stand-in for the LitePal database library: the app stores nothing in it, so initialize does nothing.
package org.litepal;

import android.content.Context;

public class LitePal {

    public static void initialize(Context context) {
    }
}
