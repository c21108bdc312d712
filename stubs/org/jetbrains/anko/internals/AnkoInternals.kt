// Stand-in for Anko's AnkoInternals: starts an activity with the pairs as extras.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Only String and Int extras pass here; Anko also accepts other types and null, which throw here.
 */
object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            when (value) {
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value?.javaClass?.name}")
            }
        }
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }
}
