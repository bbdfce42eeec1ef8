package app.tango.security;

import java.security.MessageDigest;

/** Source of a fresh MessageDigest for one hashing run. */
public interface DigestAlgorithm {
    MessageDigest createDigest();
}
