// Stand-in for the AppSync library's AppSyncRandomString: random letters.
package com.teamup.app_sync;

import java.util.Random;

public class AppSyncRandomString {
    private static final Random RANDOM = new Random();

    public static String generateUPPERCASE(int length) {
        return pick("ABCDEFGHIJKLMNOPQRSTUVWXYZ", length);
    }

    public static String generateLOWECASE(int length) {
        return pick("abcdefghijklmnopqrstuvwxyz", length);
    }

    private static String pick(String letters, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
        return sb.toString();
    }
}
