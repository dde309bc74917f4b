// Stand-in for the AppSync library's AppSyncEncryptDecrypt. Scheme shared with the stub server:
// Base64 (standard alphabet, with padding) of the UTF-8 bytes; null in, null out.
package com.teamup.app_sync;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AppSyncEncryptDecrypt {
    public static String Encrypt(String text) {
        return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
