package app.json;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

import serializer.OutputMessage;
import serializer.BodyWriter;

/**
 * Writes the springfox Json value's string exactly as held, with no further encoding.
 */
public class JsonBodyWriter implements BodyWriter {
    public static final JsonBodyWriter INSTANCE = new JsonBodyWriter();

    @Override
    public void write(OutputMessage outputMessage, Object value, Object context,
                      Type elementType, int index) throws IOException {
        // Any value that is not a Json throws ClassCastException here.
        Json json = (Json) value;
        outputMessage.writer.write(json.value());
    }
}
