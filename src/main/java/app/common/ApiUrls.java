/*
 * Builds endpoint URLs by joining ApiConfig's current base URL with a fixed path constant, reading
 * the base again on every call.
 */
package app.common;

import common.ApiConfig;

/**
 * API 路径
 */
public class ApiUrls {

    public static String getServerUrl() {
        return ApiConfig.getBaseUrl() + ApiConfig.signedPathFive;
    }

    public static String getUploadUrl() {
        return ApiConfig.getBaseUrl() + ApiConfig.signedPathTwo;
    }

    public static String getStaticUrl() {
        return ApiConfig.getBaseUrl() + ApiConfig.signedPathOne;
    }
}
