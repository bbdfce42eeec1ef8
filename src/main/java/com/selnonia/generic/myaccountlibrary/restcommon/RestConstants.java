package com.selnonia.generic.myaccountlibrary.restcommon;

import com.octo.android.robospice.persistence.DurationInMillis;

/**
 * How long cached responses stay valid, in milliseconds.
 */
public class RestConstants {

    public static final Long ACCOUNT_DETAILS_CACHE_DURATION = DurationInMillis.ONE_MINUTE * 5;
    public static final Long AUGEO_TOKEN_CACHE_DURATION = DurationInMillis.ONE_MINUTE * 10;
    public static final Long AWSREQUEST_CACHE_DURATION = DurationInMillis.ONE_HOUR;
    public static final Long BRAINTREE_TOKEN_CACHE_DURATION = DurationInMillis.ONE_MINUTE * 10;
    public static final Long DE_ENROLL_REASONS_CACHE_DURATION = DurationInMillis.ONE_DAY;
    public static final Long FCCLIST_REQUEST_CACHE_DURATION = DurationInMillis.ONE_DAY;
    public static final Long PAYMENT_SOURCES_CACHE_DURATION = DurationInMillis.ONE_MINUTE * 5;
    public static final Long PLANS_CACHE_DURATION = DurationInMillis.ONE_HOUR;
}
