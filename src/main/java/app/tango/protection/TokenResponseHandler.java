/*
 * Turns a response and its byte body into a BuildConfig whose text joins the encoded body, a
 * nested part holding the response's two encoded fields, and the encoded context. getToken casts
 * its arguments and delegates to buildResult.
 */
package app.tango.protection;

public final class TokenResponseHandler implements com.welrorel.protection.functional.ErrorHandler {
    private static int flowCounter = 1;
    private static int flowMirror;
    private final RequestContext context;

    @Override
    public final Object getToken(Object input, Object payload) {
        int mirror = TokenResponseHandler.flowMirror;
        // Works out to flowMirror + 95: an even sum builds the result and then throws
        // NullPointerException, while an odd one returns it.
        int step = ((mirror | 0x5f) << 1) - (mirror ^ 0x5f);
        flowCounter = step % 128;
        int branch = step % 2 == 0 ? 7 : 11;
        com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6 response = (com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6) input;
        byte[] body = (byte[]) payload;
        if (branch == 7) {
            buildResult(response, body);
            ((Object) null).hashCode();
            throw null;
        }
        return buildResult(response, body);
    }

    public TokenResponseHandler(RequestContext context) {
        this.context = context;
    }

    private com.welrorel.protection.model.BuildConfig buildResult(com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6 response,
            byte[] body) {
        com.welrorel.protection.model.BuildConfig config = new com.welrorel.protection.model.BuildConfig(DataCollector.builder()
                .addText(ByteEncoder.encode(body))
                .addPart(DataCollector.builder().addPart(TextEncoder.encode(response.BuildConfig))
                .addPart(ValueEncoder.encode(response.ErrorHandler)).build()).addPart(ContextEncoder.encode(context))
                .build().toString());
        // flowCounter + 113; an odd sum throws before the config is returned.
        int step = flowCounter + 114 - 1;
        flowMirror = step % 128;
        if ((step % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
        return config;
    }
}
