/*
 * Reads a JVM class file to recover the declared parameter names of one method from its
 * LocalVariableTable. The constructor loads every byte and walks the constant pool once, recording
 * where each entry starts; readUtf8 decodes UTF8 entries on demand and caches them per index.
 * findMethod then steps over the header, interfaces and fields, finds the first method whose name
 * and parameter types match the AlignTask, and stores in task.result a ParamNames built from that
 * method's Code attribute. A non-null task.result blocks further matches, so only the first
 * matching method is used.
 */
package classfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class ClassFileReader {
    public final byte[] bytes;
    public final int[] offsets;
    public final String[] strings;
    public final int maxLocals;
    public final int membersEnd;

    public ClassFileReader(InputStream inputStream) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        try {
            while ((count = inputStream.read(buffer)) != -1) {
                if (count > 0) {
                    os.write(buffer, 0, count);
                }
            }
        } finally {
            inputStream.close();
        }
        bytes = os.toByteArray();
        // constant_pool_count sits at bytes 8-9, after the magic number and version. Entry 0 is
        // unused, so the walk starts at index 1 and at byte 10.
        int[] offsets = this.offsets = new int[readUnsignedShort(8)];
        this.strings = new String[offsets.length];

        int max = 0;
        int p = 10;
        for (int i = 1; i < offsets.length; ++i) {
            // Each offset points just past the tag byte, where the entry's own data starts.
            offsets[i] = p + 1;
            int tag = bytes[p];
            int size;
            if (tag == 1) { // tag UTF8 string
                // A UTF8 entry is its tag, two length bytes and the text, so length 5 gives size
                // 8. The largest such size sizes readUtf8's char buffer, which is enough since
                // decoding never yields more chars than bytes.
                size = 3 + readUnsignedShort(p + 1);
                if (size > max) {
                    max = size;
                }
            } else if (tag == 15) { // tag MethodHandle
                size = 4;
            } else if (tag == 3 || tag == 4 // tag Integer or Float
                    || tag == 9 || tag == 10 || tag == 11 // tag Fieldref, Methodref or InterfaceMethodref
                    || tag == 12 || tag == 18) // tag NameAndType, InvokeDynamic
            {
                size = 5;
            } else if (tag == 5 || tag == 6) // tag Long or Double
            {
                // Long and Double entries take two pool slots, so the next index is skipped and
                // keeps offset 0.
                ++i;
                size = 9;
            } else {
                size = 3;
            }
            p += size;
        }
        maxLocals = max;
        // p now stands at access_flags, the first byte after the constant pool.
        membersEnd = p;
    }

    public void findMethod(AlignTask task) {
        final char[] buffer = new char[maxLocals];
        int end = this.membersEnd;
        // After the pool come access_flags, this_class, super_class at +4 and interfaces_count at
        // +6, followed by two bytes per interface index.
        int superClassOffset = offsets[readUnsignedShort(end + 4)];
        int interfaceCount = readUnsignedShort(end + 6);
        int fieldsStart = end + 8;

        // skip interfaces
        for (int i = 0; i < interfaceCount; i++) {
            fieldsStart += 2;
        }

        int fieldCount = readUnsignedShort(fieldsStart);
        int methodsOffset = fieldsStart + 2;
        int offset = methodsOffset;

        // skip through fields, methods and class attributes
        for (; fieldCount > 0; fieldCount--) {
            // A field_info is 8 header bytes followed by its attributes. Each attribute is 6 bytes
            // of name index and length, plus that many bytes of data.
            int attributeCount = readUnsignedShort(offset + 6);
            offset += 8;
            for (; attributeCount > 0; attributeCount--) {
                offset += readInt(offset + 2) + 6;
            }
        }
        int methodCount = readUnsignedShort(offset);
        offset += 2;
        for (; methodCount > 0; methodCount--) {
            int attributeCount = readUnsignedShort(offset + 6);
            offset += 8;
            for (; attributeCount > 0; attributeCount--) {
                offset += readInt(offset + 2) + 6;
            }
        }
        int classAttributeCount = readUnsignedShort(offset);
        offset += 2;
        for (; classAttributeCount > 0; classAttributeCount--) {
            offset += readInt(offset + 2) + 6;
        }

        // skip through fields to move offset to methods
        for (int i = readUnsignedShort(fieldsStart); i > 0; i--) {
            int attributeCount = readUnsignedShort(methodsOffset + 6);
            methodsOffset += 8;
            for (; attributeCount > 0; attributeCount--) {
                methodsOffset += readInt(methodsOffset + 2) + 6;
            }
        }

        // iterate methods
        int remaining = readUnsignedShort(methodsOffset);
        methodsOffset += 2;
        for (; remaining > 0; remaining--) {
            // method_info holds access flags, name index, descriptor index and attribute count,
            // two bytes each, before its attributes.
            int flags = readUnsignedShort(methodsOffset);
            String methodName = readUtf8(methodsOffset + 2, buffer);
            String descriptor = readUtf8(methodsOffset + 4, buffer);
            int attributeCount = readUnsignedShort(methodsOffset + 6);
            methodsOffset += 8;
            int codeOffset = 0;

            // iterate method attributes
            for (; attributeCount > 0; attributeCount--) {
                String attrName = readUtf8(methodsOffset, buffer);
                int len = readInt(methodsOffset + 2);
                methodsOffset += 6;
                if (attrName.equals("Code")) {
                    // codeOffset points at the Code attribute's body, past its name and length; it
                    // stays 0 when the method has no Code attribute.
                    codeOffset = methodsOffset;
                }

                methodsOffset += len;
            }

            // find matching method
            ParamNames result;
            match:
            {
                // Parameters are counted straight from the descriptor, which starts with '(' so
                // pos begins at 1. An 'L' type runs to its ';', '[' only prefixes the next type,
                // and any other letter is one primitive; (I[JLjava/lang/String;)V counts 3.
                if (task.result == null && methodName.equals(task.methodName)) {
                    //存参名
                    final char[] descriptorChars = descriptor.toCharArray();
                    int pos = 1;
                    int param = 0;
                    parse:
                    while (true) {
                        int next = pos + 1;
                        char ch = descriptorChars[pos];
                        if (ch == ')') {
                            TypeDescriptor[] params = new TypeDescriptor[param];
                            int typePos = 1;
                            int typeIndex = 0;
                            while (descriptorChars[typePos] != ')') {
                                params[typeIndex] = TypeDescriptor.parse(descriptorChars, typePos);
                                typePos += params[typeIndex].size + (params[typeIndex].sort == 10 ? 2 : 0);
                                typeIndex++;
                            }

                            // long and double each take two local-variable slots, so they are
                            // counted to size the slot range below.
                            int wideCount = 0;
                            for (int j = 0; j < param; j++) {
                                String name = params[j].typeName();
                                if (name.equals("long") || name.equals("double")) {
                                    wideCount++;
                                }
                            }
                            // A plain break leaves the parse loop, so a count or type mismatch
                            // ends with result set to null.
                            if (param != task.paramTypes.length) {
                                break;
                            }
                            for (int j = 0; j < param; j++) {
                                TypeDescriptor type = params[j];
                                String expected = task.paramTypes[j].getName();
                                String typeName = type.typeName();
                                String arrayPrefix = "";
                                // Each trailing [] adds one '[' and is removed, so
                                // java.lang.String[] becomes "[Ljava.lang.String;", the form
                                // Class.getName() returns. When the stripped name is a key of
                                // AlignTask.typeNames, the prefix is followed by its mapped value
                                // instead.
                                for (; typeName.endsWith("[]"); typeName = StringUtils.slice(typeName, -2, 0)) {
                                    arrayPrefix = arrayPrefix + "[";
                                }
                                // array types are compared in Class.getName() form
                                if (!arrayPrefix.equals("")) {
                                    HashMap<String, String> typeNames = (HashMap<String, String>) AlignTask.typeNames;
                                    if (typeNames.containsKey(typeName)) {
                                        typeName = new StringBuilder(arrayPrefix).append(typeNames.get(typeName)).toString();
                                    } else {
                                        typeName = arrayPrefix + "L" + typeName + ";";
                                    }
                                }

                                if (!typeName.equals(expected)) {
                                    break parse;
                                }
                            }

                            // Slot 0 of an instance method holds this, so its parameters start at
                            // slot 1.
                            int firstSlot;
                            if (Modifier.isStatic(flags)) {
                                firstSlot = 0;
                            } else {
                                firstSlot = 1;
                            }
                            // For an instance method (JLjava/lang/String;)V this gives firstSlot 1
                            // and slotCount 3, covering the long in slots 1-2 and the String in
                            // slot 3.
                            result = task.result = new ParamNames(firstSlot, param + wideCount);
                            break match;
                        }

                        if (ch == 'L') {
                            while (true) {
                                pos = next + 1;
                                if (descriptorChars[next] == ';') {
                                    break;
                                }
                                next = pos;
                            }
                            param++;
                        } else {
                            if (ch != '[') {
                                param++;
                            }
                            pos = next;
                        }
                    }
                }
                // Reached when the method is not the one sought, or when a match was already
                // stored.
                result = null;
            }

            // if matched and has code attribute
            if (result != null && codeOffset != 0) {
                // A Code body holds max_stack and max_locals, then code_length at +4 and the
                // bytecode from +8. The exception table follows at 8 bytes per entry, then the
                // code's own attributes.
                int codeLength = readInt(codeOffset + 4);
                codeOffset += 8;
                int exceptionTableOffset = codeOffset + codeLength;
                int exceptionCount = readUnsignedShort(exceptionTableOffset);
                int attrOffset = exceptionTableOffset + 2;

                // skip exception table
                for (; exceptionCount > 0; exceptionCount--) {
                    attrOffset += 8;
                }

                int codeAttributeCount = readUnsignedShort(attrOffset);
                attrOffset += 2;
                int localVarTable = 0;
                int localVarTypeTable = 0;
                // iterate code attributes
                for (; codeAttributeCount > 0; codeAttributeCount--) {
                    String attrName = readUtf8(attrOffset, buffer);
                    if (attrName.equals("LocalVariableTable")) {
                        // Adding 6 steps over the attribute's name index and length to its table
                        // length.
                        localVarTable = attrOffset + 6;
                    } else if (attrName.equals("LocalVariableTypeTable")) {
                        localVarTypeTable = attrOffset + 6;
                    }

                    attrOffset += readInt(attrOffset + 2) + 6;
                }

                if (localVarTable != 0) {
                    if (localVarTypeTable != 0) {
                        // Three ints are kept per type-table entry, filled from the array's end
                        // backwards: the entry's first two bytes, its slot index and the offset of
                        // its signature index.
                        int entryIndex = readUnsignedShort(localVarTypeTable) * 3;
                        localVarTypeTable += 2;
                        final int[] typeEntries = new int[entryIndex];

                        while (entryIndex > 0) {
                            entryIndex--;
                            typeEntries[entryIndex] = localVarTypeTable + 6;
                            entryIndex--;
                            typeEntries[entryIndex] = readUnsignedShort(localVarTypeTable + 8);
                            entryIndex--;
                            typeEntries[entryIndex] = readUnsignedShort(localVarTypeTable);
                            localVarTypeTable += 10;
                        }
                    }

                    // Each table entry is 10 bytes: start_pc, length, name index at +4, descriptor
                    // index at +6 and slot index at +8.
                    int entryCount = readUnsignedShort(localVarTable);
                    localVarTable += 2;
                    for (; entryCount > 0; entryCount--) {
                        int slot = readUnsignedShort(localVarTable + 8);
                        String varName = readUtf8(localVarTable + 4, buffer);
                        int firstSlot = result.firstSlot;
                        // Only slots in the parameter range are kept, in table order. A long or
                        // double has one entry at its first slot, so its second slot adds nothing.
                        if (slot >= firstSlot && slot < firstSlot + result.slotCount) {
                            // mismatched is set when any kept name differs from argN, with N
                            // counting the names kept so far.
                            if (!varName.equals(new StringBuilder("arg").append(result.nextIndex).toString())) {
                                result.mismatched = true;
                            }

                            result.names.append(',');
                            result.names.append(varName);
                            result.nextIndex++;
                        }

                        localVarTable += 10;
                    }
                }
            }
        }
    }

    /**
     * Reads a big-endian signed 32-bit value, the byte order class files use.
     */
    public final int readInt(final int offset) {
        byte[] bytes = this.bytes;
        int high = (bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16 | (bytes[offset + 2] & 255) << 8;
        return bytes[offset + 3] & 255 | high;
    }

    public final String readUtf8(int offset, final char[] buffer) {
        // offset holds a constant-pool index, not the text; the decoded string is cached in
        // strings under that index.
        int index = readUnsignedShort(offset);
        String[] strings = this.strings;
        String cached = strings[index];
        if (cached != null) {
            return cached;
        }
        int entry = offsets[index];
        // The entry starts with a two-byte byte length, so decoding runs from entry + 2 up to end.
        int pos = entry + 2;
        int end = readUnsignedShort(entry) + pos;
        byte[] bytes = this.bytes;
        int length = 0;
        // 0: start of a character, 1: one byte left, 2: two bytes left
        int state = 0;
        char partial = '\0';
        int next;
        for (; pos < end; pos = next) {
            next = pos + 1;
            byte current = bytes[pos];
            int value;
            if (state != 0) {
                if (state == 1) {
                    buffer[length] = (char) (current & 0x3f | partial << 6);
                    length++;
                    state = 0;
                    continue;
                }
                if (state != 2) {
                    continue;
                }
                value = current & 0x3f | partial << 6;
            } else {
                int unsigned = current & 0xff;
                if (unsigned < 128) {
                    buffer[length] = (char) unsigned;
                    length++;
                    continue;
                }
                // A three-byte form keeps the lead byte's low four bits and waits for two
                // continuation bytes, each shifting in six more bits.
                if (unsigned >= 224 || unsigned <= 191) {
                    partial = (char) (unsigned & 0xf);
                    state = 2;
                    continue;
                }
                // A two-byte lead keeps its low five bits. For example, C3 A9 gives 0x03, then
                // (0x03 << 6) | 0x29 = 0xE9, 'é'.
                value = unsigned & 0x1f;
            }
            partial = (char) value;
            state = 1;
        }
        return strings[index] = new String(buffer, 0, length);
    }

    /**
     * Reads a big-endian unsigned 16-bit value, 0 to 65535.
     */
    public final int readUnsignedShort(final int index) {
        byte[] bytes = this.bytes;
        int high = (bytes[index] & 255) << 8;
        return bytes[index + 1] & 255 | high;
    }
}
