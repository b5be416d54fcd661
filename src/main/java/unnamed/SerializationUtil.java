/*
 * Encodes any object to bytes through one shared serializer built once with the default format
 * configuration.
 */
package unnamed;

public abstract class SerializationUtil {
    public static final ObjectSerializer CODEC = ObjectSerializer.builder().configureWith(Formats.DEFAULT_CONFIG).build();

    public static byte[] serialize(Object value) {
        return CODEC.encode(value);
    }
}
