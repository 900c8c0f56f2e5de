/*
 * Builds FlatBuffers by hand and reads them back through the generated-style accessors. This
 * checks that each getter reads the right slot, and that slots left unwritten fall back to
 * defaults. Strings, child tables and the vector are created before the enclosing startTable,
 * because FlatBufferBuilder cannot build one object while a table is open.
 */
package org.telvevo.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;

public class SchemaTest {
    @Test
    public void multiFieldTableReadsBackWhatTheBuilderWrote() {
        FlatBufferBuilder fbb = new FlatBufferBuilder();
        // Each child table holds a name in slot 0 and a value in slot 1, which
        // getElement(i).getName() and getValue() read.
        int[] records = new int[2];
        for (int k = 0; k < 2; k++) {
            int name = fbb.createString("n" + k);
            int value = fbb.createString("v" + k);
            fbb.startTable(2);
            fbb.addOffset(0, name, 0);
            fbb.addOffset(1, value, 0);
            records[k] = fbb.endTable();
        }
        // The child offsets become the vector whose length getCount reports.
        int vector = TableBuilder.createIntVector(fbb, records);
        int name = fbb.createString("multi");
        int label = fbb.createString("label");
        // Root slots: 0 name, 1 short, 2 element vector, 3 label, 4 int total.
        fbb.startTable(5);
        fbb.addOffset(0, name, 0);
        // The builder skips a scalar equal to its default, so 7 differs from the default 0 and is
        // written.
        fbb.addShort(1, (short) 7, 0);
        fbb.addOffset(2, vector, 0);
        fbb.addOffset(3, label, 0);
        fbb.addInt(4, 42, 0);
        fbb.finish(fbb.endTable());

        MultiFieldTable table = MultiFieldTable.getRootAs(fbb.dataBuffer());
        assertEquals("multi", table.getName());
        assertEquals(7, table.getShortValue());
        assertEquals(2, table.getCount());
        assertEquals("n0", table.getElement(0).getName());
        assertEquals("v1", table.getElement(1).getValue());
        assertEquals("label", table.getLabel());
        assertEquals(42, table.getTotal());
    }

    @Test
    public void absentFieldsReadAsDefaults() {
        FlatBufferBuilder fbb = new FlatBufferBuilder();
        int name = fbb.createString("root");
        fbb.startTable(1);
        fbb.addOffset(0, name, 0);
        fbb.finish(fbb.endTable());
        assertEquals("root", RootTable.getRootAs(fbb.dataBuffer()).getName());

        // A root table with five slots and none written reads back as null name, zero count and
        // zero total.
        fbb = new FlatBufferBuilder();
        fbb.startTable(5);
        fbb.finish(fbb.endTable());
        MultiFieldTable empty = MultiFieldTable.getRootAs(fbb.dataBuffer());
        assertNull(empty.getName());
        assertEquals(0, empty.getCount());
        assertEquals(0, empty.getTotal());
    }
}
