// Stand-in for the AppSync library's AppSyncRandomNumber: random digits.
package com.teamup.app_sync;

import java.util.Random;

public class AppSyncRandomNumber {
    private static final Random RANDOM = new Random();

    public static String generateRandomNumber(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }
}
