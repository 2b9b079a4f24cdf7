/*
 * Records whether the installed package is marked debuggable and lets callers throw only in that
 * case. initDebuggable must run first; until then the flag is false, so isDebuggable returns false
 * and every failIfDebuggable overload returns without throwing. The three overloads differ only in
 * the message appended to the exception text.
 */
package com.kk.dict.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.kk.dict.diagnostics.Analytics;

public class DebugUtils {

    private static boolean debuggable;

    /**
     * Leaves the flag false when the package manager or package name is missing or the lookup
     * fails; it can only set the flag to true, never reset it.
     */
    public static void initDebuggable(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            String pkgName = context.getPackageName();
            if (!TextUtils.isEmpty(pkgName)) {
                PackageInfo pi = null;
                try {
                    pi = pm.getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    StackTraceElement element = new Throwable().getStackTrace()[0];
                    Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
                    return;
                }
                // A bitwise AND isolates the FLAG_DEBUGGABLE bit: any nonzero result means the bit
                // is set, whatever other flags are present.
                if (pi != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    debuggable = true;
                }
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void failIfDebuggable() {
        if (debuggable) {
            throw new RuntimeException("Cannot run to here!");
        }
    }

    public static void failIfDebuggable(int message) {
        if (debuggable) {
            throw new RuntimeException("Cannot run to here! Fail message: " + message);
        }
    }

    public static void failIfDebuggable(String message) {
        if (debuggable) {
            throw new RuntimeException("Cannot run to here! Fail message: " + message);
        }
    }
}
