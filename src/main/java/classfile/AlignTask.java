package classfile;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to ClassFileReader.findMethod: the method's name and parameter types; result gets the
 * parameter names of the first method that matches.
 */
public class AlignTask {
    /**
     * Primitive type names and their descriptor letters, for array types in Class.getName() form.
     */
    public static final Map<String, String> typeNames = new HashMap<>();

    static {
        typeNames.put("boolean", "Z");
        typeNames.put("byte", "B");
        typeNames.put("char", "C");
        typeNames.put("short", "S");
        typeNames.put("int", "I");
        typeNames.put("long", "J");
        typeNames.put("float", "F");
        typeNames.put("double", "D");
    }

    public final String methodName;
    public final Class<?>[] paramTypes;
    public ParamNames result;

    public AlignTask(String methodName, Class<?>[] paramTypes) {
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }
}
