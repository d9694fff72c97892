/*
 * Holds fixed string constants: three paths that begin with a slash, so they name locations
 * relative to some host, and four encoded values.
 */
package com.brarelix.house.ads.Constant;

public class ConfigData {

 public static final String urlApi1Php = "/V4_MonitorApp/api/api.php";
    public static final String urlApiImage = "/V4_MonitorApp/api/img/";
    public static final String urlMonitorPhp = "/V4_MonitorApp/monitor/api.php";
    public static final String ENCODED_VALUE_1 = "aHR0cHM6Ly9wbWFyYW5nLnh5ei9BY3JhL2FjcmEucGhw";
    public static final String ENCODED_VALUE_2 = "QWdpbFNJa2x1azU0NjU0Mw==";
    public static final String ENCODED_VALUE_3 = "QWdpbA==";
    public static final String ENCODED_VALUE_4 = "aHR0cHM6Ly9wbWFyYW5nLnh5eg==";

}
