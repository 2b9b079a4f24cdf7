/*
 * Reports an MD5 fingerprint of each signing certificate of the app's own package to analytics,
 * and skips debuggable builds. reportSignatures checks DebugUtils, reportSignaturesFor loads the
 * certificates through getSignatures, and toMd5Hex turns each one into lower-case hex. One
 * package_signature event is sent per certificate, carrying the package name and the digest. A
 * lookup or hashing failure is reported as an error and yields null, and that path then ends
 * without an event.
 */
package com.kk.dict.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.utils.DebugUtils;

import java.security.MessageDigest;

public class PackageSignatureReporter {

    static public void reportSignatures(Context context) {
        if (!DebugUtils.isDebuggable()) {
            reportSignaturesFor(context, context.getPackageName());
        }
    }

    static private void reportSignaturesFor(Context context, String pkgName) {
        Signature[] ss = getSignatures(context, pkgName);
        // A failed lookup or a package with no signatures sends nothing.
        if (ss == null || ss.length == 0) {
            return;
        }
        for (int i = 0; i < ss.length; ++i) {
            String md5 = toMd5Hex(ss[i].toByteArray());
            // A null digest from a hashing failure skips only that certificate; the rest are still
            // reported.
            if (!TextUtils.isEmpty(md5)) {
                Analytics.onEventWithTwoParams(
                        context,
                        "package_signature",
                        "package_name", pkgName,
                        "package_signature_md5", md5);
            }
        }
    }

    static private Signature[] getSignatures(Context context, String pkgName) {
        Signature[] ss = null;
        if (!TextUtils.isEmpty(pkgName)) {
            PackageManager pm = context.getPackageManager();
            try {
                // GET_SIGNATURES is needed for PackageInfo.signatures to be filled.
                PackageInfo pi = pm.getPackageInfo(pkgName,
                        PackageManager.GET_SIGNATURES);
                if (pi != null) {
                    ss = pi.signatures;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Frame 0 is this method, which gives a file:line tag for the error report.
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                Analytics.reportError(
                        ste.getFileName() + ":" + ste.getLineNumber(),
                        e.getMessage());
            }
        }

        return ss;
    }

    static private final String toMd5Hex(byte[] data) {
        char tb16[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
        };
        String md5_hex = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] md5_data = md.digest();
            // Two hex characters per digest byte: MD5 gives 16 bytes, so the string has 32
            // characters.
            char[] md5_hex_chars = new char[2 * md5_data.length];
            for (int i = 0; i < md5_data.length; ++i) {
                byte b = md5_data[i];
                // b is widened to a signed int, so the 0x0f mask keeps only the high nibble after
                // the shift; the next line takes the low nibble. For example, byte 0xA7 becomes
                // 'a' then '7'.
                md5_hex_chars[i * 2] = tb16[0x0f & (b >>> 4)];
                md5_hex_chars[i * 2 + 1] = tb16[(0x0f & b)];
            }
            md5_hex = new String(md5_hex_chars);
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            Analytics.reportError(
                    ste.getFileName() + ":" + ste.getLineNumber(),
                    e.getMessage());
        }

        return md5_hex;
    }
}
