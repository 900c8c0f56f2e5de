package org.telvevo.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SchemaTest {
    @Test
    public void multiFieldTableReadsBackWhatTheBuilderWrote() {
        i.f.c.a fbb = new i.f.c.a();
        int[] records = new int[2];
        for (int k = 0; k < 2; k++) {
            int name = fbb.q("n" + k);
            int value = fbb.q("v" + k);
            fbb.L(2);
            fbb.n(0, name, 0);
            fbb.n(1, value, 0);
            records[k] = fbb.t();
        }
        int vector = TableBuilder.createIntVector(fbb, records);
        int name = fbb.q("multi");
        int label = fbb.q("label");
        fbb.L(5);
        fbb.n(0, name, 0);
        fbb.o(1, (short) 7, 0);
        fbb.n(2, vector, 0);
        fbb.n(3, label, 0);
        fbb.j(4, 42, 0);
        fbb.v(fbb.t());

        MultiFieldTable table = MultiFieldTable.getRootAs(fbb.s());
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
        i.f.c.a fbb = new i.f.c.a();
        int name = fbb.q("root");
        fbb.L(1);
        fbb.n(0, name, 0);
        fbb.v(fbb.t());
        assertEquals("root", RootTable.getRootAs(fbb.s()).getName());

        fbb = new i.f.c.a();
        fbb.L(5);
        fbb.v(fbb.t());
        MultiFieldTable empty = MultiFieldTable.getRootAs(fbb.s());
        assertNull(empty.getName());
        assertEquals(0, empty.getCount());
        assertEquals(0, empty.getTotal());
    }
}
