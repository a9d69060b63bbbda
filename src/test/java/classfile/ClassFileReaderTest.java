/*
 * find() reads a class's own .class bytes with ClassFileReader and passes findMethod an AlignTask
 * naming a method and its parameter types. Afterwards task.result holds a ParamNames, or null when
 * no method matches. The tests check firstSlot, slotCount and the names for a static method, an
 * instance method with an array parameter, and a constructor taking a long.
 */
package classfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import concurrent.priority.FairPriorityFutureTask;

import org.junit.Test;

import java.util.concurrent.Callable;

public class ClassFileReaderTest {

    private static ParamNames find(Class<?> type, String method, Class<?>... params) throws Exception {
        // getResourceAsStream with the simple name resolves inside the class's own package.
        ClassFileReader reader = new ClassFileReader(type.getResourceAsStream(type.getSimpleName() + ".class"));
        AlignTask task = new AlignTask(method, params);
        reader.findMethod(task);
        return task.result;
    }

    @Test
    public void readsParameterNamesOfStaticAndInstanceMethods() throws Exception {
        ParamNames slice = find(StringUtils.class, "slice", String.class, int.class, int.class);
        assertEquals(0, slice.firstSlot);
        // The names string puts a comma before each name.
        assertEquals(",text,end,start", slice.names.toString());
        // real names, not the compiler's placeholders arg0, arg1...
        assertTrue(slice.mismatched);

        // an instance method: "this" holds slot 0; an array parameter is matched by Class.getName()
        ParamNames utf8 = find(ClassFileReader.class, "readUtf8", int.class, char[].class);
        assertEquals(1, utf8.firstSlot);
        assertEquals(",offset,buffer", utf8.names.toString());

        // a long takes two slots, so the int after it is still found
        ParamNames init = find(FairPriorityFutureTask.class, "<init>", Callable.class, long.class, int.class);
        // slotCount counts only the parameters: Callable 1, long 2, int 1, giving 4.
        assertEquals(4, init.slotCount);
        assertEquals(",callable,commitTimeMs,priority", init.names.toString());
    }

    @Test
    public void noResultWhenNoMethodHasThoseTypes() throws Exception {
        // No match when the parameter count differs, when long takes an int's place, or when no
        // method has the name.
        assertNull(find(StringUtils.class, "slice", String.class, int.class));
        assertNull(find(StringUtils.class, "slice", String.class, long.class, int.class));
        assertNull(find(StringUtils.class, "missing"));
    }
}
