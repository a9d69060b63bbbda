/*
 * An OidBranch made from "1.2.840" builds children by appending an arc. It equals an
 * ObjectIdentifier with the same dotted text, but not one with a different last arc.
 */
package asn1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ObjectIdentifierTest {

    @Test
    public void validatesArcsAndComparesThroughSources() {
        OidBranch rsa = new OidBranch("1.2.840");
        assertEquals("1.2.840.113549", rsa.child("113549").toString());
        assertEquals(new ObjectIdentifier("1.2.840"), rsa);
        assertNotEquals(new ObjectIdentifier("1.2.841"), rsa);
        // An empty middle arc, a trailing dot, a first arc of 3 and an empty child arc each throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ObjectIdentifier("1..2"));
        assertThrows(IllegalArgumentException.class, () -> new ObjectIdentifier("1.2."));
        assertThrows(IllegalArgumentException.class, () -> new ObjectIdentifier("3.1"));
        assertThrows(IllegalArgumentException.class, () -> rsa.child(""));
    }
}
