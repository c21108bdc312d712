// Stand-in for the XXPermissions library's result callback (OnPermissionCallback).
package g.b.a;

import java.util.List;

public interface e_2 {

    void a(List<String> granted, boolean all);

    default void b(List<String> denied, boolean never) {
        d_2.a(this, denied, never);
    }
}
