package unnamed;

/**
 * Adds no members; it supplies itself as the first type argument of RequestBuilder.
 */
public final class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TypedRequestBuilder<TranscodeType>, TranscodeType> {}
