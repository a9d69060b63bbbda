package converter;

import java.util.List;

import app.transcode.ResourceTranscoder;

/**
 * One way from a data class to a transcode class: decoders turn data into a resource, which the
 * transcoder turns into the transcode class (app.cache.ConverterCache).
 */
public class ConverterInfo<Data, ResourceType, Transcode> {
    public final Class<Data> dataClass;
    public final Class<ResourceType> resourceClass;
    public final Class<Transcode> transcodeClass;
    public final List<?> decoders;
    public final ResourceTranscoder<ResourceType, Transcode> transcoder;
    /** Pool of exception lists shared by the decodes; null when the caller keeps none. */
    public final Object listPool;

    public ConverterInfo(Class<Data> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
                         List<?> decoders, ResourceTranscoder<ResourceType, Transcode> transcoder, Object listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decoders = decoders;
        this.transcoder = transcoder;
        this.listPool = listPool;
    }
}
