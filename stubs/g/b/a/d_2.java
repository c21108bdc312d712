// Stand-in for the XXPermissions library: the default body of the callback's denied method.
package g.b.a;

import java.util.List;

public final class d_2 {

    private d_2() {
    }

    public static void a(e_2 callback, List<String> denied, boolean never) {
    }
}
