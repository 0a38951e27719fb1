// Stand-in for the Paper API: custom keyed values stored on an item's meta.
package org.bukkit.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.NamespacedKey;

public final class PersistentDataContainer {

    // Sorted by key, so equal containers serialize to equal bytes.
    private final TreeMap<String, Object> values = new TreeMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key.toString(), type.getPrimitiveType().cast(value));
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getPrimitiveType().isInstance(values.get(key.toString()));
    }

    /**
     * Null when the key is absent; a value of another type is an error.
     */
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object value = values.get(key.toString());
        if (value == null) {
            return null;
        }
        if (!type.getPrimitiveType().isInstance(value)) {
            throw new IllegalArgumentException("The value at " + key + " is not of type " + type.getPrimitiveType().getSimpleName());
        }
        return type.getComplexType().cast(value);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * Copies every value into the other container; existing keys there are kept unless replace is set.
     */
    public void copyTo(PersistentDataContainer other, boolean replace) {
        values.forEach((key, value) -> {
            if (replace || !other.values.containsKey(key)) {
                other.values.put(key, value);
            }
        });
    }

    /**
     * The values in key order: each key, then I and an int or S and a string.
     */
    public byte[] serializeToBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeUTF(entry.getKey());
            if (entry.getValue() instanceof Integer number) {
                out.writeChar('I');
                out.writeInt(number);
            } else {
                out.writeChar('S');
                out.writeUTF((String) entry.getValue());
            }
        }
        out.flush();
        return bytes.toByteArray();
    }

    public void readFromBytes(byte[] bytes, boolean clear) throws IOException {
        if (clear) {
            values.clear();
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        for (int i = in.readInt(); i > 0; i--) {
            String key = in.readUTF();
            values.put(key, in.readChar() == 'I' ? (Object) in.readInt() : in.readUTF());
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PersistentDataContainer other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
