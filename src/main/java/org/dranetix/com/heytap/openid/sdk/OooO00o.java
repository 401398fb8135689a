/*
 * Keeps init-guarded static state in OooO00o$OooO0O0: a "done" flag and a boolean result.
 * OooO00o(Context) must run first, or the other two methods throw RuntimeException.
 */
package org.dranetix.com.heytap.openid.sdk;

import android.content.Context;

import org.dranetix.a.a.a.OooO00o$OooO0O0;
import org.dranetix.a.a.a.OooO00o$OooO0OO;

public class OooO00o {

    public static void OooO00o(Context context){
        OooO00o$OooO0O0.OooO0O0 = ((OooO00o$OooO0OO.OooO0O0) null).OooO00o.OooO0O0(context.getApplicationContext());
        // The done flag is set only after the boolean result is stored.
        OooO00o$OooO0O0.OooO00o = true;
    }

    public static boolean OooO0O0(){
        if (!OooO00o$OooO0O0.OooO00o) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OooO00o$OooO0O0.OooO0O0;
    }

    public static String OooO0OO(Context context){
        if (!OooO00o$OooO0O0.OooO00o) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Looks up the value under the key "OUID" using the application context.
        return ((OooO00o$OooO0OO.OooO0O0) null).OooO00o.OooO00o(context.getApplicationContext(), "OUID");
    }
}
