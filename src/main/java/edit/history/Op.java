/*
 * Abstract root for history operations, serialized by Jackson with its type name in an opTypeName
 * property; the name CompositeOp maps to IntOp.
 */
package edit.history;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonSubTypes(@JsonSubTypes.Type(name = "CompositeOp", value = IntOp.class))
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "opTypeName"
)
public abstract class Op {
}
