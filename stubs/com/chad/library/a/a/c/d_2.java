// Stand-in for BaseRecyclerViewAdapterHelper 3's OnItemClickListener, under the short names the app calls.
package com.chad.library.a.a.c;

import android.view.View;

/**
 * Called with the adapter, the tapped row and its position.
 */
public interface d_2 {
    void c(com.chad.library.a.a.a<?, ?> adapter, View view, int position);
}
