/*
 * Serializes a springfox Json value for fastjson by writing its already-encoded JSON text directly
 * to the output, with no quoting or escaping. A single shared INSTANCE serves all calls, since the
 * writer keeps no state.
 */
package app.json;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

public class JsonBodyWriter implements ObjectSerializer {
    public static final JsonBodyWriter INSTANCE = new JsonBodyWriter();

    @Override
    public void write(JSONSerializer outputMessage, Object value, Object context,
                      Type elementType, int index) throws IOException {
        // Any value that is not a Json instance makes this cast throw a ClassCastException.
        Json json = (Json) value;
        outputMessage.out.write(json.value());
    }
}
