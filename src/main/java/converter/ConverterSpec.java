package converter;

import java.util.List;

/**
 * The ways (ConverterInfo) from one data class to one transcode class, kept per class
 * combination by app.cache.ConverterCache.
 */
public class ConverterSpec<Data, ResourceType, Transcode> {
    public final Class<Data> dataClass;
    public final Class<ResourceType> resourceClass;
    public final Class<Transcode> transcodeClass;
    public final List<ConverterInfo<Data, ResourceType, Transcode>> converters;
    /** Pool of exception lists shared by the decodes; null when the caller keeps none. */
    public final Object listPool;

    public ConverterSpec(Class<Data> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
                         List<ConverterInfo<Data, ResourceType, Transcode>> converters, Object listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.converters = converters;
        this.listPool = listPool;
    }
}
