/*
 * Holds the server hosts, fixed path strings and document addresses as statics. getBaseUrl reads
 * useTestServer on every call, so a call to setTestServerEnabled changes every URL built after it
 * but not URLs already built.
 */
package common;

public class ApiConfig {
    public static String testBaseUrl = "https://test-api.app.example";
    public static String baseUrl = "https://api.app.example";
    /**
     * The first three path strings are non-final statics and can be reassigned at runtime, unlike
     * the path constants further down.
     */
    public static String signedPathOne = "/a5Mlk2ZZCEjuYTJEmuOQSA==/5DEuhTnF6QIbr1dpMe9E1yErcI8scepWDFxB2TZk3ME=";
    public static String signedPathTwo = "/WNWoleb94At1vtDVf9LL3w==/32-VgRY-r-H6ETsbDOOtO5RVbMrAdD2O90GHaEOyZDU=";
    public static String signedPathThree = "/gK8pHk5NfNabKC7_04G0uQ==/vHSynoiyxsVrWTLrURESlw==";

    public static final String userAgreementUrl = "https://file.app.example/docs/user_agreement.html";
    public static final String privacyPolicyUrl = "https://file.app.example/docs/privacy_policy.html";



    /**
     * Starts as true, so getBaseUrl returns the test host until setTestServerEnabled(false) runs.
     */
    public static boolean useTestServer = true;

    public static String getBaseUrl() {
        if (useTestServer) {
            return testBaseUrl;
        } else {
            return baseUrl;
        }
    }

    public static void setTestServerEnabled(boolean testServerEnabled) {
        ApiConfig.useTestServer = testServerEnabled;
    }


    /**
     * Final, so unlike the hosts and the first paths it cannot be changed at runtime.
     */
    public static final int invalidId = -1;

    public static final String signedPathFour = "/WNWoleb94At1vtDVf9LL3w==/B65-BgnI4oSPd6T0Ag18YQ==";
    public static final String signedPathFive = "/WNWoleb94At1vtDVf9LL3w==/Ec_xdUOiimJUopaYcWVw5HyoPVw4UenbTUVZyatiG8M=";
    public static final String signedPathSix = "/qmTsiuPPBbKiT0GuxRKwIg==/0ocHBJYr9ctjgmYmN1zjLCErcI8scepWDFxB2TZk3ME=";
    public static final String signedPathSeven = "/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==";
}
