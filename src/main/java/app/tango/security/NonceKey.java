package app.tango.security;

/** Key material together with the nonce (IV) it is used with. */
public final class NonceKey implements KeyMaterial {
    private final KeyMaterial params;
    private final byte[] iv;

    public NonceKey(KeyMaterial params, byte[] iv) {
        this.params = params;
        this.iv = iv.clone();
    }

    public final byte[] getIv() {
        return iv;
    }

    public final KeyMaterial getParams() {
        return params;
    }
}
