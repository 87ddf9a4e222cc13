/*
 * Deep-copies an object by writing it to a byte array with Java serialization and reading it back.
 * The copy shares no mutable fields with the original. Every reachable field must be Serializable
 * or transient, and any failure comes out as IllegalStateException.
 */
package com.evtatro.immoapp.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerialClone {

    private SerialClone() {
        // Hilfsklasse.
    }

    /**
     * Tiefe Kopie durch Serialisierung: das Objekt und alles, was es erreicht, muss Serializable
     * sein.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(final T objekt) {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(objekt);
            // Closing flushes the buffered object data, so toByteArray below gets the whole
            // stream.
            out.close();
            final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (final IOException e) {
            // A field that is not Serializable throws NotSerializableException, an IOException, so
            // it lands here wrapped and unchecked.
            throw new IllegalStateException(e);
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
