// Stand-in for the carrier one-key-login SDK (com.ct.auth): endpoint names, answered by the stand-in AuthHttpClient.
package com.ct.auth.accesscode;

class ApiUrls {

    static String AUTH_URL = "auth/getAuthUrl";

    static String REPORT_URL = "auth/reportFailure";
}
