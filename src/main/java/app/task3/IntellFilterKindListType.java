/*
 * Captures the generic type List<IntellFilterKind> for Jackson deserialization despite type
 * erasure.
 */
package app.task3;

import com.velnoza.enhancefox.bean.IntellFilterKind;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class IntellFilterKindListType extends TypeReference<List<IntellFilterKind>> {
}
