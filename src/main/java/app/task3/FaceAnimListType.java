/*
 * Captures the generic type List<FaceAnim> for Jackson deserialization despite type erasure.
 */
package app.task3;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class FaceAnimListType extends TypeReference<List<FaceAnim>> {
}
