package com.selnonia.generic.myaccountlibrary.restrequest;

/**
 * URL templates of the backend services by id. Each template is the backend address from remote
 * config (https:// is put in front when the configured value has no scheme) plus the service path;
 * the %s placeholders are filled by the caller with String.format in the order noted, and the brand
 * goes in as the brandName query parameter.
 */
public class RestfulURL {

    private static final String API = "/api/v1";

    public static String getUrl(int id, String brand) {
        String base = GlobalRestRequestValues.getProductionUrl();
        if (base != null && !base.contains("://")) {
            base = "https://" + base;
        }
        String brandQuery = "brandName=" + brand + "&sourceSystem=APP";
        String path;
        switch (id) {
            // %s = "min/<min>", "esn/<esn>" or "sim/<sim>"
            case 1: path = "/device/%s?" + brandQuery; break;
            // %s = e-mail
            case 3: path = "/customer/email-verification/%s?" + brandQuery; break;
            // %s = account id
            case 4: path = "/account/%s/details?" + brandQuery; break;
            // %s = account id
            case 5: path = "/customer/%s/profile?" + brandQuery; break;
            // %s = account id
            case 6: path = "/customer/%s/contact-info?" + brandQuery; break;
            // %s = "min/<min>" or "esn/<esn>"
            case 7: path = "/reserve/pincards/%s?" + brandQuery; break;
            // %s = account id
            case 8: path = "/customer/%s/login-info?" + brandQuery; break;
            // %s = query "min=..&esn=.."
            case 9: path = "/plans?%s&" + brandQuery; break;
            // OAuth token endpoint, form-encoded POST
            case 10: path = "/oauth/token?" + brandQuery; break;
            // %s = zip code
            case 11: path = "/marketing-segment/zipcode/%s?" + brandQuery; break;
            // %s = account id
            case 12: path = "/account/%s/devices?" + brandQuery; break;
            // %s = account id, esn, multi-line flag
            case 13: path = "/account/%s/devices/%s?multiLine=%s&" + brandQuery; break;
            // %s = account id, esn
            case 14: path = "/account/%s/staged-devices/%s?" + brandQuery; break;
            // %s = account id
            case 15: path = "/account/%s/paymentsources?" + brandQuery; break;
            // %s = account id
            case 16: path = "/account/%s/paymentsources?" + brandQuery; break;
            // %s = account id, payment source id
            case 17: path = "/account/%s/paymentsources/%s?" + brandQuery; break;
            // %s = account id, payment source id
            case 18: path = "/account/%s/paymentsources/%s?" + brandQuery; break;
            // %s = transaction id
            case 19: path = "/payment-details/%s?" + brandQuery; break;
            // %s = account id, start date, end date
            case 20: path = "/account/%s/payment-history?startDate=%s&endDate=%s&" + brandQuery; break;
            // %s = account id, start date, end date
            case 21: path = "/account/%s/payment-history/multiline?startDate=%s&endDate=%s&" + brandQuery; break;
            // %s = esn
            case 22: path = "/device/esn/%s/transactions?" + brandQuery; break;
            // %s = min, device key
            case 23: path = "/tickets?min=%s&deviceKey=%s&" + brandQuery; break;
            // %s = script ids, comma separated
            case 24: path = "/scripts/%s?" + brandQuery; break;
            case 25: path = "/reserve/pincards/redeem?" + brandQuery; break;
            case 26: path = "/reserve/pincards/top?" + brandQuery; break;
            case 27: path = "/retention-matrix?" + brandQuery; break;
            // %s = "min/<min>" or "esn/<esn>", event id
            case 28: path = "/vas-counter/%s?eventId=%s&" + brandQuery; break;
            // %s = "min/<min>" or "esn/<esn>"
            case 29: path = "/vas-counter/%s?" + brandQuery; break;
            // %s = "/<min, esn or iccid>?", "/email/<email>?" or "/accountId/<id>?"
            case 30: path = "/account-status%s" + brandQuery; break;
            case 31: path = "/enrollment/deenroll?" + brandQuery; break;
            // %s = request type, account number, zip code, multi-line flag
            case 32: path = "/enrollment/renewal-inquiry?type=%s&account=%s&zipCode=%s&multiLine=%s&" + brandQuery; break;
            case 33: path = "/promotions/validate?" + brandQuery; break;
            case 34: path = "/address/validate?" + brandQuery; break;
            // %s = account id
            case 35: path = "/customer/%s/line-lock?" + brandQuery; break;
            // %s = account id
            case 36: path = "/customer/%s/mfa-qualified-lines?" + brandQuery; break;
            case 38: path = "/activation/phone-branding?" + brandQuery; break;
            case 39: path = "/activation/byop-register?" + brandQuery; break;
            case 40: path = "/port/carriers?" + brandQuery; break;
            case 41: path = "/activation/service-providers?" + brandQuery; break;
            // %s = esn or min
            case 42: path = "/device/%s/settings-instructions?" + brandQuery; break;
            // %s = zip code, device type, carrier
            case 43: path = "/byop/coverage?zipCode=%s&deviceType=%s&carrier=%s&" + brandQuery; break;
            case 44: path = "/service-qualification?" + brandQuery; break;
            case 46: path = "/product-order/estimate?" + brandQuery; break;
            case 47: path = "/product-order?" + brandQuery; break;
            case 48: path = "/service-order?" + brandQuery; break;
            // %s = "min/<min>" or "esn/<esn>"
            case 49: path = "/enrollment/current-plan/%s?" + brandQuery; break;
            case 51: path = "/enrollment/deenrollment-reasons?" + brandQuery; break;
            case 55: path = "/notifications/preferences?" + brandQuery; break;
            case 56: path = "/notifications/message-status?" + brandQuery; break;
            // %s = serial number, "" or "/zipcode/<zip>", carrier
            case 61: path = "/byop/service-qualification/%s%s/carrier/%s?" + brandQuery; break;
            // %s = carrier name, line type
            case 64: path = "/port/carrier-config?carrierName=%s&lineType=%s&" + brandQuery; break;
            // %s = brand, account id
            case 80: path = "/rewards/token/brand/%s/account/%s?" + brandQuery; break;
            // %s = esn, "HANDSET", account id
            case 82: path = "/service-details/%s?type=%s&accountId=%s&" + brandQuery; break;
            // %s = id, type (LINE, accountID or HANDSET)
            case 83: path = "/account-details/%s?type=%s&" + brandQuery; break;
            // %s = query ending in "&"
            case 86: path = "/resources/details?%s" + brandQuery; break;
            // %s = query "type=..&identifier=..&accountId=.."
            case 102: path = "/balance/unified?%s&" + brandQuery; break;
            // %s = query "context=ILD&type=..&identifier=..&accountId=.."
            case 103: path = "/balance/ild?%s&" + brandQuery; break;
            // %s = zip code, country, retry counter
            case 104: path = "/zipcode/%s?country=%s&retryCounter=%s&" + brandQuery; break;
            // %s = query ending in "&"
            case 111: path = "/resources?%s" + brandQuery; break;
            case 112: path = "/braintree/client-token?" + brandQuery; break;
            // %s = account id
            case 113: path = "/account/%s/paymentmethods?" + brandQuery; break;
            // %s = payment method id, account id
            case 115: path = "/paymentmethods/%s?accountId=%s&" + brandQuery; break;
            case 116: path = "/verification-code/send?" + brandQuery; break;
            case 117: path = "/verification-code/validate?" + brandQuery; break;
            // %s = esn
            case 118: path = "/device/%s/capacity?" + brandQuery; break;
            // %s = account id
            case 119: path = "/customer/%s/biometric?" + brandQuery; break;
            // %s = "" or "filter=PART_NUMBER:<part number>"
            case 121: path = "/broadband-facts?%s&" + brandQuery; break;
            case 123: path = "/fees-by-location?" + brandQuery; break;
            case 125: path = "/verification-code/validate-email?" + brandQuery; break;
            case 126: path = "/customer/password-reset?" + brandQuery; break;
            case 127: path = "/customer?" + brandQuery; break;
            // %s = group id
            case 200: path = "/group/%s/nickname?" + brandQuery; break;
            // %s = esn
            case 201: path = "/device/esn/%s/nickname?" + brandQuery; break;
            // %s = esn, min
            case 202: path = "/device/esn/%s/ota-pending?min=%s&" + brandQuery; break;
            default: throw new IllegalArgumentException("No URL for id " + id);
        }
        return base + API + path;
    }
}
