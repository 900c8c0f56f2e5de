/*
 * Writes one 30-field FlatBuffers table. createTable opens it with startTable(30), calls one
 * addFieldN per field, and closes it with endTable, which returns the table's offset. Fields
 * passed as offsets (strings, vectors or tables) must already be finished in the same builder
 * before createTable starts, because FlatBufferBuilder rejects starting one object while another
 * is open. The createIntVector methods build vectors of such offsets for those fields. Every field
 * defaults to 0, which the builder leaves out of the buffer unless forceDefaults is set.
 */
package org.telvevo.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TableBuilder extends Table {
    /**
     * The arguments map one to one onto slots 0 to 29, and the int arguments for offset fields
     * must come from this builder.
     */
    public static int createTable(FlatBufferBuilder builder, int field0,
                                  int field1,
                                  long field2,
                                  short field3,
                                  int field4,
                                  int field5,
                                  int field6,
                                  int field7,
                                  int field8,
                                  long field9,
                                  long field10,
                                  int field11,
                                  int field12,
                                  int field13,
                                  int field14,
                                  byte field15,
                                  int field16,
                                  int field17,
                                  long field18,
                                  long field19,
                                  int field20,
                                  int field21,
                                  int field22,
                                  int field23,
                                  int field24,
                                  int field25,
                                  int field26,
                                  int field27,
                                  int field28,
                                  int field29
                                  ) {
        builder.startTable(30);
        // Fields go in largest first: the five 8-byte longs, then 4-byte ints and offsets, then
        // the short and the byte, which keeps alignment padding between them small.
        addField19(builder, field19);
        addField18(builder, field18);
        addField10(builder, field10);
        addField9(builder, field9);
        addField2(builder, field2);
        addField29(builder, field29);
        addField28(builder, field28);
        addField27(builder, field27);
        addField26(builder, field26);
        addField25(builder, field25);
        addField24(builder, field24);
        addField23(builder, field23);
        addField22(builder, field22);
        addField21(builder, field21);
        addField20(builder, field20);
        addField17(builder, field17);
        addField16(builder, field16);
        addField14(builder, field14);
        addField13(builder, field13);
        addField12(builder, field12);
        addField11(builder, field11);
        addField8(builder, field8);
        addField7(builder, field7);
        addField6(builder, field6);
        addField5(builder, field5);
        addField4(builder, field4);
        addField1(builder, field1);
        addField0(builder, field0);
        addField3(builder, field3);
        addField15(builder, field15);

        // endTable writes the vtable and returns the table's offset, which a parent field or the
        // builder's finish call can take.
        return endTable(builder);
    }

    /**
     * Each addFieldN writes vtable slot N, which a reader finds with __offset(4 + 2*N); slot 0 is
     * vtable offset 4.
     */
    public static void addField0(FlatBufferBuilder builder, int field0) {
        // addOffset stores a 4-byte offset relative to an object written earlier; an offset of 0
        // equals the default, so the field is omitted.
        builder.addOffset(0, field0, 0);
    }

    public static void addField1(FlatBufferBuilder builder, int field1) {
        builder.addOffset(1, field1, 0);
    }

    public static void addField2(FlatBufferBuilder builder, long field2) {
        // Longs take 8 bytes aligned to 8; a value of 0 is left out and reads back as 0.
        builder.addLong(2, field2, 0);
    }

    public static void addField3(FlatBufferBuilder builder, short field3) {
        // Field 3 is the only 2-byte short, added near the end of createTable so its padding stays
        // small.
        builder.addShort(3, field3, 0);
    }

    public static void addField4(FlatBufferBuilder builder, int field4) {
        builder.addOffset(4, field4, 0);
    }

    public static void addField5(FlatBufferBuilder builder, int field5) {
        builder.addOffset(5, field5, 0);
    }

    public static void addField6(FlatBufferBuilder builder, int field6) {
        builder.addOffset(6, field6, 0);
    }

    public static void addField7(FlatBufferBuilder builder, int field7) {
        // Field 7 is a plain 4-byte int, not an offset, so its value is stored as is; fields 13,
        // 14 and 22 work the same way.
        builder.addInt(7, field7, 0);
    }

    public static void addField8(FlatBufferBuilder builder, int field8) {
        builder.addOffset(8, field8, 0);
    }

    public static void addField9(FlatBufferBuilder builder, long field9) {
        builder.addLong(9, field9, 0);
    }

    public static void addField10(FlatBufferBuilder builder, long field10) {
        builder.addLong(10, field10, 0);
    }

    public static void addField11(FlatBufferBuilder builder, int field11) {
        builder.addOffset(11, field11, 0);
    }

    public static void addField12(FlatBufferBuilder builder, int field12) {
        builder.addOffset(12, field12, 0);
    }

    public static void addField13(FlatBufferBuilder builder, int field13) {
        builder.addInt(13, field13, 0);
    }

    public static void addField14(FlatBufferBuilder builder, int field14) {
        builder.addInt(14, field14, 0);
    }

    public static void addField15(FlatBufferBuilder builder, byte field15) {
        // Field 15 is the only 1-byte field and is added last in createTable.
        builder.addByte(15, field15, 0);
    }

    public static void addField16(FlatBufferBuilder builder, int field16) {
        builder.addOffset(16, field16, 0);
    }

    public static void addField17(FlatBufferBuilder builder, int field17) {
        builder.addOffset(17, field17, 0);
    }

    public static void addField18(FlatBufferBuilder builder, long field18) {
        builder.addLong(18, field18, 0);
    }

    public static void addField19(FlatBufferBuilder builder, long field19) {
        // Slot 19 reads back at vtable offset 4 + 2*19 = 42.
        builder.addLong(19, field19, 0);
    }

    public static void addField20(FlatBufferBuilder builder, int field20) {
        builder.addOffset(20, field20, 0);
    }

    public static void addField21(FlatBufferBuilder builder, int field21) {
        builder.addOffset(21, field21, 0);
    }

    public static void addField22(FlatBufferBuilder builder, int field22) {
        builder.addInt(22, field22, 0);
    }


    public static void addField23(FlatBufferBuilder builder, int field23) {
        builder.addOffset(23, field23, 0);
    }

    public static void addField24(FlatBufferBuilder builder, int field24) {
        builder.addOffset(24, field24, 0);
    }

    public static void addField25(FlatBufferBuilder builder, int field25) {
        builder.addOffset(25, field25, 0);
    }

    public static void addField26(FlatBufferBuilder builder, int field26) {
        builder.addOffset(26, field26, 0);
    }

    public static void addField27(FlatBufferBuilder builder, int field27) {
        builder.addOffset(27, field27, 0);
    }

    public static void addField28(FlatBufferBuilder builder, int field28) {
        builder.addOffset(28, field28, 0);
    }

    public static void addField29(FlatBufferBuilder builder, int field29) {
        builder.addOffset(29, field29, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        // Builds a vector of 4-byte offsets with element size 4 and alignment 4. The builder fills
        // the buffer back to front, so elements are added last first to keep data[0] first when
        // read; for example, {a, b, c} adds c, b, a. An empty array gives a zero-length vector.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int createIntVectorB(FlatBufferBuilder builder, int[] data) {
        // Builds a vector of offsets in the array's order, the same way as createIntVector.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int createIntVectorC(FlatBufferBuilder builder, int[] data) {
        // Builds a vector of offsets in the array's order, the same way as createIntVector.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
