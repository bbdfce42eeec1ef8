/*
 * Holds the brand's fixed values that the application class copies into shared global settings at
 * startup: OAuth client ids and secrets, library keys, and the thresholds for low and very low
 * balances and remaining service days.
 */
package com.selnonia.simplemobile.myaccount;

public final class BrandConstants {

    /**
     * The first pair becomes the main RO client and the second the RONS client in the OAuth global
     * values.
     */
    public final static String CLIENT_ID_RO1 = "YOUR_CLIENT_ID_RO";
    public final static String CLIENT_SECRET_RO1 = "YOUR_CLIENT_SECRET_RO";
    public final static String CLIENT_ID_RO2 = "YOUR_CLIENT_ID_RO_NS";
    public final static String CLIENT_SECRET_RO2 = "YOUR_CLIENT_SECRET_RO_NS";
    /**
     * Passed to the OAuth globals as the limited client id and secret.
     */
    public final static String CLIENT_ID_RO_LIMITED = "";
    public final static String CLIENT_SECRET_RO_LIMITED = "";
    public final static String CCP_CLIENT_ID = "YOUR_CCP_CLIENT_ID";
    public final static String CCU_CLIENT_ID = "YOUR_CCU_CLIENT_ID";
    /**
     * Handed to CommonUIGlobalValues as the library key at startup.
     */
    public final static String BXLIBRARY_KEY = "YOUR_BXLIBRARY_KEY";
    public final static String PULSE_UA_ID_ACCESS_KEY = "BRXF/haIPSByO1IuZ7yJG0FukHoXLzSCqxPf1fycZRbnzrRAZXV1Yk4Aia2XhLsV31Z0kxn1cLU6ig38ZfSPBYiiOYvSNCwo7vvNkHqKJcnSc4fh8yvh0Lf+qf4Din5csRi2H6zA+6U1ioUXP3mf9xmolVdNWK/eXAjkiUBeCfLvEsq2upqdHZJ6uV0pQiZr85NFtLGoskjveHmY87GIwmncAW46/raDoXBBgi2tBXz61Tq9d/Crutzpx+Ba8k6XF55pgYXlAfGLcD4WgZEbyBOQR2tcIYD1S/+9w74bvR+bz3IM/Fji/TWaMiKFAiTjKOVDgT5ho5/oecs3YrUQakRLFd+XoDDsb8yLVnL7BzQUrZjTaZnnuGhYqd5ERYKffAOUayFZD2E9tEOOKdqk+3NW0dMhtBeJS6Eu6bgecEGipGmi0CSwpcfVK/RGW0EBCasFuuDk3Zg1Kjt/9ttTl8xJlHyR0ks1HLKUegYMjJg7ptLz6mn2UoZF+UF6sxHlYxV3yDmCYRTRZ/ppGvKF2Yk6MYRfnKbwuYTOBkPZ844+7M4pZ8VsGTr6syR25AfSIh5ZSbIzs2IVYI6na2IZ4KqHoQQXjxbwpPkOpHGguNO+MytG6HEJAukWkqErS8QMVEisETyo4j469i3Uoy0U3JhLm/Q/b4jufX5ANhPGd5uOQrpBw5A2wO7Unak16xujAYwxcM4TQ/kXBiYwVaqHzpcv4SjBjyzEYj18JtkQghXm7xafKWQzQUZ2cqQOkLRb/s4RSrQRNuUDkjqj5kTOnYkgxUfh0VnJvRgQ04H/XIqY8bne+1tyHF1IWZkLHU4A+4g9nVLUhuw/O0iG/1Iol9aGwuhIYg/dXIchRX+3CO/stfG0axfHpR4t4MrvHUmyfAURdjNFJCQ6hmiVOt702euw73mlHk04eYBIqPXb+EhUeizDlKXlmvd56VKfTOWCRAuDv2+0pb+s2vs6IdSnWjlJiL2SeeegqP+k00OsUXCMI8arezTO1dqS3TQMLoLwfBkdGGtzg+AN8T8te9xZIIsdPlme5VdFd1TbjOIwcB4uHn9Kr9B7R9DkEMZBlx0dagXYb6jkYOsZuDzKZpIBBF4xh/X6jZMhMqRlA5CiohAko+nkLjQnInksNF/jVExdkOBHHUwJMZkURTnqTpi6+11C/6h1kS2IT24iuCJ01lYP5ed+scbe941/Q05Oysm+QcD/AKsEDJlhmzjkVoFf5D1yEGwM7YL26wmMcfb2Tn78wz+sUBRUSyBT9b0lF1nuWEYbIIpI4Fq4bjHbaLLU/HpFBl0+f96VSpVrHBvK0UdgjP5f2e6h+G8eiGDSZ/nNEEA1snsn2DLlyQXg3OdRuw==";
    /**
     * Each balance kind uses a low and a very low threshold, with very low below low (20 and 10
     * here); all six go to CommonUIGlobalValues.
     */
    public final static int DATA_LOW_BALANCE_THRESHOLD = 20;
    public final static int DATA_VERY_LOW_BALANCE_THRESHOLD = 10;
    public final static int SMS_LOW_BALANCE_THRESHOLD = 20;
    public final static int SMS_VERY_LOW_BALANCE_THRESHOLD = 10;
    public final static int MINUTES_LOW_BALANCE_THRESHOLD = 20;
    public final static int MINUTES_VERY_LOW_BALANCE_THRESHOLD = 10;
    /**
     * Service days use their own pair, 14 for low and 7 for very low.
     */
    public final static int SERVICE_DAYS_LOW_THRESHOLD = 14;
    public final static int SERVICE_DAYS_VERY_LOW_THRESHOLD = 7;

    public BrandConstants() {
    }
}
