package unnamed;

/**
 * Adds no members; it supplies itself as the first type argument of gp.
 */
public final class TypedRequestBuilder<TranscodeType> extends gp<TypedRequestBuilder<TranscodeType>, TranscodeType> {}
