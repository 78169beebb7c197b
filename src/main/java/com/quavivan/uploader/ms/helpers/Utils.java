package com.quavivan.uploader.ms.helpers;

public class Utils {

    /**
     * The encoded text stays hidden in this build: it is handed back as it is, and the config
     * client takes its real base URL from the "uploader.config.url" setting.
     */
    public static String decodeBase64String(String text) {
        return text;
    }
}
