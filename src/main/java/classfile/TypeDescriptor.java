package classfile;

/**
 * One type read from a method descriptor. sort: 0 void, 1 boolean, 2 char, 3 byte, 4 short,
 * 5 int, 6 float, 7 long, 8 double, 9 array, 10 object. size is the number of descriptor chars
 * it takes, except that for an object it is the length of the class name inside "L...;".
 */
public class TypeDescriptor {
    private static final String[] PRIMITIVES = {"void", "boolean", "char", "byte", "short", "int",
            "float", "long", "double"};

    public final int sort;
    public final int size;
    private final char[] buf;
    private final int off;

    private TypeDescriptor(int sort, char[] buf, int off, int size) {
        this.sort = sort;
        this.buf = buf;
        this.off = off;
        this.size = size;
    }

    public static TypeDescriptor parse(char[] buf, int off) {
        switch (buf[off]) {
            case 'V':
                return new TypeDescriptor(0, buf, off, 1);
            case 'Z':
                return new TypeDescriptor(1, buf, off, 1);
            case 'C':
                return new TypeDescriptor(2, buf, off, 1);
            case 'B':
                return new TypeDescriptor(3, buf, off, 1);
            case 'S':
                return new TypeDescriptor(4, buf, off, 1);
            case 'I':
                return new TypeDescriptor(5, buf, off, 1);
            case 'F':
                return new TypeDescriptor(6, buf, off, 1);
            case 'J':
                return new TypeDescriptor(7, buf, off, 1);
            case 'D':
                return new TypeDescriptor(8, buf, off, 1);
            case '[': {
                int len = 1;
                while (buf[off + len] == '[') {
                    len++;
                }
                if (buf[off + len] == 'L') {
                    while (buf[off + len] != ';') {
                        len++;
                    }
                }
                return new TypeDescriptor(9, buf, off, len + 1);
            }
            case 'L': {
                int len = 1;
                while (buf[off + len] != ';') {
                    len++;
                }
                return new TypeDescriptor(10, buf, off + 1, len - 1);
            }
            default:
                throw new IllegalArgumentException("bad descriptor at " + off);
        }
    }

    /**
     * The type as Java source names it: "int", "java.lang.String", "int[][]".
     */
    public String typeName() {
        if (sort < 9) {
            return PRIMITIVES[sort];
        }
        if (sort == 10) {
            return new String(buf, off, size).replace('/', '.');
        }
        int dims = 0;
        while (buf[off + dims] == '[') {
            dims++;
        }
        StringBuilder sb = new StringBuilder(parse(buf, off + dims).typeName());
        for (int i = 0; i < dims; i++) {
            sb.append("[]");
        }
        return sb.toString();
    }
}
