package org.telvevo.schema;

public final class TableBuilder extends i.f.c.b {
    public static int createTable(i.f.c.a builder, int field0,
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
        builder.L(30);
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

        return endTable(builder);
    }

    public static void addField0(i.f.c.a builder, int field0) {
        builder.n(0, field0, 0);
    }

    public static void addField1(i.f.c.a builder, int field1) {
        builder.n(1, field1, 0);
    }

    public static void addField2(i.f.c.a builder, long field2) {
        builder.k(2, field2, 0);
    }

    public static void addField3(i.f.c.a builder, short field3) {
        builder.o(3, field3, 0);
    }

    public static void addField4(i.f.c.a builder, int field4) {
        builder.n(4, field4, 0);
    }

    public static void addField5(i.f.c.a builder, int field5) {
        builder.n(5, field5, 0);
    }

    public static void addField6(i.f.c.a builder, int field6) {
        builder.n(6, field6, 0);
    }

    public static void addField7(i.f.c.a builder, int field7) {
        builder.j(7, field7, 0);
    }

    public static void addField8(i.f.c.a builder, int field8) {
        builder.n(8, field8, 0);
    }

    public static void addField9(i.f.c.a builder, long field9) {
        builder.k(9, field9, 0);
    }

    public static void addField10(i.f.c.a builder, long field10) {
        builder.k(10, field10, 0);
    }

    public static void addField11(i.f.c.a builder, int field11) {
        builder.n(11, field11, 0);
    }

    public static void addField12(i.f.c.a builder, int field12) {
        builder.n(12, field12, 0);
    }

    public static void addField13(i.f.c.a builder, int field13) {
        builder.j(13, field13, 0);
    }

    public static void addField14(i.f.c.a builder, int field14) {
        builder.j(14, field14, 0);
    }

    public static void addField15(i.f.c.a builder, byte field15) {
        builder.d(15, field15, 0);
    }

    public static void addField16(i.f.c.a builder, int field16) {
        builder.n(16, field16, 0);
    }

    public static void addField17(i.f.c.a builder, int field17) {
        builder.n(17, field17, 0);
    }

    public static void addField18(i.f.c.a builder, long field18) {
        builder.k(18, field18, 0);
    }

    public static void addField19(i.f.c.a builder, long field19) {
        builder.k(19, field19, 0);
    }

    public static void addField20(i.f.c.a builder, int field20) {
        builder.n(20, field20, 0);
    }

    public static void addField21(i.f.c.a builder, int field21) {
        builder.n(21, field21, 0);
    }

    public static void addField22(i.f.c.a builder, int field22) {
        builder.j(22, field22, 0);
    }


    public static void addField23(i.f.c.a builder, int field23) {
        builder.n(23, field23, 0);
    }

    public static void addField24(i.f.c.a builder, int field24) {
        builder.n(24, field24, 0);
    }

    public static void addField25(i.f.c.a builder, int field25) {
        builder.n(25, field25, 0);
    }

    public static void addField26(i.f.c.a builder, int field26) {
        builder.n(26, field26, 0);
    }

    public static void addField27(i.f.c.a builder, int field27) {
        builder.n(27, field27, 0);
    }

    public static void addField28(i.f.c.a builder, int field28) {
        builder.n(28, field28, 0);
    }

    public static void addField29(i.f.c.a builder, int field29) {
        builder.n(29, field29, 0);
    }

    public static int endTable(i.f.c.a builder) {
        int o = builder.t();
        return o;
    }

    public static int createIntVector(i.f.c.a builder, int[] data) {
        builder.M(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.m(data[i]);
        }
        return builder.u();
    }

    public static int createIntVectorB(i.f.c.a builder, int[] data) {
        builder.M(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.m(data[i]);
        }
        return builder.u();
    }

    public static int createIntVectorC(i.f.c.a builder, int[] data) {
        builder.M(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.m(data[i]);
        }
        return builder.u();
    }
}
