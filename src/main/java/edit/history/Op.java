package edit.history;

import json.JsonSubTypes;
import json.JsonTypeInfo;

/**
 * Serialized with its type name in "opTypeName". IntOp is written as "CompositeOp".
 */
@JsonSubTypes(@JsonSubTypes.Type(name = "CompositeOp", value = IntOp.class))
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "opTypeName"
)
public abstract class Op {
}
