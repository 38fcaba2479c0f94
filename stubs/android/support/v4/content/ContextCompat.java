// Stand-in for android.support.v4.content.ContextCompat (support library 23, not served), which Dexter 2.2.2
// calls; hands on to AndroidX.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }
}
